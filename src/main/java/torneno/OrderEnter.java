/*
 * Accepts orders from outside through takeOrder, passes them from an embedded Enter block into an
 * embedded Delay, and sends them out through the out_order port. The Delay holds an order for 1
 * millisecond when its backorder behavior is NotAllowed and for zero time otherwise, then calls
 * action on exit. The blocks are built in the constructor or in instantiateBaseStructure_xjal, set
 * up and wired in doCreate, started in doStart, and released in onDestroy and doFinish. A small
 * icon shows a salmon polyline and a counter of orders that have left the delay.
 */
package torneno;

import com.alx.data.basic.demand.BackorderBehavior;
import com.alx.data.simulation.model.IOrder;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.Port;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Delay;
import com.anylogic.libraries.processmodeling.Enter;

import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders given to takeOrder must be of type T, because the embedded blocks and the action hook are
 * typed on T.
 */
public class OrderEnter<T extends Order> extends Agent{
	    
	    /**
	     * Hook run from auxDelay's onExit for every order that leaves the delay. The body is
	     * empty, so by default nothing happens. A subclass can override it to react to each order.
	     */
	    public void action(T order){
	    	
	    }
	
		public void setParametersToDefaultValues() {
			super.setParametersToDefaultValues();
		}
		
/**
 * Built once per class and shared by all instances. getElementDesciptors returns this same map.
 */
@AnyLogicInternalCodegenAPI	private static Map<String, IElementDescriptor> elementDesciptors_xjal	 = createElementDescriptors(OrderEnter.class);
@AnyLogicInternalCodegenAPI	protected static final int _STATECHART_COUNT_xjal	 = 0;
	/**
	 * Both blocks are created in instantiateBaseStructureThis_xjal and configured and connected in
	 * doCreate. Until then they are null.
	 */
	public Enter<T> enter;	
	public Delay<T> auxDelay;
	
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}
	
	@Override
	public String getNameOf(Agent element) { 
		// Matches by reference, so only these exact block instances get their field names.
		// Anything else falls through to the superclass.
		if (element == enter) return "enter";
		if (element == auxDelay) return "auxDelay";
		return super.getNameOf(element);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(Agent element) {
		return super.getAnimationSettingsOf(element);
	}

	@Override
	public String getNameOf(AgentList<?> list){
		return super.getNameOf(list);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> list) {
		return super.getAnimationSettingsOf(list);
	}

	
	
	/** 
	 * Instantiates Enter enter
	 * @return the instantiated element 
	 */
	protected Enter<T> instantiate_enter_xjal()  {
		// The anonymous subclass returns false for every LoggingType, so this block never logs to
		// the database.
		Enter<T> result = new Enter<T>( getEngine(), this, null ) {

@AnyLogicInternalCodegenAPI			private static final long serialVersionUID = 2308706127853022963L;

@AnyLogicInternalCodegenAPI			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}
		};
		return result;
	}

	// Parameters
	
@AnyLogicInternalCodegenAPI	private void setupParameters_enter_xjal(Enter<T> target, TableInput tableInput) {
			// Every Enter parameter takes its library default. The tableInput argument is not read
			// here.
			target.locationType = target._locationType_DefaultValue_xjal();
			target.locationXYZInNetwork = target._locationXYZInNetwork_DefaultValue_xjal();
			target.addToCustomPopulation = target._addToCustomPopulation_DefaultValue_xjal();
			target.pushProtocol = target._pushProtocol_DefaultValue_xjal();
		// end of Parameters
	}

@AnyLogicInternalCodegenAPI	private void doBeforeCreate_enter_xjal(Enter<T> target, TableInput tableInput) {
	}
	
	/** 
	 * Instantiates Delay auxDelay
	 * @return the instantiated element 
	 */
	protected Delay<T> instantiate_auxDelay_xjal()  {
		// The anonymous subclass sends delayTime and onExit back to this agent's private methods,
		// so the delay rule and the exit hook stay in the outer class.
		Delay<T> result = new Delay<T>( getEngine(), this, null ) {

@AnyLogicInternalCodegenAPI			private static final long serialVersionUID = 2308706111008947890L;

@AnyLogicInternalCodegenAPI			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}
			@Override
			public double delayTime(T agent) {
				return OrderEnter.this._auxDelay_delayTime_xjal(this, agent);
			}
			@AnyLogicInternalCodegenAPI
			public TimeUnits getUnitsForCodeOf_delayTime() {
				// Declares that the delayTime code is written in milliseconds.
				return MILLISECOND;
			}
	
			@Override
			public void onExit(T agent) {
				OrderEnter.this._auxDelay_onExit_xjal(this, agent);
			}
};
		return result;
	}

	// Parameters
	
@AnyLogicInternalCodegenAPI	private void setupParameters_auxDelay_xjal(Delay<T> target, TableInput tableInput) {
			target.type = target._type_DefaultValue_xjal();
			target.capacity = target._capacity_DefaultValue_xjal();
			// Set to true, so the capacity value set on the line above does not limit how many
			// orders the delay holds at once.
			target.maximumCapacity = true;
			target.entityLocation = target._entityLocation_DefaultValue_xjal();
			target.pushProtocol = target._pushProtocol_DefaultValue_xjal();
			target.restoreEntityLocationOnExit = target._restoreEntityLocationOnExit_DefaultValue_xjal();
			target.forceStatisticsCollection = target._forceStatisticsCollection_DefaultValue_xjal();
		// end of Parameters
	}

@AnyLogicInternalCodegenAPI	private void doBeforeCreate_auxDelay_xjal(Delay<T> target, TableInput tableInput) {
	}

	private double _auxDelay_delayTime_xjal(Delay<T> delay, T agent) {
		// Any BackorderBehavior other than NotAllowed, including null, gives 0, so such an order
		// passes straight through. NotAllowed gives 1.
		// The value is converted from milliseconds to seconds, so 1 becomes 0.001 and 0 stays 0.
		return MILLISECOND.convertTo(agent.getBackorderBehavior() == BackorderBehavior.NotAllowed ? 1 : 0, SECOND);
	}
	@SuppressWarnings("unused")
	private void _auxDelay_onExit_xjal(Delay<T> delay, T agent) {
		// Each order leaving the delay is handed to the overridable action hook.
		action(agent);
	}
		/**
		 * Entry point for outside code. With erasure, the unchecked cast only checks that the
		 * argument is an Order, so an IOrder that is not an Order throws ClassCastException here.
		 * enter.take then injects the order into the flow, which carries it on to auxDelay.
		 */
		public void takeOrder(IOrder order) {
	    	@SuppressWarnings("unchecked")
			T orderAgent=(T)order;
			enter.take(orderAgent);
		}

	private double _datasetUpdateTime_xjal() {
		// Returns the current model time.
		return time();
	}
	/**
	 * A single view area at the origin, 1000 by 600.
	 */
	public ViewArea _origin_VA	 = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);
	
@AnyLogicInternalCodegenAPI	@Override
	public int getViewAreas( Map<String, ViewArea> output ) {
		// A null map only counts the areas and does not collect them.
		if ( output != null ) {
			output.put("_origin_VA", _origin_VA);
		}
		// Adds this class's one area to the superclass count.
		return 1 + super.getViewAreas(output);
	}
	
@AnyLogicInternalCodegenAPI	protected static final Font _iconInfoIn1_Font	 = new Font("SansSerif", Font.PLAIN, 10);
/**
 * Shape identifiers. _SHAPE_NEXT_ID_xjal is one past the highest id in use.
 */
@AnyLogicInternalCodegenAPI	protected static final int _polyline	 = 1;
@AnyLogicInternalCodegenAPI	protected static final int _iconInfoIn1	 = 2;
@AnyLogicInternalCodegenAPI	protected static final int _SHAPE_NEXT_ID_xjal	 = 3;
	protected ShapePolyLine polyline;
	protected ShapeText iconInfoIn1;
	
	
	protected Level level;
@AnyLogicInternalCodegenAPI	private Level[] _getLevels_xjal;
	
	protected ShapeTopLevelPresentationGroup presentation;
	
	protected ShapeModelElementsGroup icon;
	@AnyLogicInternalCodegenAPI	public boolean isPublicPresentationDefined() {
		return false;
	}

@AnyLogicInternalCodegenAPI	@Override
	public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
		return super.isEmbeddedAgentPresentationVisible(agent);
	}

/**
 * X offsets of the polyline's seven points, relative to its position at (-3, -3). They pair by
 * index with the DY and DZ arrays.
 */
@AnyLogicInternalCodegenAPI	protected static final double[] _polyline_pointsDX_xjal( ) {
		return new double[] {0.0,0.0,8.0,8.0,17.0,8.0,8.0};
	}

@AnyLogicInternalCodegenAPI	protected static final double[] _polyline_pointsDY_xjal( ) {
		return new double[] {0.0,6.0,6.0,11.0,3.0,-5.0,0.0};
	}

@AnyLogicInternalCodegenAPI	protected static final double[] _polyline_pointsDZ_xjal( ) {
		// All z offsets are zero, so the polyline is flat.
		return new double[] {0.0,0.0,0.0,0.0,0.0,0.0,0.0};
	}

@SuppressWarnings("unchecked")
@AnyLogicInternalCodegenAPI	private void _initialize_level_xjal() {
		// The level is given no elements. The icon shapes are grouped separately in doCreate.
		level.addAll(new LevelElement[0]
		);
	}

@AnyLogicInternalCodegenAPI	private void _iconInfoIn1_SetDynamicParams_xjal(ShapeText shape) {
		// Shows how many orders have passed out of auxDelay. It is re-read on every presentation
		// refresh.
		shape.setText(this.auxDelay.out.count() );
	}

	public Level[] getLevels() {
		return _getLevels_xjal;
	}

@AnyLogicInternalCodegenAPI	private void _createPersistentElementsBP0_xjal() {
		// Shapes:
		polyline	 = new ShapePolyLine(SHAPE_DRAW_2D, true, -3.0, -3.0, 0.0, null, ColorConstants.salmon, 7, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), true, 10.0, 1.0, LINE_STYLE_SOLID );
		// Placed at x = 18, just to the right of the polyline. It shows "0" until the first
		// refresh replaces the text.
		iconInfoIn1	 = new ShapeText(SHAPE_DRAW_2D, true, 18.0, 0.0, 0.0, 0.0, ColorConstants.blue, "0", _iconInfoIn1_Font, ALIGNMENT_LEFT ) {

@AnyLogicInternalCodegenAPI			private static final long serialVersionUID	 = 2308706037910617846L;

			@Override
			public void updateDynamicProperties() {
				// The count is written before the superclass refresh, so that refresh uses the
				// current value.
				OrderEnter.this._iconInfoIn1_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
	}

@AnyLogicInternalCodegenAPI	private void _createPersistentElementsAP0_xjal() {
	}

@AnyLogicInternalCodegenAPI	private void _createPersistentElementsBS0_xjal() {
	}

	private void instantiatePersistentElements_xjal() {
		// The level is created here but initialized only in doCreate, after _initialize_level_xjal
		// has filled it.
		level	 = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
		_getLevels_xjal	 = new Level[] {level};
		// Creates the polyline and counter text that doCreate later groups into the icon.
		_createPersistentElementsBP0_xjal();
	}

@AnyLogicInternalCodegenAPI	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return  presentation;
	}

@AnyLogicInternalCodegenAPI	public ShapeModelElementsGroup getModelElementsShape() {
		return  icon;
	}
		/**
		 * Outgoing port of this agent. doCreate maps it onto auxDelay.out.
		 */
		public Port<Object,Object> out_order = new Port<>(this);	@Override
@AnyLogicInternalCodegenAPI	public String getNameOf(Port<?,?> port) {
		if (port == this.out_order) return "out_order";
		return super.getNameOf(port);
	}

@AnyLogicInternalCodegenAPI	private static final long serialVersionUID = 2308706127831251703L;

	/** This constructor is used by AnyLogic runtime engine, it should never be called (or overridden) */
	public OrderEnter( com.anylogic.engine.Engine engine, com.anylogic.engine.Agent owner, com.anylogic.engine.AgentList<? extends OrderEnter> ownerPopulation ) {
		// Builds the blocks and shapes right away, so they exist before doCreate configures them.
		super( engine, owner, (AgentList) ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}
@AnyLogicInternalCodegenAPI	@Override
	public void onOwnerChanged_xjal() {
		// References are set up again after a change of owner. Here that call has nothing to do.
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}

@AnyLogicInternalCodegenAPI	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		// Lets the engine build the structure for an agent made with the empty constructor, which
		// does not build it itself.
		instantiateBaseStructureThis_xjal();
	}
@AnyLogicInternalCodegenAPI	private void instantiateBaseStructureThis_xjal() {

		// Instantiate elements
		this.enter	 = instantiate_enter_xjal();
		this.auxDelay	 = instantiate_auxDelay_xjal();
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

@AnyLogicInternalCodegenAPI	private void setupReferences_xjal() {
	}
	/**
	 * Leaves enter, auxDelay, level and the shapes null until instantiateBaseStructure_xjal runs.
	 */
	public OrderEnter(){
		/*Default empty public constructor*/
	}
@AnyLogicInternalCodegenAPI	private void instantiatePopulations_xjal() {
	}
@AnyLogicInternalCodegenAPI	@Override
	public void doCreate() {
		super.doCreate();
		instantiatePopulations_xjal();
		setupPlainVariables_OrderEnter_xjal();
		// Fetches a map stored on the root agent under "UsdCollections", creating an empty ordered
		// map the first time.
		Map<String, Set<?>> usdMapping = getRootAgent().ext(com.anylogic.engine.ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		_createPersistentElementsAP0_xjal();
		// Initialize shapes
		_initialize_level_xjal();
		
		/* Initialize  level */
		this.level.initialize();
		// Wraps the level only after it has been initialized.
		this.presentation	 = new ShapeTopLevelPresentationGroup(this, true, 0.0, 0.0, 0.0, 0.0, new Object[] { this.level });
		instantiatePopulations_xjal();
		// Groups the polyline and counter text built in instantiatePersistentElements_xjal as the
		// icon.
		this.icon	 = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[]) getElementProperty("torneno.OrderEnter.icon", "modelElementDescriptors"), new Object[] { polyline, iconInfoIn1 });
		this.icon.setIconOffsets(0.0, 0.0);
		double x = 500.0;
		double y = 500.0;
		double z = 0.0;
		// Sets a 500 by 500 space with steps disabled and user-defined network and layout.
		setupSpace(x, y, z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		setupParameters_enter_xjal(enter, null);
		doBeforeCreate_enter_xjal(enter, null);
		enter.createAsEmbedded();
		setupParameters_auxDelay_xjal(auxDelay, null);
		doBeforeCreate_auxDelay_xjal(auxDelay, null);
		auxDelay.createAsEmbedded();
		// Orders leaving the delay leave this agent through out_order.
		out_order.map((Port) auxDelay.out);
		// Connects the Enter output to the Delay input, so every taken order goes into the delay.
		auxDelay.in.connect((Port) enter.out);
		setupInitialConditions_xjal(OrderEnter.class);
		_createPersistentElementsBS0_xjal();
	}
@AnyLogicInternalCodegenAPI	@Override
	public void doStart() {
		super.doStart();
		// Both blocks start only after the superclass has started.
		enter.startAsEmbedded();
		auxDelay.startAsEmbedded();
	}

@AnyLogicInternalCodegenAPI	public void setupPlainVariables_xjal() {
		setupPlainVariables_OrderEnter_xjal();
	}
@AnyLogicInternalCodegenAPI	private void setupPlainVariables_OrderEnter_xjal() {
	}

	@Override
	public List<Object> getEmbeddedObjects(){
		List<Object> list = super.getEmbeddedObjects();
		// A null list from the superclass is replaced, so both blocks are always added.
		if (list == null) list = new LinkedList<>();
		list.add(this.enter);
		list.add(this.auxDelay);
		return list;
	}

	@Override
	public AgentList<? extends OrderEnter> getPopulation() {
		return (AgentList<? extends OrderEnter>)super.getPopulation();
	}

	@Override
	public List<? extends OrderEnter> agentsInRange( double distance) {
		return (List<? extends OrderEnter>)super.agentsInRange( distance);
	}
@AnyLogicInternalCodegenAPI	@Override
	public void onDestroy() {
		// The port and the blocks are released before the superclass teardown.
		out_order.onDestroy();
		enter.onDestroy();
		auxDelay.onDestroy();
		super.onDestroy();
	}

@AnyLogicInternalCodegenAPI	@Override
	public void doFinish() {
		super.doFinish();
		// Passes the finish call on to both embedded blocks after the superclass.
		enter.doFinish();
		auxDelay.doFinish();
	}
}
