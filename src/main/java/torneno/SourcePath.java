/*
 * Models one transport link between two locations as a simulation agent. Travel time, distance,
 * unit cost, cost and CO2 are all delegated to `data`, using a route-provider distance that is
 * fetched once and then cached. `moveShipment` either delivers a shipment at once or queues it in
 * `movingObjects` and schedules an `arrivalEvent`. Each event polls the earliest queued arrival
 * and completes it. The `enabled` and `blocked` flags decide availability and route visibility.
 * `doCreate` must run `setupPlainVariables_SourcePath_xjal` before any shipment is moved, because
 * it creates the queue and resets the distance cache.
 */
package torneno;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.ILocationSim;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.ISourcePath;
import com.alx.data.simulation.path.PathData;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalAPI;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.DynamicEvent;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.GISPoint;
import com.anylogic.engine.markup.GISRoute;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

// Agent type: SourcePath
public class SourcePath extends Agent implements ISourcePath  {
	
	/**
	 * Every time, distance, cost and emission calculation dereferences this without a null check,
	 * so it must be set before those methods are called.
	 */
	public PathData data;  //source data
	public ILocationSim from;
	public ILocationSim to;
	
//Référencement de l'objet route
	private GISRoute route;
	
//booleen sur l'état du Path
	public boolean enabled;
	
//Coordonées géographiques du départ et de l'arrivée
	public GISPoint startPoint;
	public GISPoint endPoint;
	
//boolean de saturation du chemin
	public boolean blocked;
	
//distance du fournisseur de routes mise en cache, -1 si non calculée
	private double cachedDistance;
	
	/**
	 * Shipments in transit, ordered by absolute arrival time through the comparator built in
	 * `setupPlainVariables_SourcePath_xjal`, so the head is always the next one due.
	 */
	private PriorityQueue<SourcePathAnimationObject> movingObjects;

	//internal function for calculation of arrivals 
	public static class arrivalEvent extends DynamicEvent {

		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = 2344125449104567531L;

		/**
		 * Schedules relative to now: `dt` is a delay, not a model time.
		 */
		public  arrivalEvent(SourcePath agent, double dt) {
			this(agent, dt, false);
		}

		public arrivalEvent(SourcePath agent, double dt, TimeUnits units) {
			this(agent, dt, units, false);
		}

		/**
		 * With `absolute` false, `t` is a delay from now; with true, it is the model time at which
		 * the event fires.
		 */
		public arrivalEvent(SourcePath agent, double t, boolean absolute) {
			super(agent, t, absolute);
		}

		public arrivalEvent(SourcePath agent, double t, TimeUnits units, boolean absolute) {
			super(agent, t, units, absolute);
		}

		@Override
		@AnyLogicInternalCodegenAPI
		public void execute() {
			// After the engine's own handling, control passes to the owning path, which completes
			// the earliest queued shipment.
			super.execute();
			((SourcePath) getAgent()).on_arrivalEvent_xjal();
		}
	}

	@AnyLogicInternalCodegenAPI
	public PathData _data_DefaultValue_xjal() {
		return null;
	}
	@AnyLogicInternalCodegenAPI
	protected void onChange_data_xjal(PathData oldValue) {
	}
	@AnyLogicInternalCodegenAPI
	public ILocationSim _from_DefaultValue_xjal() {
		return null;
	}
	@AnyLogicInternalCodegenAPI
	protected void onChange_from_xjal(ILocationSim oldValue) {
	}
	@AnyLogicInternalCodegenAPI
	public ILocationSim _to_DefaultValue_xjal() {
		return null;
	}
	@AnyLogicInternalCodegenAPI
	protected void onChange_to_xjal(ILocationSim oldValue) {
	}
	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		data = _data_DefaultValue_xjal();
		from = _from_DefaultValue_xjal();
		to = _to_DefaultValue_xjal();
	}
	/**
	 * Returns true only for `data`, `from` and `to`. With `callOnChange`, the value goes through
	 * the matching setter, which skips identical references and fires the hooks. Otherwise the
	 * field is assigned silently. Any other name is passed to the superclass.
	 */
	public boolean setParameter(String name, Object value, boolean callOnChange){
		switch(name) {
		case "data":
			if(callOnChange) {
				set_data((PathData) value);
			} else {
				data = (PathData) value;
			}
			return true;
		case "from":
			if(callOnChange) {
				set_from((ILocationSim) value);
			} else {
				from = (ILocationSim) value;
			}
			return true;
		case "to":
			if(callOnChange) {
				set_to((ILocationSim) value);
			} else {
				to = (ILocationSim) value;
			}
			return true;
		}
		return super.setParameter(name, value, callOnChange);
	}
	
	@SuppressWarnings({"unchecked"})
	public <T> T getParameter(String name) {
		switch(name) {
		case "data":
			return (T)(Object)data;
		case "from":
			return (T)(Object)from;
		case "to":
			return (T)(Object)to;
		}
		return super.getParameter(name);
	}

	@AnyLogicInternalCodegenAPI
	private static String[] _parameterNames_xjal;
	@Override
	public String[] getParameterNames() {
		// Built once and stored in a static field shared by all instances: the superclass names
		// come first, followed by `data`, `from` and `to`.
		String[] result = _parameterNames_xjal;
		if (result == null) {
			List<String> list = new ArrayList<>(Arrays.asList(super.getParameterNames()));
			list.add("data");
			list.add("from");
			list.add("to");
			result = list.toArray(new String[list.size()]);
			_parameterNames_xjal = result;
		}
		return result;
	}

	/**
	 * Reference equality short-circuits, so setting the same object again fires no hooks.
	 * Otherwise the per-parameter hook receives the previous value before the general `onChange`
	 * runs.
	 */
	public void set_data(PathData value){
		if (value == data) {
			return;
		}
		PathData oldValue = data;
		data = value;
		onChange_data_xjal(oldValue);
		onChange();
	}
	/**
	 * Re-runs the change hook with the current value in the old-value slot, since no previous
	 * value is kept here.
	 */
	protected void onChange_data() {
		onChange_data_xjal(data);
	}
	public void set_from(ILocationSim value){
		if (value == from) {
			return;
		}
		ILocationSim oldValue = from;
		from = value;
		onChange_from_xjal(oldValue);
		onChange();
	}
	protected void onChange_from() {
		onChange_from_xjal(from);
	}
	public void set_to(ILocationSim value){
		if (value == to) {
			return;
		}
		ILocationSim oldValue = to;
		to = value;
		onChange_to_xjal(oldValue);
		onChange();
	}
	protected void onChange_to() {
		onChange_to_xjal(to);
	}

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(SourcePath.class);
	
	
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;

	//Creates an arrival event for a shipment
	public arrivalEvent create_arrivalEvent(double dt) {
		return new arrivalEvent(this, dt);
	}
	
	public arrivalEvent create_arrivalEvent(double dt, TimeUnits units) {
		return new arrivalEvent(this, dt, units);
	}
	
	@AnyLogicInternalAPI
	public arrivalEvent create_arrivalEvent_absoluteTime_xjal(double t) {
		return new arrivalEvent(this, t, true);
	}
	
	@AnyLogicInternalCodegenAPI
	public void on_arrivalEvent_xjal() {
		
		
		// Events are scheduled with each shipment's own travel time, so the event firing now
		// matches the queue head. The queue must be non-empty, since `poll` would return null.
		SourcePathAnimationObject animatioObject = movingObjects.poll();
		// The animator extension is detached from the shipment before it is handed back through
		// `arrival()`.
		animatioObject.clearAnimatorIfExists();
		Shipment shipment = animatioObject.getShipment();
		shipment.arrival();
	}
	
	
	//Set the route for the current SOurcepath
	public void setRoute(GISRoute route) {
		// `route` must not be null. Visibility follows `enabled` only, so a blocked path set while
		// enabled shows its route until `block()` is called again.
		this.route = route;
		route.setVisible(enabled);
	}
	//return the current route
	public GISRoute getRoute() {
		return route;
	}
	
	
	
	/**
	 * The first call replaces the -1 sentinel with the provider distance. A missing provider
	 * yields 0, which is cached as well, because 0 is not below 0. Changing `from` or `to` later
	 * does not refresh the cache.
	 */
	public double getTravelTime() {
		if (cachedDistance < 0) {
			cachedDistance = getRouterProviderDistance();
		}
		return this.data.calculateTravelTimeDays(this.from, this.to,cachedDistance);
	}
	
	
	
	
	
	
	//Enable the path if it was disable
	public void enable() {
		// The route is shown only if the path is not blocked, so enabling never reveals a blocked
		// path.
		this.enabled = true;
		if (route != null) {
			route.setVisible(!blocked);
		}
	}
	
	
	

	

	/**
	 * Shares the same cached provider distance as `getTravelTime`; `data` converts it to a
	 * kilometre figure for this pair of locations.
	 */
	public double getDistance() {
		if (cachedDistance < 0) {
			cachedDistance = getRouterProviderDistance();
		}
		return this.data.calculateTravelDistanceKM(this.from, this.to ,cachedDistance);
	}
	
	
	/**
	 * Unit cost function
	 * 
	 * @param product
	 *            product flow
	 * @param from
	 *            source node of the flow
	 * @param to
	 *            destination node of the flow
	 * @return the unit transport cost of product
	 */
	public double unitCost(Product product, IFacility<?> from, IFacility<?> to){
		// Unlike `getDistance`, this queries the provider on every call and ignores the cache. It
		// uses this path's own endpoint coordinates, while the `from`/`to` facility arguments go
		// only to the calculator. With no provider, the distance is 0.
		double distance = ALX.getRouteProvider() == null ? 0:
			   ALX.getRouteProvider().getDistance(this.from.getLatitude(),this.from.getLongitude(),this.to.getLatitude(),this.to.getLongitude(),this.data.isStraight());
		return this.data.calculateUnitFlowCost(product, from, to,distance);
	}
	
	/**
	 * The facility arguments are forwarded unchanged, and the distance comes from the cached
	 * `getDistance`.
	 */
	public double cost(IShipment shipment, IFacility<?> from, IFacility<?> to) {
		// The km distance is converted to the path's own distance unit before it reaches the
		// calculator.
		return this.data.getCustomTypeInstance().cost(shipment,this.data.getScenario().getUnitConverter().convertFromKM(this.getDistance(), this.data.getDistanceUnit()), this.data.getVehicleType(), from, to);
	}

	public ILocationSim getFrom() {
		
		return this.from;
				
	}
	
	public ILocationSim getTo() {
		
		return this.to;
				
	}
	
	@Override
	public VehicleType getVehicleType() {
		
		return this.data.getVehicleType();
	}

	
	
	/**
	 * Asks the provider for the distance between this path's endpoints, honouring the
	 * straight-line flag in `data`; with no provider it returns 0.
	 */
	private double getRouterProviderDistance() {
		double distance = 0;
		if (ALX.getRouteProvider() != null) {
			distance = ALX.getRouteProvider().getDistance(this.from.getLatitude(),this.from.getLongitude(),this.to.getLatitude(),this.to.getLongitude(),this.data.isStraight());
		}
		return distance;
	}
	
	public PathData getData() {
		return this.data;
	}
	
	
	public void moveShipment(Shipment shipment) {
        // The travel time is added directly to `time()` and later used as the event delay in the
        // model's default time unit. For example, at time 10 with a travel time of 2.5, the
        // arrival time is 12.5.
        double travelTime = getTravelTime();
        double arrivalTime = travelTime + this.time();
        // Near-zero trips, such as those with a cached distance of 0, skip the queue and event
        // entirely and complete synchronously in the `else` branch.
        if (travelTime > 1e-05) {
        	
        	SourcePathAnimationObject animationObject = new SourcePathAnimationObject(shipment, travelTime, arrivalTime);
        	
			if (this.route != null) {
				// An animator is built only when a route exists; without one, the shipment still
				// arrives through the event but is not animated along a route.
				new ExtAnimatorOnSourcePath(animationObject, this.route);
			}
			
			// The object is queued before the event is created, so the event always finds its
			// entry when it fires.
			this.movingObjects.add(animationObject);
			this.create_arrivalEvent(travelTime);
        }
        else {
             shipment.arrival();
        }
	}

	//disable the path
	public void disable() {
		// Hides the route whatever the blocked state; `enable()` restores it.
		if (route != null) {
			route.setVisible(false);
		}
		this.enabled = false;
	}
	
	//block the path, used for saturation
	public void block() {
		// Only `blocked` changes; `enabled` is kept, so `unblock()` can restore the earlier
		// visibility.
		if (route != null) {
			route.setVisible(false);
		}
		this.blocked = true;
	}
	
	//unblock the path
	public void unblock() {
		// Visibility returns to whatever `enabled` dictates.
		if (route != null) {
			route.setVisible(enabled);
		}
		this.blocked = false;
	}
	
	//Return the occupation of the path
	public boolean isAvailable() {
		// Available only when both enabled and not blocked; for example, enabled but blocked gives
		// false.
		if (this.enabled && (!this.blocked)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isBlocked() {
		return blocked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * CO2 emission for shipment flow
	 * 
	 * @param shipment
	 *            shipment traversing the edge
	 * @param from
	 *            source node of the flow
	 * @param to
	 *            destination node of the flow
	 * @return the total CO2 emission of this shipment when traveling
	 *         from a node to another node
	 */
	@Override
	public double CO2Emissions(IShipment shipment, IFacility<?> from, IFacility<?> to) {
		// Uses the same unit conversion and facility forwarding as `cost`, so both see the same
		// distance for a shipment.
		return this.data.getCustomTypeInstance().CO2Emissions(shipment,this.data.getScenario().getUnitConverter().convertFromKM(this.getDistance(), this.data.getDistanceUnit()), this.data.getVehicleType(), from, to);
	}

	private double _datasetUpdateTime_xjal() {
		return time();
	}

	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);
	
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String, ViewArea> output) {
		if (output != null) {
			output.put("_origin_VA", _origin_VA);
		}
		// Counts this agent's single view area on top of those reported by the superclass.
		return 1 + super.getViewAreas(output);
	}

	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 1;
	protected Level level;
	private Level[] _getLevels_xjal;
	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;
	
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
		return super.isEmbeddedAgentPresentationVisible(agent);
	}

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		level.addAll(new LevelElement[]{});	}

	public Level[] getLevels() {
		return _getLevels_xjal;
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
	}

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2344125788334450926L;

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
		
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
		
	}
	private void instantiatePersistentElements_xjal() {
		// Creates the single presentation level and the array `getLevels` returns; this must
		// happen before `doCreate` initializes the level.
		level = new Level(this, "level", SHAPE_DRAW_2D3D,0.0, true, true);		_getLevels_xjal = new Level[]{level};
		_createPersistentElementsBP0_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		return icon;
	}

	public SourcePath(Engine engine, Agent owner, AgentList<? extends SourcePath> ownerPopulation) {
		super(engine, owner, ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal() {
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal() {
	}

	public SourcePath() {
	}

	/**
	 * Marks the parameters as set and assigns them directly, so the `set_` hooks are not fired
	 * here.
	 */
	public SourcePath(PathData data, ILocationSim from, ILocationSim to) {
		markParametersAreSet();
		this.data = data;
		this.from = from;
		this.to = to;
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void doCreate() {
		super.doCreate();
		// Runs first, so the arrival queue and the -1 distance sentinel exist before anything else
		// in creation or any later `moveShipment`.
		setupPlainVariables_SourcePath_xjal();
		@SuppressWarnings("unchecked") Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		this.level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0.0, 0.0, 0.0, 0.0, new Object[]{level});
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.SourcePath.icon", "modelElementDescriptors"), new Object[0]);
		icon.setIconOffsets(0.000000, 0.000000);
		double x = 500.0;
		double y = 500.0;
		double z = 0.000000;
		// Gives the agent a continuous space of 500 by 500 with zero depth.
		setupSpace(x, y, z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		setupInitialConditions_xjal(SourcePath.class);
		_createPersistentElementsBS0_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void doStart() {
		super.doStart();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onStartup() {
		super.onStartup();
		// Registers the path with `ALX` once the agent starts, after creation has finished.
		ALX.register(this);
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_SourcePath_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_SourcePath_xjal() {
		// -1 marks the distance as not yet fetched; any value of 0 or more is treated as cached.
		this.cachedDistance = -1;
		// Orders by absolute arrival time, so `poll` returns the shipment due first; ties may come
		// out in either order.
		this.movingObjects = new PriorityQueue<SourcePathAnimationObject>(Comparator.comparingDouble((o) -> o.getArrivaltime()));
	}

	@Override
	public AgentList<? extends SourcePath> getPopulation() {
		return super.getPopulation();
	}

	@Override
	public List<? extends SourcePath> agentsInRange(double distance) {
		return super.agentsInRange(distance);
	}

	@AnyLogicInternalCodegenAPI
	public boolean isLoggingToDB(LoggingType loggingType) {
		return false;
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onDestroy() {
		// References are cleared before the superclass teardown.
		this.data = null;
		this.from = null;
		this.to = null;
		this.startPoint = null;
		this.endPoint = null;
		this.route = null;
		super.onDestroy();
	}

}
