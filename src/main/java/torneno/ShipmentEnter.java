/*
 * Receives shipments handed over by a facility, pushes each one into an embedded Enter block and
 * forwards it through the out_order port, which is mapped to that block's output. takeShipment is
 * the entry point: it logs an arrival row to a custom statistics table, sums the processing cost
 * of the shipment's orders at the owning facility and stores that total on the shipment. The
 * constructor builds the Enter block and the icon shapes. doCreate then sets the block's
 * parameters, creates it, maps the port and builds the presentation, and doStart starts the block.
 * onDestroy and doFinish pass the lifecycle on to the port and the block. The icon shows a
 * polyline arrow and a counter of shipments that have left through the block's output.
 */
package torneno;

import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.Port;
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
import com.anylogic.libraries.processmodeling.Enter;

import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is bounded by Shipment, so the embedded Enter block and the onEnter hook accept only Shipment
 * subtypes.
 */
public class ShipmentEnter<T extends Shipment> extends Agent  {

	// AgentAction for enter.onEnter()
	public void action(T shipment) {	
		// Runs for every shipment the Enter block receives, via _enter_onEnter_xjal. Its body
		// is empty, so entry triggers nothing further here.
	}



	public Enter<T> enter;
	protected Enter<T> instantiate_enter_xjal() {
		// This anonymous Enter subclass turns off database logging for the block and routes each
		// onEnter callback to this agent's event method.
		Enter<T> result = new Enter<T>(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 756791093053948305L;

			public boolean isLoggingToDB(LoggingType loggingType) {
				// Returns false for every LoggingType, so this block never writes to the database
				// log.
				return false;
			}
			
			
			public void onEnter(T agent) {
				_enter_onEnter_xjal(this, agent);
			}
		};
		return result;
	}


	/**
	 * Gives each listed parameter the block's own default value. The table argument is ignored,
	 * and doCreate passes null for it.
	 */
	private void setupParameters_enter_xjal(Enter<T> enter, TableInput table) {		
		enter.locationType = enter._locationType_DefaultValue_xjal();
		enter.locationXYZInNetwork = enter._locationXYZInNetwork_DefaultValue_xjal();
		enter.addToCustomPopulation = enter._addToCustomPopulation_DefaultValue_xjal();
		enter.pushProtocol = enter._pushProtocol_DefaultValue_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_enter_xjal(Enter<T> enter, TableInput table) {}
	
	/* EVENT for enter.onEnter() */	
	private void _enter_onEnter_xjal(Enter<T> enter, final T shipment) {
		action(shipment);		
	}


	@AnyLogicInternalCodegenAPI
	private static Map<String,IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(ShipmentEnter.class);

	@AnyLogicInternalCodegenAPI
	public Map<String,IElementDescriptor>getElementDesciptors(){return elementDesciptors_xjal;}
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;

    @Override
    public String getNameOf(Agent child) {
		// Compares by reference, so only the exact embedded block is reported as "enter".
		if (child == enter) return "enter";
        return super.getNameOf(child);
    }

	
	@Override
	public AgentAnimationSettings getAnimationSettingsOf(Agent child) {
		return super.getAnimationSettingsOf(child);
	}

	@Override
	public String getNameOf(AgentList<?> agentList) {
		return super.getNameOf(agentList);
	}
	
	@Override
	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> agentList) {
		return super.getAnimationSettingsOf(agentList);
	}

	/**
	 * Precondition: iShipment must be a Shipment, or the casts throw ClassCastException, and the
	 * owner must be an IFacility. The arrival row and the cost are taken before the shipment is
	 * injected into the flow (which may unload it at once), and the row records date() at the
	 * moment of the call.
	 */
	public void takeShipment(IShipment iShipment){
		Object[] row = Utils.getShipmentScheduleRow((Shipment)iShipment, date(), Utils.ShipmentActions.ARRIVAL);
		ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ShipmentsSchedule", row);

		// Total in-processing cost of the shipment's orders at this facility
		double cost = 0.0;
		// Sums quantity times the facility's processing cost for the current period. For example,
		// orders of 10 at 2.0 and 5 at 3.0 give 10*2.0 + 5*3.0 = 35.0. A shipment with no orders
		// stores 0.0.
		for(IOrder order : iShipment.getOrders()) {
			cost += order.getQuantity() * ALX.statistics().getProcessingCost(((IFacility) getOwner()).getData(), order.getProduct(), ALX.currentPeriod(), true);
		}
		((Shipment)iShipment).addData(Utils.ShipmentData.InProcessingCost, cost);
		enter.take((T)iShipment);
	}

	@AnyLogicInternalCodegenAPI
	private double _datasetUpdateTime_xjal() {
		return time();
	}
	@AnyLogicInternalCodegenAPI
	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.000, 0.000, 1000.000, 600.000);
	
	@AnyLogicInternalCodegenAPI
	@Override
	 public int getViewAreas(Map<String, ViewArea> presentations) {
		if (presentations != null) {
			presentations.put("_origin_VA", _origin_VA);
		}		
		// Adds this agent's single view area to the count from the superclass. If the map is null,
		// the areas are counted but not collected.
		return 1 + super.getViewAreas(presentations);
	 }
	@AnyLogicInternalCodegenAPI
	protected static final Font _iconInfoIn1_Font = new Font("SansSerif", Font.PLAIN, 10);
	
	@AnyLogicInternalCodegenAPI
	protected final static int _polyline = 1;
	
	@AnyLogicInternalCodegenAPI
	protected final static int _iconInfoIn1 = 2;
	@AnyLogicInternalCodegenAPI
	protected final static int _SHAPE_NEXT_ID_xjal = 3;
	
	protected ShapePolyLine polyline;
	
	protected ShapeText iconInfoIn1;
	
	protected Level level;
	
	public Level[] getLevels() {return _getLevels_xjal;}
	
	private Level[] _getLevels_xjal;
				
	@AnyLogicInternalCodegenAPI
	protected ShapeTopLevelPresentationGroup presentation;
	@AnyLogicInternalCodegenAPI
	protected ShapeModelElementsGroup icon;	

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {return false;}	
	
	
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible (Agent embeddedAgent){
		return super.isEmbeddedAgentPresentationVisible(embeddedAgent);	
	}

	

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal(){
		// The polyline's seven points are given as offsets from its position at (-3, -3). DX, DY
		// and DZ must each hold seven entries to match the count passed at creation.
		return new double[] {0,0,8,8,17,8,8};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal(){
		return new double[] {0,6,6,11,3,-5,0};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDZ_xjal(){
		return new double[] {0,0,0,0,0,0,0};
	}

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		level.addAll(new LevelElement[0]);

	}

	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn1_SetDynamicParams_xjal(ShapeText shape) {
		// Shows how many shipments have left through the block's output, so the counter rises as
		// shipments are forwarded downstream.
		shape.setText(enter.out.count());
	}


	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal(){
		// The 7 is the number of points and must equal the length of each offset array. The
		// polyline is drawn in sandy brown.
		polyline = new ShapePolyLine(SHAPE_DRAW_2D, true, -3.000000, -3.000000, 0.000000, null, ColorConstants.sandyBrown,
			7,
			_polyline_pointsDX_xjal(),
			_polyline_pointsDY_xjal(),
			_polyline_pointsDZ_xjal(),
			true, 10.000000, 1.000000,LINE_STYLE_SOLID ); //end  polyline creation
		// The text starts as "0" and is overwritten on every refresh with the output count.
		iconInfoIn1 = new ShapeText(SHAPE_DRAW_2D, true, 21.000000, 0.000000, 0.000000, 0.000000, ColorConstants.blue, "0", _iconInfoIn1_Font, ALIGNMENT_LEFT) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 756791003066486917L;
	
			// Sets the current count before the superclass refresh, so the refreshed shape carries
			// the latest value.
			public void updateDynamicProperties() {
				_iconInfoIn1_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		//end  iconInfoIn1 creation

	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {

	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal(){
	}
	private void instantiatePersistentElements_xjal() {
		//creation of level
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
		// The only level this agent reports through getLevels.
		_getLevels_xjal = new Level[] {level};
		_createPersistentElementsBP0_xjal();
	}
	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {return presentation;} 

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {return icon;}
	
		
	//port external interface
	public Port<Object, Object> out_order = new Port<Object, Object>(this);
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 756791070438523093L;

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?, ?> a){
		if (a == out_order) return "out_order";
		return super.getNameOf(a);
	}

	
	//base structure support
	public ShipmentEnter(Engine engine, Agent owner, AgentList<? extends ShipmentEnter> ownerPopulation) {
		super(engine,owner,(AgentList)ownerPopulation);
		// Builds the Enter block and the shapes as soon as the agent is constructed with an engine
		// and owner.
		instantiateBaseStructureThis_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		// References are set up again whenever the owner changes.
		setupReferences_xjal();
	}
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}
	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal() {
		// The block is created before the shapes, and the counter text reads enter.out whenever it
		// refreshes.
		enter = instantiate_enter_xjal();
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

	
	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal() {}
	
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
	}
	
	public ShipmentEnter() { }
	

	
	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations_xjal() { }
	
	@AnyLogicInternalCodegenAPI
	public void doCreate() {		
		super.doCreate();
		instantiatePopulations_xjal();//population instantiation
		setupPlainVariables_ShipmentEnter_xjal();
		// Makes sure the root agent holds a map under "UsdCollections", creating an empty
		// LinkedHashMap on the first call.
		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class)
				.getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0.000, 0.000, 0.000, 0.000, new Object[]{
		 level
			});
		instantiatePopulations_xjal();		// create population
		// Groups the polyline and counter text into the icon, using the element descriptors stored
		// under this class's icon property.
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.ShipmentEnter.icon", "modelElementDescriptors"), new Object[]{
			polyline, iconInfoIn1
			});
		icon.setIconOffsets(0.000, 0.000);
		double x = 500.000;
		double y = 500.000;
		double z = 0.000;
		// Places the agent in a 500 by 500 space with user-defined network and layout. Steps are
		// disabled.
		setupSpace(x, y, z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);

		// Parameters are set before createAsEmbedded, so the block is created with these defaults
		// in place.
		setupParameters_enter_xjal(enter, null);
		
		doBeforeCreate_enter_xjal(enter, null);
		enter.createAsEmbedded();
		// map the external port to the enter block's output
		out_order.map((Port) enter.out);


		setupInitialConditions_xjal(ShipmentEnter.class);
		_createPersistentElementsBS0_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
		// The embedded block starts only after this agent's own start.
		enter.startAsEmbedded();
	}
	
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_ShipmentEnter_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_ShipmentEnter_xjal() {}
	
	
	public List<Object> getEmbeddedObjects() {
		List<Object> allEmbeddedObjects = super.getEmbeddedObjects();
		// The superclass may return null, in which case a new list is used so the Enter block is
		// still reported.
		if( allEmbeddedObjects == null )
			allEmbeddedObjects = new LinkedList<Object>();
		allEmbeddedObjects.add(enter);
		return allEmbeddedObjects;
	}
	public AgentList<? extends ShipmentEnter> getPopulation() {return (AgentList<? extends ShipmentEnter>)super.getPopulation();}


	public List<? extends ShipmentEnter> agentsInRange(double range) {
		return super.agentsInRange(range);
	}								
	
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// The port is torn down before the Enter block, and both before the superclass cleanup.
		out_order.onDestroy();
		
		enter.onDestroy();
		super.onDestroy();
	}

	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		super.doFinish();
		// The block is finished after this agent's own finish.
		enter.doFinish();

	}

}
