/*
 * An embedded process block that takes shipment agents in through port in and passes each one
 * through the PlainTransfer unloadShipment. On entry that block runs the shipment hook, processes
 * and fulfils every order the shipment carries for the owning facility, then detaches and destroys
 * those orders and advances the shipment's destination index. The shipment then moves into a
 * zero-time Delay whose output is mapped to port out. The constructor or
 * instantiateBaseStructure_xjal builds both blocks and the icon shapes. doCreate then sets
 * parameters, creates the blocks and wires in → unloadShipment → delay → out. doStart starts the
 * blocks, and onDestroy and doFinish pass on to them. The owner agent must implement IFacility,
 * because the entry hook casts getOwner() to it.
 */
package torneno;

import com.alx.data.simulation.model.IFacility;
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
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.libraries.processmodeling.Delay;
import com.anylogic.libraries.processmodeling.PlainTransfer;

import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is the shipment type flowing through unloadShipment; O is the order type that each matching
 * IOrder is cast to before processOrder is called.
 */
public class UnloadShipment<T extends Shipment, O extends Order> extends Agent {
	
	
	/**
	 * Called once per shipment on entry, before any of its orders are touched; empty here, and
	 * being public and non-final it can be overridden to add per-shipment work.
	 */
	public void processShipment(T shipment) {
		
	}
	
	/**
	 * Called for each order addressed to the owning facility, just before that order's fulfilled()
	 * call; empty here.
	 */
	public void processOrder(O order) {
		
	}
	
	@Override
	public void setParametersToDefaultValues() {

	    // This block has no parameters of its own, so only the inherited defaults are reset.
	    super.setParametersToDefaultValues();    
	}
	
	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(UnloadShipment.class);
	
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;
	
	public PlainTransfer<T> unloadShipment;
	
	public Delay<Agent> delay;
	
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors()
	{
		return elementDesciptors_xjal;
	}
	
	@Override
	public String getNameOf(Agent ao)
	{
		// Matched by reference identity, so only the two embedded blocks get these names; anything
		// else falls through to the inherited lookup.
		if( ao == unloadShipment )
			return "unloadShipment";
		if( ao == delay )
			return "delay";
		return super.getNameOf(ao);
	}
	
	@Override
	public AgentAnimationSettings getAnimationSettingsOf(Agent ao) {
		return super.getAnimationSettingsOf(ao);
	}
	
	@Override
	public String getNameOf( AgentList<?> aolist )
	{
		return super.getNameOf(aolist);
	}
	
	@Override
	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist) {
		return super.getAnimationSettingsOf(aolist);
	}
	
	/**
	 * Anonymous subclass: it keeps the block out of database logging and routes every entering
	 * shipment to _unloadShipment_onEnter_xjal.
	 */
	protected PlainTransfer<T> instantiate_unloadShipment_xjal()
	{
		PlainTransfer<T> _result_xjal =
			new PlainTransfer<T>(getEngine(),this,null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 758869177019506456L;
	
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB( LoggingType loggingType )
			{
				return false;
			}
			@Override
			public void onEnter( T agent )
			{
				_unloadShipment_onEnter_xjal(this, agent);
			}
		};
		
		return
			_result_xjal;
	}
	
	private void setupParameters_unloadShipment_xjal( PlainTransfer<T> self, TableInput _t )
	{
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_unloadShipment_xjal( PlainTransfer<T> self, TableInput _t )
	{
	}
	
	protected Delay<Agent> instantiate_delay_xjal()
	{
		Delay<Agent> _result_xjal =
			new Delay<Agent>(getEngine(),this,null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 758868901066738200L;
	
			// The delay duration comes from _delay_delayTime_xjal and is read in seconds, as
			// getUnitsForCodeOf_delayTime reports.
			public double delayTime( Agent agent )
			{
				return _delay_delayTime_xjal(this, agent);
			}
		
			@AnyLogicInternalCodegenAPI
			public TimeUnits getUnitsForCodeOf_delayTime()
			{
				return SECOND;
			}
		};
		
		return
			_result_xjal;
	}
	
	/**
	 * Every setting takes the block's default except maximumCapacity, which is turned on so the
	 * block does not bound how many agents it holds at once.
	 */
	private void setupParameters_delay_xjal( Delay<Agent> self, TableInput _t )
	{
		self.type = self._type_DefaultValue_xjal();
		self.capacity = self._capacity_DefaultValue_xjal();
		self.maximumCapacity = true;
		self.entityLocation = self._entityLocation_DefaultValue_xjal();
		self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
		self.restoreEntityLocationOnExit = self._restoreEntityLocationOnExit_DefaultValue_xjal();
		self.forceStatisticsCollection = self._forceStatisticsCollection_DefaultValue_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_delay_xjal( Delay<Agent> self, TableInput _t )
	{
	}
	
	/**
	 * Runs while the shipment passes through unloadShipment. The order of steps is: shipment hook,
	 * then fulfil all matching orders, then remove and destroy them, then advance
	 * destinationIndex.
	 */
	private void _unloadShipment_onEnter_xjal( PlainTransfer<T> self, T agent )
	{
		processShipment(agent);
		// Fulfil every order delivered to this facility, then detach and destroy them
		for(IOrder order : agent.getOrders((IFacility)getOwner())) {
			// O erases to Order, so an IOrder that is not an Order fails here with
			// ClassCastException before processOrder runs.
			processOrder((O) order);
			order.fulfilled();
		}
			
		// The orders are queried again after fulfilment, so no order is removed or destroyed until
		// every matching order has been fulfilled.
		for(IOrder order : agent.getOrders((IFacility)getOwner())) {
			// Removal happens on the shipment's full order list, so later stops no longer see this
			// order.
			agent.getOrders().remove(order);
			// Only orders that are agents are deleted and marked destroyed; other IOrder objects
			// are just dropped from the list.
			if(order instanceof Agent) {
				((Agent)order).deleteSelf();
				((Agent)order).setDestroyed();
			}
		}
		
		// Runs even when no order matched, so every pass through this block moves the shipment on
		// by one destination, for example from index 2 to 3.
		agent.destinationIndex++;
	}
	
	private double _delay_delayTime_xjal( Delay<Agent> self, Agent agent )
	{
		// The delay is always zero, so shipments leave delay at the same model time they entered
		// it.
		return 0.0;
	}
	
	private double _datasetUpdateTime_xjal()
	{
		// Data sets are stamped with the current model time.
		return
		time();
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _iconInfoIn_Font = new Font( "SansSerif", 0, 10 );
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _iconInfoIn1_Font = UnloadShipment._iconInfoIn_Font;
	
	/**
	 * Shape ids run from 1 to 12 in icon order; _SHAPE_NEXT_ID_xjal is the first unused id.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline = 1;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle1 = 2;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _oval = 3;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline1 = 4;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _oval1 = 5;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _line = 6;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline2 = 7;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle = 8;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle2 = 9;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle3 = 10;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _iconInfoIn = 11;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _iconInfoIn1 = 12;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 13;
	
	protected ShapePolyLine polyline;
	
	protected ShapeRectangle rectangle1;
	
	protected ShapeOval oval;
	
	protected ShapePolyLine polyline1;
	
	protected ShapeOval oval1;
	
	protected ShapeLine line;
	
	protected ShapePolyLine polyline2;
	
	protected ShapeRectangle rectangle;
	
	protected ShapeRectangle rectangle2;
	
	protected ShapeRectangle rectangle3;
	
	protected ShapeText iconInfoIn;
	
	protected ShapeText iconInfoIn1;
	
	protected Level level;
	
	private Level[] _getLevels_xjal;
	
	public Level[] getLevels()
	{
		return this._getLevels_xjal;
	}
	
	protected ShapeTopLevelPresentationGroup presentation;
	
	protected ShapeModelElementsGroup icon;
	
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}
	
	
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
		boolean _v = super.isEmbeddedAgentPresentationVisible(_a);
		if (!_v) return false;
		return true;
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected final static double[] _polyline_pointsDX_xjal()
	{
		// Offsets from the polyline's origin at (-40, 15): the four points trace a 62-by-30 box
		// reaching up to y = -15, so it spans x from -40 to 22.
		return
			new double[] {0, 62, 62, 0};
	}
	
	@AnyLogicInternalCodegenAPI
	protected final static double[] _polyline_pointsDY_xjal()
	{
		return
			new double[] {0, 0, -30, -30};
	}
	
	@AnyLogicInternalCodegenAPI
	protected final static double[] _polyline_pointsDZ_xjal()
	{
		return
			new double[] {0, 0, 0, 0};
	}
	
	@AnyLogicInternalCodegenAPI
	protected final static double[] _polyline1_pointsDX_xjal()
	{
		return
			new double[] {0, 0, 5, 8, 8};
	}
	
	@AnyLogicInternalCodegenAPI
	protected final static double[] _polyline1_pointsDY_xjal()
	{
		return
			new double[] {0, -7, -7, -4, 0};
	}
	
	@AnyLogicInternalCodegenAPI
	protected final static double[] _polyline1_pointsDZ_xjal()
	{
		return
			new double[] {0, 0, 0, 0, 0};
	}
	
	@AnyLogicInternalCodegenAPI
	protected final static double[] _polyline2_pointsDX_xjal()
	{
		return
			new double[] {0, 3, 0};
	}
	
	@AnyLogicInternalCodegenAPI
	protected final static double[] _polyline2_pointsDY_xjal()
	{
		return
			new double[] {0, -3, -6};
	}
	
	@AnyLogicInternalCodegenAPI
	protected final static double[] _polyline2_pointsDZ_xjal()
	{
		return
			new double[] {0, 0, 0};
	}
	
	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() 
	{
		// The level holds no elements of its own; the icon shapes are grouped separately in icon.
		this.level.addAll(
			new LevelElement[0]
		);
	}
	
	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn_SetDynamicParams_xjal( com.anylogic.engine.presentation.ShapeText shape )
	{
		// Shows how many agents have entered unloadShipment; refreshed on every dynamic-property
		// update of the text.
		shape.setText(
			unloadShipment.in.count()
		);
	}
	
	
	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn1_SetDynamicParams_xjal( com.anylogic.engine.presentation.ShapeText shape )
	{
		// Shows how many agents have left unloadShipment, that is, how many have been handed to
		// delay.
		shape.setText(
			unloadShipment.out.count()
		);
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal()
	{
		polyline = new ShapePolyLine(
			SHAPE_DRAW_2D, 
			true,
			-40, 
			15, 
			0, 
			null,
			ColorConstants.sandyBrown, 
			4, 
			_polyline_pointsDX_xjal(), 
			_polyline_pointsDY_xjal(), 
			_polyline_pointsDZ_xjal(), 
			true,
			10, 
			1, 
			LINE_STYLE_SOLID
		);
		rectangle1 = new ShapeRectangle(
			SHAPE_DRAW_2D, 
			true,
			-35, 
			-6, 
			0, 
			0, 
			ColorConstants.white, 
			null,
			15, 
			10, 
			10, 
			2, 
			LINE_STYLE_SOLID
		);
		oval = new ShapeOval(
			SHAPE_DRAW_2D, 
			true,
			-31.25, 
			5.75, 
			0, 
			0, 
			ColorConstants.white, 
			ColorConstants.sandyBrown,
			2.25, 
			2.25, 
			10, 
			2, 
			LINE_STYLE_SOLID
		);
		polyline1 = new ShapePolyLine(
			SHAPE_DRAW_2D, 
			true,
			-19, 
			3, 
			0, 
			ColorConstants.white, 
			null, 
			5, 
			_polyline1_pointsDX_xjal(), 
			_polyline1_pointsDY_xjal(), 
			_polyline1_pointsDZ_xjal(), 
			true,
			10, 
			2, 
			LINE_STYLE_SOLID
		);
		oval1 = new ShapeOval(
			SHAPE_DRAW_2D, 
			true,
			-17, 
			5.75, 
			0, 
			0, 
			ColorConstants.white, 
			ColorConstants.sandyBrown,
			2.25, 
			2.25, 
			10, 
			2, 
			LINE_STYLE_SOLID
		);
		line = new ShapeLine(
			SHAPE_DRAW_2D, 
			true,
			-8, 
			0, 
			0, 
			ColorConstants.white, 
			7, 
			0, 
			0, 
			2, 
			10, 
			LINE_STYLE_SOLID
		);
		polyline2 = new ShapePolyLine(
			SHAPE_DRAW_2D, 
			true,
			-4, 
			3, 
			0, 
			ColorConstants.white, 
			null, 
			3, 
			_polyline2_pointsDX_xjal(), 
			_polyline2_pointsDY_xjal(), 
			_polyline2_pointsDZ_xjal(), 
			false,
			10, 
			2, 
			LINE_STYLE_SOLID
		);
		rectangle = new ShapeRectangle(
			SHAPE_DRAW_2D, 
			true,
			1, 
			2, 
			0, 
			0, 
			ColorConstants.white, 
			null,
			6, 
			6, 
			10, 
			2, 
			LINE_STYLE_SOLID
		);
		rectangle2 = new ShapeRectangle(
			SHAPE_DRAW_2D, 
			true,
			11, 
			2, 
			0, 
			0, 
			ColorConstants.white, 
			null,
			6, 
			6, 
			10, 
			2, 
			LINE_STYLE_SOLID
		);
		rectangle3 = new ShapeRectangle(
			SHAPE_DRAW_2D, 
			true,
			6, 
			-7, 
			0, 
			0, 
			ColorConstants.white, 
			null,
			6, 
			6, 
			10, 
			2, 
			LINE_STYLE_SOLID
		);
		// Inbound counter placed left of the icon and right-aligned, so its digits grow leftward;
		// iconInfoIn1 sits at x = 25, left-aligned, and grows rightward.
		iconInfoIn = new ShapeText(
			SHAPE_DRAW_2D, 
			true,
			-42, 
			1, 
			0, 
			0, 
			ColorConstants.blue, 
			"0",
			_iconInfoIn_Font, 
			ALIGNMENT_RIGHT
		)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 758869091308903945L;

			@Override
		    public void updateDynamicProperties() 
			{
				// The text is set before the inherited update so the new count is drawn in the
				// same refresh.
				_iconInfoIn_SetDynamicParams_xjal(
					this
				);
		        
				super.updateDynamicProperties();
			}
		};
		iconInfoIn1 = new ShapeText(
			SHAPE_DRAW_2D, 
			true,
			25, 
			1, 
			0, 
			0, 
			ColorConstants.blue, 
			"0",
			_iconInfoIn1_Font, 
			ALIGNMENT_LEFT
		)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 758869091308903945L;

			@Override
		    public void updateDynamicProperties() 
			{
				_iconInfoIn1_SetDynamicParams_xjal(
					this
				);
		        
				super.updateDynamicProperties();
			}
		};
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}
	
	private void instantiatePersistentElements_xjal()
	{
		// The level is created before the shapes, and _getLevels_xjal exposes it as the only
		// level.
		this.level = new Level( 
			this, 
			"level", 
			SHAPE_DRAW_2D3D, 
			0, 
			true, 
			true 
		);
		this._getLevels_xjal = new Level[] { this.level };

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
	 * Outer ports: in is mapped onto unloadShipment.in and out onto delay.out in doCreate, so
	 * agents pass straight through this agent's boundary.
	 */
	public Port<Object, Object> out = new Port<Object, Object>( this );
	
	public Port<Object, Object> in = new Port<Object, Object>( this );
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 758869177271094025L;
	
	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOf( Port<?,?> _p )
	{
		if( _p == out )
			return "out";
		if( _p == in )
			return "in";
		return super.getNameOf(_p);
	}
	
	/**
	 * Builds the blocks and shapes at once; the no-argument constructor leaves them null until
	 * instantiateBaseStructure_xjal runs.
	 */
	public UnloadShipment(final Engine engine,final Agent owner,final AgentList<? extends UnloadShipment> ownerPopulation)
	{
		super( engine, owner, (AgentList)ownerPopulation );
		instantiateBaseStructureThis_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void onOwnerChanged_xjal()
	{
		// References are re-established after an owner change; the entry hook reads the owner
		// through getOwner() at each entry.
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void instantiateBaseStructure_xjal()
	{
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal()
	{
		// The blocks are created before the shapes, because the counter texts read
		// unloadShipment's ports when they update.
		unloadShipment = instantiate_unloadShipment_xjal();
		delay = instantiate_delay_xjal();
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal()
	{
	}
	
	public UnloadShipment()
	{
	}
	
	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations_xjal()
	{
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void doCreate()
	{
		super.doCreate();
		instantiatePopulations_xjal();
		setupPlainVariables_UnloadShipment_xjal();
		// Fetches the root agent's custom object under the key UsdCollections, passing a factory
		// that makes an empty LinkedHashMap.
		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<String, Set<?>>());
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup( this, true, 0, 0, 0, 0, new Object[] { level } );
		instantiatePopulations_xjal();
		// Groups the twelve shapes into the block's icon in id order, using descriptors read from
		// the element properties.
		icon = new ShapeModelElementsGroup( 
			this, 
			(ModelElementDescriptorUtils[]) getElementProperty( "torneno.UnloadShipment.icon", "modelElementDescriptors" ),
			new Object[] { 
				polyline, 
				rectangle1, 
				oval, 
				polyline1, 
				oval1, 
				line, 
				polyline2, 
				rectangle, 
				rectangle2, 
				rectangle3, 
				iconInfoIn, 
				iconInfoIn1
			}
		);
		// The x offset of -40 matches the left edge of the background polyline.
		icon.setIconOffsets( 
			-40, 
			0
		);
		final double _x_xjal = 
			500.0;
		final double _y_xjal = 
			500.0;
		final double _z_xjal = 
			0.0;
		// A 500 by 500 flat space, with steps disabled and user-defined network and layout.
		setupSpace( _x_xjal, _y_xjal, _z_xjal );
		disableSteps();
		setNetworkUserDefined();
		setLayoutType( LAYOUT_USER_DEFINED );
		// For each block, parameters are set and the pre-create hook runs before createAsEmbedded,
		// so the block is created with its final settings.
		setupParameters_unloadShipment_xjal( unloadShipment, null );
		doBeforeCreate_unloadShipment_xjal( unloadShipment, null );
		unloadShipment.createAsEmbedded( );
		setupParameters_delay_xjal( delay, null );
		doBeforeCreate_delay_xjal( delay, null );
		delay.createAsEmbedded( );
		{
			final Port _from_xjal = 
				in;
			final Port _to_xjal =
				unloadShipment.in;
			// map forwards the outer port to the inner one in the same direction, while connect
			// below links one sibling's output to the next sibling's input.
			_from_xjal.map( _to_xjal );
		}
		{
			final Port _from_xjal = 
				unloadShipment.out;
			final Port _to_xjal =
				delay.in;
			_from_xjal.connect( _to_xjal );
		}
		{
			final Port _from_xjal = 
				out;
			final Port _to_xjal =
				delay.out;
			_from_xjal.map( _to_xjal );
		}
		setupInitialConditions_xjal(UnloadShipment.class);
		_createPersistentElementsBS0_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void doStart()
	{
		super.doStart();
		// The blocks start only after the agent itself has started.
		unloadShipment.startAsEmbedded( );
		delay.startAsEmbedded( );
	}
	
	@AnyLogicInternalCodegenAPI
	@SuppressWarnings("unused")
	public void setupPlainVariables_xjal()
	{
		setupPlainVariables_UnloadShipment_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	@SuppressWarnings("unused")
	private void setupPlainVariables_UnloadShipment_xjal()
	{
	}
	
	@Override
	public java.util.List<Object> getEmbeddedObjects()
	{
		java.util.List<Object> list = super.getEmbeddedObjects();
		// The inherited list may be null, so a fresh list is made before the two blocks are added.
		if( list == null )
			list = new LinkedList<Object>();
		list.add( this.unloadShipment );
		list.add( this.delay );
		return list;
	}
	
	@Override
	public AgentList<? extends UnloadShipment> getPopulation()
	{
		return (AgentList<? extends UnloadShipment>)super.getPopulation();
	}
	
	@Override
	public List<? extends UnloadShipment> agentsInRange(double distance)
	{
		return super.agentsInRange(distance);
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void onDestroy()
	{
		// Ports are released first, then the embedded blocks, then the agent itself.
		out.onDestroy();
		in.onDestroy();
		unloadShipment.onDestroy();
		delay.onDestroy();
		super.onDestroy();
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void doFinish()
	{
		super.doFinish();
		// The blocks finish after the agent's own finish step.
		unloadShipment.doFinish();
		delay.doFinish();
	}
}
