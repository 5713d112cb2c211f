/*
 * Creates order agents for a product and quantity and feeds them into an embedded Enter block,
 * whose output is exposed through the out_order port. The destination parameter does two jobs in
 * createOrder: it is cast to Agent to act as each new order's owner, and it is stored on the order
 * as its destination. The constructor that takes an engine builds the structure in a set order:
 * the enter block first, then the drawing level and icon shapes. doCreate then builds the
 * presentation and icon, creates enter and maps out_order to enter.out, and doStart starts enter.
 * Each order that reaches enter is passed to action, which does nothing here.
 */
package torneno;

import com.alx.data.basic.demand.BackorderBehavior;
import com.alx.data.basic.product.Product;
import com.alx.data.simulation.model.IDestinationSim;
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
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Enter;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderSource<T extends Order> extends Agent {
	public IDestinationSim destination;
	@AnyLogicInternalCodegenAPI private static String[] _parameterNames_xjal;
	/**
	 * Called once for each order that enters the enter block, through _enter_onAtEnter_xjal; the
	 * body is empty, so arrival has no further effect here.
	 */
	public void action(IOrder order) {
			
	}
	@AnyLogicInternalCodegenAPI public IDestinationSim _destination_DefaultValue_xjal() { return null; }
	
	/**
	 * The early return compares references, so a different object that is equal to the current one
	 * still replaces it. On a real change the hook receives the previous value, and then onChange
	 * runs.
	 */
	public void set_destination(IDestinationSim value) {
		if (value == destination) return;
		IDestinationSim _oldValue_xjal = destination;
		destination = value;
		onChange_destination_xjal(_oldValue_xjal);
		onChange();
	}

	
	/**
	 * Passes the current destination, not a previous one, to the change hook, and does not call
	 * onChange.
	 */
	protected void onChange_destination() {
			onChange_destination_xjal(destination);
	}
	
	@AnyLogicInternalCodegenAPI
 protected void onChange_destination_xjal(IDestinationSim oldValue) { }
	/**
	 * The result is cast to T in createOrder, so an override must return an agent that also
	 * extends Order.
	 */
	public Agent newOrder() {
			return new Order();
	}
	
	
	/**
	 * Returns 0.0 for every product; createOrder copies this value onto each order it builds.
	 */
	public double minSplitRatio(Product product) {
			return 0.0;
	}
	
	@Override
 public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		destination = _destination_DefaultValue_xjal();
	}

	@Override
 public boolean setParameter(String _name_xjal, Object _value_xjal, boolean _callOnChange_xjal) {
		switch (_name_xjal) {
		case "destination":
			if (_callOnChange_xjal)
				set_destination((IDestinationSim)_value_xjal);
			else 
				destination = (IDestinationSim)_value_xjal;
			return true;
		}
		return super.setParameter(_name_xjal, _value_xjal, _callOnChange_xjal);
	}
	
	@SuppressWarnings("unchecked")
	@Override
 public <T> T getParameter(String _name_xjal) {
		Object _result_xjal;
		switch (_name_xjal) {
		case "destination":
			_result_xjal = destination;
			break;
		default:
			 _result_xjal = super.getParameter(_name_xjal);
		}
		return (T)_result_xjal;
	}
	
	@Override
 public String[] getParameterNames() {
		String[] result = _parameterNames_xjal;
		if (result == null) {
			List<String> list = new ArrayList<String>(Arrays.asList(super.getParameterNames()));
			list.add("destination");
			_parameterNames_xjal = result = list.toArray(new String[list.size()]);
		}		
		return result;
	}

	/**
	 * The descriptor map is built once per class and returned as is by getElementDesciptors.
	 */
	@AnyLogicInternalCodegenAPI private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(OrderSource.class);
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;
	public Enter<T> enter;
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}
	
	/*
	 * Returns "friendly name" of the element if defined, otherwise 
	 * calls super's method
	 * (non-Javadoc)
	 * @see com.anylogic.engine.Agent#getNameOf(com.anylogic.engine.Agent)
	 */
	@Override
 public String getNameOf(Agent ao) {
		// Uses identity comparison, so only the embedded enter block gets the name "enter".
		if(ao == enter) return "enter";
		return super.getNameOf(ao);
	}
	
	/*
	 * Return animation settings for the base agent
	 * return null and call super() if there are no embedded agents
	 * 
	 * (non-Javadoc)
	 * @see com.anylogic.engine.Agent#getAnimationSettingsOf(com.anylogic.engine.Agent)
	 */
	@Override
 public AgentAnimationSettings getAnimationSettingsOf(Agent ao) {
		return super.getAnimationSettingsOf(ao);
	}
	
	/*
	 * Returns "friendly name" of the agentList if defined, otherwise 
	 * calls super's method
	 * (non-Javadoc)
	 * @see com.anylogic.engine.Agent#getNameOf(com.anylogic.engine.AgentList)
	 */
	@Override
 public String getNameOf(AgentList<?> aolist) {
		return super.getNameOf(aolist);
	}
	
	/*
	 * Return animation settings for the given agent List
	 * call super() if there are no embedded agentLists
	 * (non-Javadoc)
	 * @see com.anylogic.engine.Agent#getAnimationSettingsOf(com.anylogic.engine.AgentList)
	 */
	@Override
 public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist) {
		return super.getAnimationSettingsOf(aolist);
	}
	
	/**
	 * Builds the enter block with this agent as its owner. Its isLoggingToDB returns false for
	 * every LoggingType, and its onAtEnter forwards each arriving agent to _enter_onAtEnter_xjal,
	 * which passes it on to action.
	 */
	protected Enter<T> instantiate_enter_xjal() {
		Enter<T> _result_xjal = new Enter<T>(getEngine(), this, null) {
		@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8610165707012100136L;
		
			
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}
			
			@Override
			public void onAtEnter(T agent) {
				_enter_onAtEnter_xjal(this, agent);
			}
		};
		return _result_xjal;
	}
	
	@SuppressWarnings("unused")
	private void setupParameters_enter_xjal(Enter<T> self, TableInput _t) {	
					self.locationType = self._locationType_DefaultValue_xjal();
					self.locationXYZInNetwork = self._locationXYZInNetwork_DefaultValue_xjal();
					self.addToCustomPopulation = self._addToCustomPopulation_DefaultValue_xjal();
					self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_enter_xjal(Enter<T> self, TableInput _t) {	
				// Enter 'enter'
	}
	
	@SuppressWarnings("unused")
	private void _enter_onAtEnter_xjal(Enter<T> self, T agent) {	
				action(agent);
				
				// Enter 'enter'
	}
	
	/**
	 * The order of steps matters. The order agent is created and started with destination, cast to
	 * Agent, as its owner, and is then given an ID, product, quantity, backorder behavior,
	 * destination and split ratio. Only then is it handed to enter, so everything downstream
	 * receives a fully configured order. Destination must be an Agent at runtime, or the cast
	 * throws ClassCastException.
	 */
	public T createOrder(Product product, double quantity) {
			T orderAgent = (T) newOrder();
			orderAgent.createAndStart((Agent)destination);
			orderAgent.setupID();
			orderAgent.setProduct(product);
			orderAgent.setQuantity(quantity);
			orderAgent.setBackorderBehavior(BackorderBehavior.AllowedTotal);
			
			orderAgent.setDestination(destination);
			orderAgent.setMinSplitRatio(minSplitRatio(product));
			
			// hand the new order agent over to the 'enter' block
			enter.take(orderAgent);

			return orderAgent;
	}
	
	private double _datasetUpdateTime_xjal() {
		return time();
	}
	
	@Override
 @AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String, ViewArea> _output) {
		// A null map is allowed; the method then only counts. The result is one for this agent's
		// own view area plus the count returned by super.
		if (_output!=null) {
			_output.put("_origin_VA", _origin_VA);
		}
		return 1+super.getViewAreas(_output);
	}
	
	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);
	@AnyLogicInternalCodegenAPI protected static final Font _iconInfoIn1_Font = new Font("SansSerif", Font.PLAIN, 10);
	
	
	/**
	 * Each shape has a numeric ID from 1 to 5; _SHAPE_NEXT_ID_xjal holds the next free ID, 6.
	 */
	@AnyLogicInternalCodegenAPI protected static final int _oval = 1, _polyline1 = 2, _line = 3, _line1 = 4, _iconInfoIn1 = 5, _SHAPE_NEXT_ID_xjal = 6;
 
 	protected ShapeOval oval;
 
 	protected ShapePolyLine polyline1;
 
 	protected ShapeLine line;
 
 	protected ShapeLine line1;
 
 	protected ShapeText iconInfoIn1;
 
 	protected Level level;
 
 	private Level[] _getLevels_xjal;
 
 	protected ShapeTopLevelPresentationGroup presentation;
 
 	protected ShapeModelElementsGroup icon;
 
	@AnyLogicInternalCodegenAPI public boolean isPublicPresentationDefined() { return false; }
	
	
	@AnyLogicInternalCodegenAPI
	@Override
 public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
 		return super.isEmbeddedAgentPresentationVisible(_a);
 	}
	
	/**
	 * The three offsets, (0,0), (7,7) and (0,14), draw a two-segment ">" shape when combined with
	 * the DY array.
	 */
	@AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDX_xjal() { return new double[]{0.0, 7.0, 0.0}; }
	@AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDY_xjal() { return new double[]{0.0, 7.0, 14.0}; }
	@AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDZ_xjal() { return new double[]{0.0, 0.0, 0.0}; }
	/**
	 * Adds an empty array, so the level holds no elements of its own.
	 */
	@AnyLogicInternalCodegenAPI private void _initialize_level_xjal() {
				level.addAll(new LevelElement[0]);
	 }
	
	/**
	 * Runs on each dynamic-property update of the text shape, so the icon label tracks
	 * enter.out.count(). It starts out as the static text "0".
	 */
	@AnyLogicInternalCodegenAPI private void _iconInfoIn1_SetDynamicParams_xjal(ShapeText shape) {
				shape.setText(enter.out.count());
				
			}
	
	/**
	* This method returns all zIndex levels in this agent type. 
	*/
	public Level[] getLevels() {
		return _getLevels_xjal;
	}
	
	/**
	 * Creates the icon shapes: a salmon oval, white strokes on top of it, and a blue count label
	 * to the right at x 20. doCreate groups all five into the icon.
	 */
	@AnyLogicInternalCodegenAPI private void _createPersistentElementsBP0_xjal() {
				oval = new ShapeOval(SHAPE_DRAW_2D, true, 7.0, 0.0, 0.0, 0.0, null, ColorConstants.salmon, 12.5, 12.5, 10.0, 1.0, LINE_STYLE_SOLID);
		polyline1 = new ShapePolyLine(SHAPE_DRAW_2D, true, 7.0, -7.0, 0.0, ColorConstants.white, null, 3, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), false, 10.0, 2.0, LINE_STYLE_SOLID);
		line = new ShapeLine(SHAPE_DRAW_2D, true, 7.0, 0.0, 0.0, ColorConstants.white, -6.0, 0.0, 0.0, 2.0, 10.0, LINE_STYLE_SOLID);
		line1 = new ShapeLine(SHAPE_DRAW_2D, true, 4.0, -3.0, 0.0, ColorConstants.white, 0.0, 6.0, 0.0, 2.0, 10.0, LINE_STYLE_SOLID);
		iconInfoIn1 = new ShapeText(SHAPE_DRAW_2D, true, 20.0, 0.0, 0.0, 0.0, ColorConstants.blue, "0", _iconInfoIn1_Font, ALIGNMENT_LEFT) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8610165707010789415L;
			@Override
		public void updateDynamicProperties() {
				_iconInfoIn1_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
		}
	};
	
	}
	
	@AnyLogicInternalCodegenAPI private void _createPersistentElementsAP0_xjal() {
	}
	
	@AnyLogicInternalCodegenAPI private void _createPersistentElementsBS0_xjal() {
	}
	
	/**
	 * The level must exist before doCreate calls level.initialize and wraps it in the presentation
	 * group. It is the only entry in the array returned by getLevels.
	 */
	private void instantiatePersistentElements_xjal() {
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
		_getLevels_xjal = new Level[] {level};
	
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
	
	/**
	 * doCreate maps this port to enter.out, so orders that leave the enter block go out through
	 * out_order.
	 */
	public Port<Object, Object> out_order = new Port(this);
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -8610165707216568359L;
	
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?, ?> _p) {
		if (_p == out_order)
			return "out_order";
		return super.getNameOf(_p);
	}
	
	/**
	 * Builds enter, the level and the shapes at construction time. The other two constructors
	 * leave that work to instantiateBaseStructure_xjal.
	 */
	public OrderSource(Engine engine, Agent owner,
			AgentList<? extends OrderSource> ownerPopulation) {
		super(engine, owner, (AgentList)ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal() {
		enter = instantiate_enter_xjal();
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}
	
	@AnyLogicInternalCodegenAPI private void setupReferences_xjal() {
	}
	
	public OrderSource() 
	{
	}
	
	/**
	 * Assigns destination directly, so neither set_destination nor any change hook runs.
	 */
	public OrderSource (IDestinationSim destination) 
	{ 
		markParametersAreSet();
		this.destination = destination;
	}
	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations_xjal() {
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		
		instantiatePopulations_xjal();
	
		setupPlainVariables_OrderSource_xjal();
		
		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", ()->new LinkedHashMap<>());
		_createPersistentElementsAP0_xjal();
	
		_initialize_level_xjal();
		level.initialize();
	
			presentation = new ShapeTopLevelPresentationGroup(this, true, 0.0, 0.0, 0.0, 0.0, new Object[] {level});
			
			instantiatePopulations_xjal();
			
			// The icon groups all five shapes created in _createPersistentElementsBP0_xjal.
			icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.OrderSource.icon", "modelElementDescriptors"), new Object[] {oval, polyline1, line, line1, iconInfoIn1});
			icon.setIconOffsets(0.0, 0.0);
			double _x_xjal = (500.0);
			double _y_xjal = (500.0);
			double _z_xjal = (0.0);
			setupSpace(_x_xjal, _y_xjal, _z_xjal);
		
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
				
					setupParameters_enter_xjal(enter, null);
		doBeforeCreate_enter_xjal(enter, null);
		enter.createAsEmbedded();
	
		out_order.map(enter.out);
	
		setupInitialConditions_xjal(OrderSource.class);
		_createPersistentElementsBS0_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		// enter is started only after the agent itself has started; until then it cannot pass
		// orders on.
		super.doStart();
	
		enter.startAsEmbedded();
	}
	
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal(){
		setupPlainVariables_OrderSource_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_OrderSource_xjal() {
	}
	
	@Override
	public List<Object> getEmbeddedObjects(){
		// When super returns null, a new list is used, so the result always contains enter as its
		// last element.
		List<Object> list = super.getEmbeddedObjects();
		if (list == null){
			list = new LinkedList<Object>();
			
		}
		list.add(enter);
			
		return list;
	}
	@Override
	@SuppressWarnings("unchecked")
	public AgentList<? extends OrderSource> getPopulation() {
		return (AgentList<OrderSource>)super.getPopulation();
	}
	
	@Override
	public List<? extends OrderSource> agentsInRange(double distance) {
		return (List<? extends OrderSource>) super.agentsInRange(distance);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// The port and the enter block are torn down before the agent itself.
		out_order.onDestroy();
			enter.onDestroy();
				
		super.onDestroy();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		// Unlike onDestroy, the agent finishes first and enter afterwards.
		super.doFinish();
			enter.doFinish();
				
	}
}
