/*
 * Models a simulation vehicle agent with three parameters: a shipment, a vehicle type and a
 * destination. Each parameter can be changed through a setter that runs change hooks, or by name
 * through the parameter lookup methods. The vehicle also holds a map from each loaded product to
 * its amount. It measures the space left by converting every product into the vehicle type's
 * capacity unit. The engine constructor builds the drawing level and its references, and doCreate
 * then fills that level, wraps it in the presentation group and sets up the space and layout.
 */
package torneno;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.model.IDestinationSim;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.LinkToAgentAnimationSettings;
import com.anylogic.engine.LinkToAgentAnimationSettingsImpl;
import com.anylogic.engine.LinkToAgentCollection;
import com.anylogic.engine.LinkToAgentStandardImpl;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.LinkToAgentAnimator;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.ResourcePool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Vehicle extends Agent {
	public Shipment shipment;

	@AnyLogicInternalCodegenAPI
	public Shipment _shipment_DefaultValue_xjal() {
		return null;
	}

	/**
	 * Uses reference equality, so passing the object already held runs no hooks. Otherwise the new
	 * value is stored, the parameter's own hook gets the previous value, and then the agent-wide
	 * onChange runs.
	 */
	public void set_shipment(Shipment value) {
		if(value==shipment) {
			return;
		}
		Shipment oldValue = shipment;
		shipment = value;
		onChange_shipment_xjal(oldValue);
		onChange();
	}

	protected void onChange_shipment() {
		// Runs the hook with no change made, passing the current value as its argument.
		onChange_shipment_xjal(this.shipment);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_shipment_xjal(Shipment oldValue) { 
	}

	public VehicleType vehicleType;

	@AnyLogicInternalCodegenAPI
	public VehicleType _vehicleType_DefaultValue_xjal() {
		return null;
	}

	public void set_vehicleType(VehicleType value) {
		if(value==vehicleType) {
			return;
		}
		VehicleType oldValue = vehicleType;
		vehicleType = value;
		onChange_vehicleType_xjal(oldValue);
		onChange();
	}

	protected void onChange_vehicleType() {
		onChange_vehicleType_xjal(this.vehicleType);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_vehicleType_xjal(VehicleType oldValue) { 
	}

	public IDestinationSim destination;

	@AnyLogicInternalCodegenAPI
	public IDestinationSim _destination_DefaultValue_xjal() {
		return null;
	}

	public void set_destination(IDestinationSim value) {
		if(value==destination) {
			return;
		}
		IDestinationSim oldValue = destination;
		destination = value;
		onChange_destination_xjal(oldValue);
		onChange();
	}

	protected void onChange_destination() {
		onChange_destination_xjal(this.destination);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_destination_xjal(IDestinationSim oldValue) { 
	}

	// +++ parameter infrastructure +++
	public void setParametersToDefaultValues() {
		// Superclass defaults are set first; then each of the three parameters is written straight
		// to its field as null, so no change hooks fire.
		super.setParametersToDefaultValues();
		this.shipment = _shipment_DefaultValue_xjal();
		this.vehicleType = _vehicleType_DefaultValue_xjal();
		this.destination = _destination_DefaultValue_xjal();
	}

	public boolean setParameter(String name, Object value, boolean callOnChange) {
		// callOnChange chooses between the setter (hooks fire, and the same reference is skipped)
		// and a plain field write. An object of the wrong type fails at the cast with
		// ClassCastException, and unknown names go to the superclass.
		switch(name) {
			case "shipment": {
				if(callOnChange) {
						set_shipment((Shipment)value);
					} else {
						this.shipment = (Shipment)value;
					}
				return true;
			}
			case "vehicleType": {
				if(callOnChange) {
						set_vehicleType((VehicleType)value);
					} else {
						this.vehicleType = (VehicleType)value;
					}
				return true;
			}
			case "destination": {
				if(callOnChange) {
						set_destination((IDestinationSim)value);
					} else {
						this.destination = (IDestinationSim)value;
					}
				return true;
			}
		}
		return super.setParameter(name, value, callOnChange);
	}

	@SuppressWarnings("unchecked")
	public <T> T getParameter(String name) {
		// T is not checked here, so a type mismatch fails only where the caller uses the result.
		switch(name) {
			case "shipment":
				return (T)this.shipment;
			case "vehicleType":
				return (T)this.vehicleType;
			case "destination":
				return (T)this.destination;
		}
		return super.<T>getParameter(name);
	}

	@AnyLogicInternalCodegenAPI
	private static String[] parameterNames;

	public String[] getParameterNames() {
		// Built on the first call and cached in a static field shared by every Vehicle, with the
		// superclass names first and then these three. Each later call returns that same array.
		if(parameterNames == null) {
			List<String> list = new ArrayList<String>(Arrays.asList(super.getParameterNames()));
			list.add("shipment");
			list.add("vehicleType");
			list.add("destination");
			parameterNames = list.toArray(new String[list.size()]);
		}
		return parameterNames;
	}

	// --- end of parameter infrastructure ---

	public double processStartTime;

	public ResourcePool<Gate> gatePool;

	public Gate gate;

	/**
	 * Keeps insertion order, and holds one entry per product because load adds to the existing
	 * amount.
	 */
	public LinkedHashMap<Product, Double> products = new LinkedHashMap<>();

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDescriptors = createElementDescriptors(Vehicle.class);

	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDescriptors;
	}

	// Every product is currently accepted
	boolean canCarry(Product product) {
		return true;
	}

	void load(Product product, double amount) {
		// A product not yet loaded starts at 0.0, so loading 3 and then 2 of the same product
		// stores 5. No capacity check is made here.
		products.put(product, products.getOrDefault(product, 0.0) + amount);
	}

	double getAvailableVolume() {
		// A missing vehicle type, or a capacity below 1e-4, counts as unlimited space.
		if(vehicleType == null || vehicleType.getCapacity() < 1e-4) {
			return Double.POSITIVE_INFINITY;
		}
		else {
			double capacity = vehicleType.getCapacity();
			// Used volume is the sum of each product's conversion factor times its amount. For
			// example, a capacity of 10 holding 4 units of a product with factor 0.5 uses 2,
			// leaving 8. The result goes negative if more was loaded than fits.
			double usedVolume = products.keySet().stream().
					mapToDouble(p -> p.convertToUnit(vehicleType.getCapacityUnit()) * products.get(p)).
					sum();
			return capacity - usedVolume;
		}
	}

	double getAvailableUnits(Product product) {
		if(vehicleType == null) {
			return Double.POSITIVE_INFINITY;
		}
		// Divides the free volume by this product's factor: 8 free with a factor of 0.5 gives 16
		// units. Unlimited volume stays infinite after the division.
		return getAvailableVolume() / product.convertToUnit(vehicleType.getCapacityUnit());
	}

	private double datasetUpdateTime() {
		// Returns the current model time.
		return time();
	}

	// 2D and 3D animation
	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0, 1000, 600);


	@AnyLogicInternalCodegenAPI
	@Override
	public int getViewAreas(Map<String, ViewArea> output) {
		// A null map only counts the views. Otherwise this agent's single view area is added, and
		// the total includes the superclass's views.
		if( output != null ) {
			output.put("_origin_VA",_origin_VA);
		}
		return 1 + super.getViewAreas(output);
	}

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() { return false; }

	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isEmbeddedAgentPresentationVisible(Agent target) {
		return super.isEmbeddedAgentPresentationVisible(target);
	}

	// 2D and 3D ViewAreas and animation
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 1;

	/**
	 * Created in instantiatePersistentElements, then filled and initialized in doCreate. It is the
	 * only entry in levels.
	 */
	protected Level level;
	private Level[] levels;
	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;


	@AnyLogicInternalCodegenAPI
	private void initializeLevel() {
		// Adds an empty array of elements.
		level.addAll(new LevelElement[0]);
	}

	public Level[] getLevels() {
		return levels;
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBP0() {
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsAP0() {
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBS0() {
	}

	private void instantiatePersistentElements() {
		// The level must exist before doCreate runs, because doCreate initializes it and hands it
		// to the presentation group.
		level = new Level(this, "level", SHAPE_DRAW_2D3D,0.0, true, true);
		levels = new Level[] {level};
		createPersistentElementsBP0();
	}

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		return icon;
	}

	/**
	 * Builds the level and references at once. The no-argument constructor leaves them unset until
	 * instantiateBaseStructure_xjal runs.
	 */
	public Vehicle(Engine _engine, Agent _owner, AgentList<? extends Vehicle> _ownerPopulation) {
		super(_engine, _owner, _ownerPopulation);
		instantiateBaseStructureThis();
	}

	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences();
	}

	// Methods to instantiate agent's structure
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis() {
		instantiatePersistentElements();
		setupReferences();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences() {
	}

	public Vehicle() {
	}

	public Vehicle(Shipment shipment, VehicleType vehicleType, IDestinationSim destination) {
		super();
		// The three fields are then assigned directly, so no change hooks fire.
		markParametersAreSet();
		this.shipment = shipment;
		this.vehicleType = vehicleType;
		this.destination = destination;
	}

	// function to initialize agent's necessary structure
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		setupPlainVariablesVehicle();
		@SuppressWarnings("unchecked")
		Map<String, Set<?>> usdMapping = (Map<String, Set<?>>) getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> {return new LinkedHashMap<>();});
		createPersistentElementsAP0();
		// The level is filled and initialized before the presentation group wraps it.
		initializeLevel();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0,0,0,0,  level);
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.Vehicle.icon", "modelElementDescriptors"));
		icon.setIconOffsets(0, 0);

		// Space is set to 500 by 500 with zero depth.
		double x = 500;
		double y = 500;
		double z = 0;
		setupSpace(x,y,z);
		// Turns off time steps and sets both the network and the layout to user-defined.
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);

		setupInitialConditions_xjal(Vehicle.class);
		createPersistentElementsBS0();
	}

	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariablesVehicle();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariablesVehicle() {
	}

	// LinkToAgent connections
	@AnyLogicInternalCodegenAPI
	public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal = new LinkToAgentAnimationSettingsImpl(false, ColorConstants.black, 1, Vehicle.LINE_STYLE_SOLID, Vehicle.ARROW_NONE, 0);
	/**
	 * Holds this agent's links to other agents, all drawn with the shared settings above: solid
	 * black lines of width 1 with no arrows.
	 */
	public LinkToAgentCollection<Agent, Agent> connections = new LinkToAgentStandardImpl(this, _connections_commonAnimationSettings_xjal);

	public LinkToAgentCollection<? extends Agent, ? extends Agent> getLinkToAgentStandard_xjal() {
		return connections;
	}

	@AnyLogicInternalCodegenAPI
	public void drawLinksToAgents(boolean underAgents, LinkToAgentAnimator animator) {
		super.drawLinksToAgents(underAgents, animator);
		// Links are drawn only in the pass beneath the agents.
		if (underAgents) {
			animator.drawLink(this,connections, true, true);
		}
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6338674145580942817L;

	public AgentList<? extends Vehicle> getPopulation() {
		// Narrows the inherited population to Vehicle agents.
		return (AgentList<? extends Vehicle>) super.getPopulation();
	}

	public List<? extends Vehicle> agentsInRange(double range) {
		// Narrows the inherited neighbour list to Vehicle agents.
		return (List<? extends Vehicle>) super.agentsInRange(range);
	}
}
