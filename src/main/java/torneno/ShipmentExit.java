/*
 * Turns each shipment that arrives on the out_order port into a recorded departure. The port is
 * mapped onto the input of an embedded process-modeling Exit block, and that block's onExit sends
 * every leaving shipment to sendShipmentOnExit. That method runs the overridable action hook,
 * calls departure(), logs a schedule row to the ALX statistics and stores the summed outbound
 * processing cost on the shipment. doCreate builds the Exit, the port mapping and the icon, while
 * doStart, doFinish and onDestroy pass each lifecycle step on to the embedded block. The owner of
 * this agent must be an IFacility, because the cost lookup casts getOwner() to that type.
 */
package torneno;

import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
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
import com.anylogic.libraries.processmodeling.Exit;

import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class  ShipmentExit <T extends Shipment > extends Agent    {

		/**
		 * Empty hook that subclasses override. sendShipmentOnExit calls it first, so an override
		 * sees the shipment before departure() runs and before anything is logged.
		 */
		public void action(T shipment) {};//default action

	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
			;
	}

	// --- Statecharts initialization
	@AnyLogicInternalCodegenAPI
	private static Map <String, IElementDescriptor> elementDescriptors = createElementDescriptors(ShipmentExit.class);
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;
	@AnyLogicInternalCodegenAPI
	public Map <String, IElementDescriptor> getElementDesciptors() {
		return elementDescriptors;
	}

	// --- Referenced elements initialization
	 public Exit<T> sendShipment;
	@Override
	public String getNameOf(Agent agent) {
		// Matching by reference lets the engine report the embedded Exit under its field name, and
		// any other agent falls through to the superclass.
		if (agent == sendShipment)
			return "sendShipment";
		return super.getNameOf(agent);
	}
	@Override
	public AgentAnimationSettings getAnimationSettingsOf(Agent agent) {
		return super.getAnimationSettingsOf(agent);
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
	 * Builds the Exit as an anonymous subclass with this agent as owner. Its onExit routes every
	 * leaving agent to sendShipmentOnExit, and database logging is switched off for every logging
	 * type.
	 */
	protected Exit<T> instantiate_sendShipment_xjal () {
		Exit<T> result = new Exit<T> (getEngine(),  this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 613089707393161116L;

			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType){
				return false;
			}

			@Override
			public void onExit(T agent) {
				sendShipmentOnExit(this, agent);
			}
		};
		return result;
	}
	private void setupParametersSendShipment (Exit<T> self, TableInput tableInput) {
	}
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateSendShipment (Exit<T> self, TableInput tableInput) {
	}
	/**
	 * The order is fixed: the action hook runs, then departure(), then the schedule row and then
	 * the cost. Because the row is built after departure(), anything that call changes on the
	 * shipment is already visible to Utils.getShipmentScheduleRow, which receives the current
	 * model date and the DEPARTURE action.
	 */
	private void sendShipmentOnExit(Exit<T>self ,T agent) {
		action(agent);
		// A shipment with no leg left (its vehicles do not return) ends at its last stop.
		if (agent.destinationIndex >= agent.allPaths.size()) {
			agent.arrival();
			return;
		}
		agent.departure();
		Object[]shipmentScheduleRow=Utils.getShipmentScheduleRow(agent, this.date(), Utils.ShipmentActions.DEPARTURE );
		ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ShipmentsSchedule", shipmentScheduleRow);
		double totalOutCost=0;
		// The cost sums quantity times unit processing cost, looked up for the owning facility's
		// data, the order's product and the current period. For example, orders of quantity 10 and
		// 5 at unit costs 2.0 and 4.0 give 10*2 + 5*4 = 40. A shipment with no orders still gets 0
		// stored under OutProcessingCost.
		for(IOrder order: agent.getOrders())
		{	
			totalOutCost+=order.getQuantity()* ALX.statistics().getProcessingCost(((IFacility)getOwner()).getData(), order.getProduct(), ALX.currentPeriod(), false);
		}
		agent.addData(Utils.ShipmentData.OutProcessingCost, totalOutCost);
	}
	private double datasetUpdateTime() {
		return time();
	}

	// --- Views initialization
	 public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0
, 1000.0, 600.0);
	/**
	 * _origin_VA goes into the map only when one is given, but it is always counted, so passing
	 * null returns just the number of view areas.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas (Map <String, ViewArea> output) {
		if (output != null) {
			output.put("_origin_VA", _origin_VA);
		}
		return 1 + super.getViewAreas(output);
	}

	// --- Presentation initialization
	@AnyLogicInternalCodegenAPI
	protected static final Font _iconInfoIn1_Font = new Font("SansSerif", Font.PLAIN, 10);
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline= 1;
	@AnyLogicInternalCodegenAPI
	protected static final int _iconInfoIn1= 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 3;
	protected ShapePolyLine polyline;
	protected ShapeText iconInfoIn1;

	protected Level level;

	private Level[] levels;

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}
	protected ShapeTopLevelPresentationGroup presentation;

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
		return super.isEmbeddedAgentPresentationVisible(agent);
	}

	/**
	 * Offsets of the seven icon vertices, relative to the polyline position set in
	 * createPersistentElementsBP. All three arrays must stay the same length as the point count
	 * passed there.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal() {
		return new double[] {
				0.0,
				0.0,
				8.0,
				8.0,
				17.0,
				8.0,
				8.0,
		};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal() {
		return new double[] {
				0.0,
				6.0,
				6.0,
				11.0,
				3.0,
				-5.0,
				0.0,
		};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDZ_xjal() {
		return new double[] {
				0.0,
				0.0,
				0.0,
				0.0,
				0.0,
				0.0,
				0.0,
		};
	}
	@AnyLogicInternalCodegenAPI
	private void initializeLevel() {
		// The level gets no elements, so the icon shapes are reached only through the icon group
		// built in doCreate.
		level.addAll(new LevelElement[0]
		);
	}

	@AnyLogicInternalCodegenAPI
	private void setIconInfoIn1DynamicParams(ShapeText shape) {
		// The label shows sendShipment.in.count(), the number of agents that have entered the
		// Exit. It is refreshed every time the text shape updates its dynamic properties.
		shape.setText(sendShipment.in.count());
	}
	protected ShapeModelElementsGroup icon;

	public Level[] getLevels() {
		return levels;
	}

@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBP() {
		// The point count 7 passed below must match the length of each points array, and all Z
		// offsets are zero because the shape is drawn only in 2D.
		polyline = new ShapePolyLine(SHAPE_DRAW_2D, true
			, -3.0/* Position X*/
			, -3.0/* Position Y*/
			, 0.0
			, null
			, ColorConstants.sandyBrown
			, 7
			, /*Points as X coordinates*/ _polyline_pointsDX_xjal()
			, /*Points as Y coordinates*/ _polyline_pointsDY_xjal()
			, /*Points as Z coordinates*/ _polyline_pointsDZ_xjal()
			, true
			, 10.0
			, 1.0
			, LINE_STYLE_SOLID);
		iconInfoIn1 = new ShapeText(SHAPE_DRAW_2D, true
			, -8.0/* Position X*/
			, 0.0/* Position Y*/
			, 0.0/* Position Z*/
			, 0.0/* Angle*/
			, ColorConstants.blue/* Color*/
			, "0"/* Text*/
			, _iconInfoIn1_Font/* Font*/
			, ALIGNMENT_RIGHT/* Alignment*/
			){
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 613089618292310732L;
			@Override
			public void updateDynamicProperties() {
				// The text is set before super.updateDynamicProperties() so the update that
				// follows works with the current count.
				setIconInfoIn1DynamicParams(this);
				super.updateDynamicProperties();
			}
		};
	}
	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsAP() {
	}
	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBS() {
	}
	private void instantiatePersistentElements() {
		// The level is created before the shapes, and levels holds it as the only entry that
		// getLevels returns.
		level = new Level (this,"level", SHAPE_DRAW_2D3D
, 0, true, true);
			levels = new Level[] { level };
		createPersistentElementsBP();
	}
	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return presentation;
	}
	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		return icon;
	}

	// --- Ports initialization
	 public Port<Object, Object> out_order = 
		new Port<Object, Object>(this);
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?, ?> port) {
		if (port == out_order) {
			return "out_order";
		} else {
			return super.getNameOf(port);
		}
	}

	// --- Base instance structure initialization
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 613089707464263308L;

	/**
	 * Builds the embedded structure at once. The no-argument constructor does not, which leaves
	 * instantiateBaseStructure_xjal to do it later.
	 */
	public ShipmentExit(Engine engine, Agent owner, AgentList<? extends ShipmentExit> ownerPopulation){
		super(engine, owner, (AgentList<? extends Agent>) ownerPopulation);
		instantiateBaseStructureThis();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences();
	}
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis();
	}
	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis(){
		// sendShipment has to exist before the persistent elements are created, because the
		// label's update reads sendShipment.in.
		sendShipment = instantiate_sendShipment_xjal();
		instantiatePersistentElements();
		setupReferences();

	}
	@AnyLogicInternalCodegenAPI
	private void setupReferences() {
	}

	public ShipmentExit() {
		
	}
	
	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations(){

	}

  @Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		instantiatePopulations();
		setupPlainVariablesShipmentExit();
		Map <String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", ()->new LinkedHashMap<>());


		createPersistentElementsAP();
		initializeLevel();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true
			, 0.0
			, 0.0
			, 0.0
			, 0.0
			, new Object[] {level});
		instantiatePopulations();
		// The icon groups the polyline and the text label, so both shapes must already exist from
		// instantiatePersistentElements.
		icon = new ShapeModelElementsGroup(this, ((ModelElementDescriptorUtils[]) getElementProperty("torneno.ShipmentExit.icon", "modelElementDescriptors"))
			, /* ModelElementDescriptors*/
			/*Shapes*/new Object[] {polyline, iconInfoIn1});
		icon.setIconOffsets(0.0, 0.0);

		// The space is 500 by 500 with zero depth, which makes it flat.
		double x = /* Space: Width, m */500.0;
		double y = /* Space: Height, m */500.0;
		double z = /* Space: Depth, m */0.0;
		setupSpace(x, y, z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);

		// The embedded Exit is set up, created and only then connected. Mapping out_order onto its
		// in port makes whatever arrives at this agent's port enter the Exit and reach onExit.
		setupParametersSendShipment(sendShipment, null);
		doBeforeCreateSendShipment(sendShipment, null);
		sendShipment.createAsEmbedded();
		out_order.map(sendShipment.in);

		setupInitialConditions_xjal(ShipmentExit.class);
		createPersistentElementsBS();
	}

  @Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
		// The embedded block starts only after this agent's own start.
		sendShipment.startAsEmbedded();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariablesShipmentExit();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariablesShipmentExit() {
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		// The superclass may return null, and in that case a new list is made so sendShipment can
		// still be added.
		List<Object> list = super.getEmbeddedObjects();
		if (list == null) {
		    list = new LinkedList<>();
		}
		list.add(sendShipment);
		return list;
	}

	@Override
	public AgentList<? extends ShipmentExit> getPopulation() {
		return (AgentList<? extends ShipmentExit>) super.getPopulation();
	}

	@Override
	public List<? extends ShipmentExit> agentsInRange(double distance) {
		return (List<? extends ShipmentExit>) super.agentsInRange(distance);
	}


	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// The port and the embedded Exit are torn down before this agent itself.
		out_order.onDestroy();
		sendShipment.onDestroy();
		super.onDestroy();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		super.doFinish();
		// The embedded block finishes after this agent's own finish step.
		sendShipment.doFinish();
	}

}
