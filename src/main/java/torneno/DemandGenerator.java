/*
 * Periodically creates orders for one product and pushes each one into an embedded Enter block
 * whose output is mapped to this agent's port. A single timeout event first fires at model time
 * zero. On each firing it checks whether the current date falls inside timePeriod, asks the demand
 * object for a quantity indexed by ordersCount, scales it by demandCoefficient and, if
 * createOrdersCondition agrees, builds and configures an order. It then advances ordersCount and
 * asks the demand object for the next order date to re-arm the event. doCreate builds the Enter
 * block and the presentation, and doStart starts the event before the block.
 */
package torneno;

import com.alx.data.DateUtils;
import com.alx.data.basic.demand.BackorderBehavior;
import com.alx.data.basic.demand.IDemandType;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.no.period.ATimePeriod;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalPriority;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.EventOriginator;
import com.anylogic.engine.EventTimeout;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.LinkToAgentAnimationSettings;
import com.anylogic.engine.LinkToAgentAnimationSettingsImpl;
import com.anylogic.engine.LinkToAgentCollection;
import com.anylogic.engine.LinkToAgentStandardImpl;
import com.anylogic.engine.Port;
import com.anylogic.engine.Scale;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.LinkToAgentAnimator;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeCurve;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Enter;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is the order type that Enter carries; orders come from newOrder and are cast to T, whose
 * erased bound is Order.
 */
public class DemandGenerator<T extends Order> extends Agent {

	public Product product;
	public BackorderBehavior backorderBehavior;
	public IDemandType demand;
	public double eltDays;
	public double pricePerUnit;
	public MeasurementUnit priceUnit;
	public ATimePeriod timePeriod;
	public double minSplitRatio;
	/**
	 * Passed to the demand object both as the index for the quantity and for the next date; it
	 * counts every firing, including ones outside timePeriod or rejected by createOrdersCondition.
	 */
	public int ordersCount;
	/**
	 * Multiplier applied to every generated quantity; setupPlainVariablesDemandGenerator resets it
	 * to 1, and applyDemandCoefficient and removeDemandCoefficient change it.
	 */
	private double demandCoefficient;

	/**
	 * User code executed when an order enters the enter block
	 */
	public void onAtExit( T in ){
	}

	/**
	 * Factory hook for new orders; the result must be an Order, otherwise the cast in
	 * executeActionOf throws, the exception is printed and no order is sent for that firing.
	 */
	public Agent newOrder( ){
		return new Order();
	}

	/**
	 * Gate that receives the product and the quantity already scaled by demandCoefficient;
	 * returning false skips only the order, because ordersCount still advances and the event is
	 * still rescheduled.
	 */
	public boolean createOrdersCondition( Product product, double qty ){
		return true;
	}

	@Override
	public void setParametersToDefaultValues(){
		super.setParametersToDefaultValues();
	}

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDescriptors = createElementDescriptors(DemandGenerator.class);

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors(){
		return elementDescriptors;
	}

	@AnyLogicCustomProposalPriority(
		type = AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT
	)
	public static final Scale scale = new Scale(10.0)  ;

	public Scale getScale(){
		return scale;
	}

	/**
	 * The only event driving order generation; this agent starts it in doStart and reschedules it
	 * only through restart in executeActionOf.
	 */
	public EventTimeout event = new EventTimeout( this );
	@AnyLogicInternalCodegenAPI
	protected static final int STATECHART_COUNT = 0;
	public Enter<T> enter;

	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOf( EventTimeout _e ){
		if ( _e == event ) return "event";
		return super.getNameOf( _e );
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public EventTimeout.Mode getModeOf( EventTimeout _e ){
		if ( _e == event ) return EVENT_TIMEOUT_MODE_USER;
		return super.getModeOf( _e );
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double getFirstOccurrenceTime( EventTimeout _e ){
		if ( _e == event ) {
			// Zero days becomes model time zero, so the first firing happens at the start of the
			// model run.
			double startTime = 0.0;
			startTime = toModelTime( startTime, DAY );
			return startTime;
		}
		return super.getFirstOccurrenceTime( _e );
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double evaluateTimeoutOf( EventTimeout _e ){
		if ( _e == event ) {
			double timeout = 1.0;
			timeout = toModelTime ( timeout, DAY );
			return timeout;
		}
		return super.evaluateTimeoutOf( _e );
	}

	@AnyLogicInternalCodegenAPI
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void executeActionOf( EventTimeout _e ){
		if ( _e == event ) {
			EventTimeout event = _e;
			DemandGenerator self = this;
			// Firings outside timePeriod create no order but still fall through to the counter and
			// rescheduling below.
			if(timePeriod.contains(date())){
				double qty = demand.getOrderQuantity( ordersCount );
				// Due time is the current time plus eltDays days; for example, at time 10 with
				// eltDays 3 and day() equal to 1, the due time is 13.
				double dueTime = time()+eltDays*day();
				// For example, a demand quantity of 100 with a coefficient of 0.8 gives an order
				// of 80.
				double adjestedQty = qty*demandCoefficient;
				if(createOrdersCondition(product, adjestedQty)){
					try {
						T order = (T)newOrder( );
						// The order is created under this generator's owner rather than under the
						// generator, and is configured only after it has started.
						order.createAndStart( getOwner( ) );
						order.setupID();
						order.setProduct(product);
						order.setQuantity( adjestedQty  );
						order.setBackorderBehavior( backorderBehavior );
						order.setDueTime( dueTime );
						order.setPriceUnit( priceUnit );
						order.setPricePerUnit( pricePerUnit );
						order.setMinSplitRatio( minSplitRatio );
						
						// Handing the order to the Enter block triggers onAtEnter, and through it
						// onAtExit; the block then pushes the order out through enter.out, which
						// is mapped to port.
						self.enter.take( order );
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The counter is advanced before the next date is requested, so getOrderDate receives
			// the index of the upcoming order.
			ordersCount++;
			LocalDateTime nextOrderDate = demand.getOrderDate( ordersCount , DateUtils.DateToLocalDateTime( date() ) );
			if(nextOrderDate!=null){
				double nextOrderTime = dateToTime( DateUtils.LocalDateTimeToDate( nextOrderDate ) );
				// A null date or a date earlier than now leaves the event not restarted, which
				// ends generation. A date equal to now gives restart(0), so the event fires again
				// at the same time.
				if(nextOrderTime>=time()){
					event.restart( nextOrderTime-time() );
				}
			}
			return;
		}
		super.executeActionOf( _e );
	}

	@Override
	public String getNameOf( Agent _a ){
		if ( _a == enter ) return "enter";
		return super.getNameOf( _a );
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf( Agent _a ){
		return super.getAnimationSettingsOf( _a );
	}

	@Override
	public String getNameOf( AgentList< ? > _aColl ){
		return super.getNameOf( _aColl );
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf( AgentList< ? > _aColl ){
		return super.getAnimationSettingsOf( _aColl );
	}

	/**
	 * Builds the Enter block as an anonymous subclass so that each entering agent is routed to
	 * enterOnAtEnter.
	 */
	protected Enter<T> instantiateEnter( ){
		Enter<T> _res = new Enter<T>( getEngine(), this, null ){
				
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6304428222472546247L;

			@Override
			public void onAtEnter( T agent ){
				enterOnAtEnter( this, agent );
			}
		};
		return _res;
	}

	/**
	 * Every block parameter takes its library default; _sourceTable is not read.
	 */
	private void setupParametersEnter( Enter<T> _b, TableInput _sourceTable ){
		_b.locationType = _b._locationType_DefaultValue_xjal();
		_b.locationXYZInNetwork = _b._locationXYZInNetwork_DefaultValue_xjal();
		_b.addToCustomPopulation = _b._addToCustomPopulation_DefaultValue_xjal();
		_b.pushProtocol = _b._pushProtocol_DefaultValue_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateEnter( Enter<T> _b, TableInput _sourceTable ){
	}

	private void enterOnAtEnter( Enter<T> block, T agent  ){
		onAtExit(agent);
	}

	/**
	 * Coefficients stack by multiplication, except that a zero current value is replaced outright.
	 * For example, starting from 1, applying 0.5 gives 0.5, and then applying 2 gives 1.0.
	 */
	public void applyDemandCoefficient( double coefficient ){
		if ( demandCoefficient != 0 ) {
			demandCoefficient *= coefficient;
		} else {
			demandCoefficient = coefficient;
		}
	}

	/**
	 * Undoes applyDemandCoefficient by division. A coefficient within 1e-6 of zero cannot be
	 * divided out, so it only restores 1 when the current value is also near zero. For example,
	 * after applying 0 the value is 0, and removing 0 brings it back to 1.
	 */
	public void removeDemandCoefficient( double coefficient ){
		if ( Math.abs( coefficient ) < 0.000001 ) {
			if ( Math.abs( demandCoefficient ) < 0.000001 ) demandCoefficient = 1;
		} else {
			demandCoefficient /= coefficient;
		}
	}

	private double datasetUpdateTime(  ){
		return time();
	}

	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);
	@AnyLogicInternalCodegenAPI
	protected static final int shapeBodyId = 1;
	@AnyLogicInternalCodegenAPI
	protected static final int personId = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int SHAPE_NEXT_ID = 3;

	protected ShapeCurve shapeBody;
	protected ShapeGroup person;

	protected Level level;
	private Level[] levels;
	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;

	@AnyLogicInternalCodegenAPI
	@Override
	public int getViewAreas( Map< String, ViewArea > _output ){
		if ( _output != null ) {
			_output.put( "_origin_VA", _origin_VA );
		}
		return 1 + super.getViewAreas( _output );
	}

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined(){
		return false;
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isEmbeddedAgentPresentationVisible( Agent embeddedAgent ){
		return super.isEmbeddedAgentPresentationVisible( embeddedAgent );
	}

	/**
	 * The DX, DY and DZ arrays give the shapeBody point offsets from the shape origin; all three
	 * must have the same length, 18, to match the point count passed to ShapeCurve.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] shapeBodyPointsDX() {
		return new double[] { 0.0, 0.0, 3.446, -1.723, -3.446, -3.446, -3.446, 0.0, 6.892, 10.338, 10.338, 10.338, 8.615, 3.446, 6.892, 6.892, 6.892, 0.0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] shapeBodyPointsDY() {
		return new double[] { 0.0, 7.333, 3.667, 5.5, 7.333, 11.0, 12.833, 12.833, 12.833, 12.833, 11.0, 7.333, 5.5, 3.667, 7.333, 0.0, -5.5, -5.5 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] shapeBodyPointsDZ() {
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
	}

	@AnyLogicInternalCodegenAPI
	private void initializeLevel(  ){
		level.addAll( new LevelElement[0] );
	}

	public Level[] getLevels(  ){
		return levels;
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBP0(  ){
		// shapeBody must exist before createPersistentElementsAP0 runs, because the person group
		// takes it as a child.
		shapeBody = new ShapeCurve ( 
		true, 
		-3.446, 
		-12.833, 
		null, 
		ColorConstants.cornflowerBlue, 
		18, 
		true, 
		shapeBodyPointsDX(), 
		shapeBodyPointsDY(), 
		true, 
		1.0, 
		LINE_STYLE_SOLID
	) ;

	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsAP0(  ){
		person = new ShapeGroup (
		this,
		SHAPE_DRAW_2D, 
		true, 
		435.0, 
		190.0, 
		0.0, 
		0.0,
		new Object[] {
			
			shapeBody
		}
	) ;

	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBS0(  ){
	}

	private void instantiatePersistentElements(  ){
		// This single level is the only entry in levels and is the level that presentation wraps
		// in doCreate.
		level = new Level( this, "level", SHAPE_DRAW_2D3D, 0.0, true, true );
		levels = new Level[] {
		
		level};
		createPersistentElementsBP0();
	}

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape(  ){
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape(  ){
		return icon;
	}

	public Port<Object, Object> port = new Port<Object, Object>( this );

	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOf( Port< ?, ? > _p ){
		if ( _p == port ) return "port";
		return super.getNameOf( _p );
	}

	/**
	 * This constructor builds the Enter block and the persistent shapes at once; the no-argument
	 * constructor leaves that to instantiateBaseStructure_xjal.
	 */
	public DemandGenerator( Engine _engine, Agent _owner, AgentList< ? extends DemandGenerator > _ownerPopulation ){
		super( _engine, _owner, (AgentList)_ownerPopulation );
		instantiateBaseStructureThis();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onOwnerChanged_xjal(  ){
		super.onOwnerChanged_xjal();
		// References are rebuilt whenever the owner changes.
		setupReferences();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void instantiateBaseStructure_xjal(  ){
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis(  ){
		enter = instantiateEnter( );
		instantiatePersistentElements( );
		setupReferences( );
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences(  ){
	}

	public DemandGenerator(  ){
	}

	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations(){
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void doCreate(){
		super.doCreate();
		instantiatePopulations();
		setupPlainVariablesDemandGenerator();
		final Map< String, Set< ? > > usdMapping = ( getRootAgent().< ExtRootModelAgent >ext( ExtRootModelAgent.class ) ).< Set< ? > >getCustomObject( "UsdCollections", () -> new LinkedHashMap<>() );
		createPersistentElementsAP0();
		initializeLevel( );
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup (
		this,
		true, 
		0.0, 
		0.0, 
		0.0, 
		0.0,
		new Object[] { level }
	) ;
		instantiatePopulations();
		icon = new ShapeModelElementsGroup (
		this,
		(ModelElementDescriptorUtils[])getElementProperty( "torneno.DemandGenerator.icon", "modelElementDescriptors" ),
		new Object[] { person }
	) ;
		// Shifts the icon group so it lines up with the person shape, which sits at 435, 190.
		icon.setIconOffsets( 430.0, 170.0 );
		double x = 500.0;
		double y = 500.0;
		double z = 0.0;
		setupSpace( x, y, z );
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		// The block's parameters must be set before createAsEmbedded, which creates the block with
		// them.
		setupParametersEnter(enter, null);
		doBeforeCreateEnter( enter, null );
		enter.createAsEmbedded();
		// Makes agents leaving the Enter block exit this agent through port.
		port.map( enter.out );
		setupInitialConditions_xjal( DemandGenerator.class );
		createPersistentElementsBS0();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void doStart(){
		super.doStart();
		// The event is started before the Enter block; the first firing only happens once the
		// engine runs at time zero, by which point the block has been started.
		event.start();
		enter.startAsEmbedded();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal(){
		setupPlainVariablesDemandGenerator();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariablesDemandGenerator(){
		ordersCount = 0;
		demandCoefficient = 1;
	}

	/**
	 * Returns the owner when it is a Demand agent, and null for any other owner or none.
	 */
	public Demand get_Demand(){
		final Agent owner = getOwner();
		if ( owner instanceof Demand ) return( Demand )owner;
		return null;
	}

	@AnyLogicInternalCodegenAPI
	public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal = new LinkToAgentAnimationSettingsImpl (
		false, 
		ColorConstants.black, 
		1.0, 
		LINE_STYLE_SOLID, 
		ARROW_NONE, 
		0
	) ;

	public LinkToAgentCollection< Agent, Agent > connections = new LinkToAgentStandardImpl< Agent, Agent > ( 
		this, 
		_connections_commonAnimationSettings_xjal
	) ;

	public LinkToAgentCollection< ? extends Agent, ? extends Agent > getLinkToAgentStandard_xjal(){
		return connections;
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6304428221395384003L;

	@AnyLogicInternalCodegenAPI
	@Override
	public void drawLinksToAgents( boolean _underAgents, LinkToAgentAnimator _animator ){
		super.drawLinksToAgents( _underAgents, _animator );
		// Connection links are drawn only in the pass beneath agents.
		if ( _underAgents ) {
		_animator.drawLink( this, connections, true, true );
		}
	}

	@Override
	public List< Object > getEmbeddedObjects(  ){
		List< Object > list = super.getEmbeddedObjects();
		// The superclass may return null, in which case a new list is made so that enter can still
		// be reported as embedded.
		if ( list == null ) {
			list = new LinkedList<>();
		}
		list.add( enter );
		return list;
	}

	@Override
	public AgentList< ? extends DemandGenerator > getPopulation(){
		return (AgentList<? extends DemandGenerator>)super.getPopulation();
	}

	@Override
	public List< ? extends DemandGenerator > agentsInRange( double _sqDistance ){
		return (List<? extends DemandGenerator>)super.agentsInRange( _sqDistance );
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isLoggingToDB( EventOriginator _eventOriginator ){
		// Keeps firings of the order event out of database logging.
		if ( _eventOriginator == event ) return false;
		return super.isLoggingToDB( _eventOriginator );
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onDestroy(){
		// Releases the event, the port and the Enter block before the superclass tears the agent
		// down.
		event.onDestroy();
		port.onDestroy();
		enter.onDestroy();
		super.onDestroy();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void doFinish(  ){
		super.doFinish();
		// Finishes the embedded Enter block after this agent's own finish.
		enter.doFinish();
	}

}
