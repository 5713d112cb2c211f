/*
 * Assembles N vehicles into one shipment as a process-modeling agent. Shipment agents arriving on
 * the order port wait in an embedded Wait block, and vehicles arriving on the inVehicles port are
 * absorbed by an embedded Sink. Each arriving vehicle lowers the vehiclesExpected counter of the
 * shipment it refers to, and the decrement that reaches zero frees that shipment so it leaves
 * through the shipment port. One millisecond after each arrival an attachEvent fires and calls the
 * onAttachVehicle hook, while the Wait's enter and remove callbacks call onShipmentEnter and
 * onShipmentExit. The rest builds the icon shapes and level, and drives the blocks through create,
 * start, finish and destroy after this agent's own steps.
 */
package torneno;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AnyLogicInternalAPI;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.DynamicEvent;
import com.anylogic.engine.Port;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Sink;
import com.anylogic.libraries.processmodeling.Wait;

import java.awt.Font;
import java.util.List;
import java.util.Map;

/**
 * <i>This module is based on the Process modeling library.</i><br/>
 * This module provides the possibility to assembly N vehicles to 1 shipment.
 *
 */
public class PickupVehicles extends Agent {

	/**
	 * Hook run by attachEvent one millisecond after a vehicle enters the sink, so by then that
	 * vehicle's shipment counter is already lowered and the shipment may already be freed; empty
	 * here, a subclass can override it.
	 */
	public void onAttachVehicle(Vehicle vehicle) {

	}

	/**
	 * Hook reached from the Wait block's onEnter as each shipment arrives through the order port;
	 * empty here.
	 */
	public void onShipmentEnter(Shipment shipment){

    }

    /**
     * Hook reached from the Wait block's onRemove callback for a shipment; empty here.
     */
    public void onShipmentExit(Shipment shipment){

    }

	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
	}

	/**
	 * Built once per class from PickupVehicles.class and shared by every instance;
	 * getElementDesciptors hands back this same map.
	 */
	@AnyLogicInternalCodegenAPI private static Map<String,IElementDescriptor> elementDescriptors = createElementDescriptors( PickupVehicles.class );

	/** Returns a map with descriptors of the root elements contained in agent PickupVehicles */
	@AnyLogicInternalCodegenAPI
	public java.util.Map<String,IElementDescriptor> getElementDesciptors(){
		return elementDescriptors;
	}

	/**
	 * Creating the DynamicEvent schedules it dt from now in model time units; the returned event
	 * carries the vehicle that onAttachVehicle will receive.
	 */
	public attachEvent create_attachEvent(double dt, Vehicle vehicle) {
		return new attachEvent(this, dt, vehicle);
	}

	/**
	 * Same as above, but dt is read in the given units; sinkOnEnter uses this form with 1
	 * millisecond.
	 */
	public attachEvent create_attachEvent(double dt, TimeUnits _units, Vehicle vehicle) {
		return new attachEvent(this, dt, _units, vehicle);
	}

	@AnyLogicInternalAPI
	public attachEvent create_attachEvent_absoluteTime_xjal(double t, Vehicle vehicle) {
		// Passes absolute as true, so t is taken as a model time rather than a delay from now.
		return new attachEvent(this, t, true, vehicle);
	}

	/**
	 * One-shot event holding a single vehicle; when it fires it routes that vehicle back to its
	 * owning PickupVehicles through on_attachEvent_xjal.
	 */
	public static class attachEvent extends DynamicEvent
	{
		public attachEvent(PickupVehicles ao, double dt, Vehicle vehicle) {
			this(ao, dt, false, vehicle);
		}

		public attachEvent(PickupVehicles ao, double dt, TimeUnits _units, Vehicle vehicle) {
			this(ao, dt, _units, false, vehicle);
		}

		/**
		 * The relative-time constructors end here or in the units variant below; the superclass
		 * gets the owner, the time and the absolute flag, and the vehicle is kept for execute.
		 */
		public attachEvent(PickupVehicles ao, double t, boolean absolute, Vehicle vehicle) {
			super(ao, t, absolute);
			this.vehicle = vehicle;
		}

		public attachEvent(PickupVehicles ao, double t, TimeUnits _units, boolean absolute, Vehicle vehicle) {
			super(ao, t, _units, absolute);
			this.vehicle = vehicle;
		}

		/**
		 * Public and not final, so it can be reassigned before the event fires; execute reads
		 * whatever it holds then.
		 */
		public Vehicle vehicle;

		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = -8601865013081056451L;
		@AnyLogicInternalCodegenAPI
		@Override
		public void execute() {
			// Base event behaviour runs first; the cast of the owner back to PickupVehicles holds
			// because every constructor takes a PickupVehicles.
			super.execute();
			((PickupVehicles)getAgent()).on_attachEvent_xjal(vehicle);
		}
	}

	/**
	 * Bridge from the scheduled event to the overridable hook.
	 */
	@AnyLogicInternalCodegenAPI public void on_attachEvent_xjal(Vehicle vehicle) {
        onAttachVehicle(vehicle);
	}

	/** Number of embedded statecharts */
	@AnyLogicInternalCodegenAPI
	protected final static int _STATECHART_COUNT_xjal = 0;

	// Elements
	public Wait<Shipment> wait;
	/**
	 * The sink absorbs vehicles from inVehicles, while wait holds shipments from order until their
	 * vehicles have arrived.
	 */
	public Sink<Vehicle> sink;

	// Element name mappings
	/**
	 * Return symbolic name of the given embedded agent.
	 * @return symbolic name of the agent or <code>null</code>.
	 * @see com.anylogic.engine.Agent#getNameOf(Agent)
	 */
	@Override
	public java.lang.String getNameOf(com.anylogic.engine.Agent ao) {
		// Identity comparison, so only these exact block instances get a name; anything else goes
		// to the superclass.
		if (ao == wait)
			return "wait";
		if (ao == sink)
			return "sink";
		return super.getNameOf(ao);
	}

	/**
	 * Return animation settings of the given embedded agent.
	 * @return animation settings of the given embedded agent, or <code>null</code> if agent is not found.
	 * @see com.anylogic.engine.Agent#getAnimationSettingsOf(Agent)
	 */
	@Override
	public com.anylogic.engine.presentation.AgentAnimationSettings getAnimationSettingsOf(com.anylogic.engine.Agent ao) {
		return super.getAnimationSettingsOf(ao);
	}

	/**
	 * Return symbolic name of the given embedded collection of agents.
	 * @return symbolic name of the collection or <code>null</code>.
	 * @see com.anylogic.engine.Agent#getNameOf(AgentList)
	 */
	@Override
	public java.lang.String getNameOf(com.anylogic.engine.AgentList<?> aolist) {
		return super.getNameOf(aolist);
	}

	/**
	 * Return animation settings of the given embedded collection of agents.
	 * @return animation settings of the given embedded collection of agents, or <code>null</code> if collection is not found.
	 * @see com.anylogic.engine.Agent#getAnimationSettingsOf(AgentList)
	 */
	@Override
	public com.anylogic.engine.presentation.AgentAnimationSettings getAnimationSettingsOf(com.anylogic.engine.AgentList<?> aolist) {
		return super.getAnimationSettingsOf(aolist);
	}

	/**
	 * Create an instance of process modeling object 'Wait' for embedded element 'wait'.
	 */
	protected com.anylogic.libraries.processmodeling.Wait<Shipment> instantiate_wait_xjal() {
		// Anonymous Wait subclass that turns off database logging and forwards enter and remove
		// callbacks to this agent's private handlers; typed to Shipment, so only shipments pass
		// through it.
		com.anylogic.libraries.processmodeling.Wait<Shipment> result = new com.anylogic.libraries.processmodeling.Wait<Shipment>( getEngine(), PickupVehicles.this, null ){

			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8601865013891358851L;
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(com.anylogic.engine.database.LoggingType loggingType){
				return false;
			}

			@Override
			public void onEnter(Shipment agent) {
				waitOnEnter(this, agent);

			}

			@Override
			public void onRemove(Shipment agent) {
				waitOnRemove(this, agent);

			}

		};
		return result;
	}

	/**
	 * Set up parameters of <b>wait</b> element.
	 */
	private void setupParametersWait( Wait<Shipment> self, com.anylogic.engine.database.TableInput table ){
		// setup parameters
		self.capacity = self._capacity_DefaultValue_xjal();
		// Unlike the other Wait settings this one is not left at its default; maximumCapacity true
		// lets the Wait hold any number of shipments, so a new order is never refused while
		// earlier shipments still wait for vehicles.
		self.maximumCapacity = true;
		self.entityLocation = self._entityLocation_DefaultValue_xjal();
		self.enableTimeout = self._enableTimeout_DefaultValue_xjal();
		self.enablePreemption = self._enablePreemption_DefaultValue_xjal();
		self.queuing = self._queuing_DefaultValue_xjal();
		self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
		self.restoreEntityLocationOnExit = self._restoreEntityLocationOnExit_DefaultValue_xjal();
		self.forceStatisticsCollection = self._forceStatisticsCollection_DefaultValue_xjal();

	}

	/**
	 * Specifies some non-default settings before actual setup of <b>wait</b> element.
	 */
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateWait( Wait<Shipment> self, com.anylogic.engine.database.TableInput table ) {

	}

	/**
	 * Create an instance of process modeling object 'Sink' for embedded element 'sink'.
	 */
	protected com.anylogic.libraries.processmodeling.Sink<Vehicle> instantiate_sink_xjal() {
		// Anonymous Sink subclass that turns off database logging and sends each entering vehicle
		// to sinkOnEnter.
		com.anylogic.libraries.processmodeling.Sink<Vehicle> result = new com.anylogic.libraries.processmodeling.Sink<Vehicle>( getEngine(), PickupVehicles.this, null ){

			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8601865013891342740L;
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(com.anylogic.engine.database.LoggingType loggingType){
				return false;
			}

			@Override
			public void onEnter(Vehicle agent) {
				sinkOnEnter(this, agent);

			}

		};
		return result;
	}

	/**
	 * Set up parameters of <b>sink</b> element.
	 */
	private void setupParametersSink( Sink<Vehicle> self, com.anylogic.engine.database.TableInput table ){

	}

    /**
	 * Specifies some non-default settings before actual setup of <b>sink</b> element.
	 */
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateSink( Sink<Vehicle> self, com.anylogic.engine.database.TableInput table ) {

	}

	// Wait enter callback
	private void waitOnEnter(Wait<Shipment> self, Shipment agent) {
        onShipmentEnter(agent);
	}

	// Wait remove callback
	private void waitOnRemove(Wait<Shipment> self, Shipment agent){
        onShipmentExit(agent);
	}


	// Sink enter callback: releases the shipment once all its expected vehicles have arrived
	private void sinkOnEnter(Sink<Vehicle> self, Vehicle agent) {
		// Pre-decrement on the shipment's own field, so every vehicle pointing at the same
		// shipment shares one counter; agent.shipment must be set before the vehicle reaches the
		// sink. Example: vehiclesExpected 3 goes to 2, 1, then 0 over three arrivals.
		int i = --agent.shipment.vehiclesExpected;
        // Only the arrival that lands exactly on zero releases the shipment; a counter that starts
        // at zero or below never hits zero on the way down, and extra vehicles for an already
        // freed shipment just push it negative.
        if(i == 0)
        {
            // Lets the waiting shipment leave the Wait through wait.out, which doCreate maps to
            // the shipment port.
            wait.free(agent.shipment);
        }
        // Scheduled for every vehicle, including the one that freed the shipment, so
        // onAttachVehicle always runs in a later event, after this entry and any release have
        // finished.
        create_attachEvent(1, TimeUnits.MILLISECOND, agent);
	}

	/**
	 * Returns the current model time as the dataset update time.
	 */
	private double datasetUpdateTime(){
		return time();
	}

	// Model layout

	public ViewArea _origin_VA = new ViewArea( this , "[Origin]", 0.0, 0.0, 1000.0, 600.0 );

		/**
		 * Adds the single view area under its field name when output is given; with a null map
		 * only the count is computed, one here plus whatever the superclass reports.
		 */
		@AnyLogicInternalCodegenAPI
		@Override
		public int getViewAreas( java.util.Map<String, ViewArea> output) {
			if( output != null ) {

				output.put( "_origin_VA", _origin_VA );
			};

			return 1 + super.getViewAreas( output );
		}

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible( com.anylogic.engine.Agent a) {
		return super.isEmbeddedAgentPresentationVisible( a );
	}

	/**
	 * The two other counter texts reuse this same Font instance.
	 */
	@AnyLogicInternalCodegenAPI	protected final static Font _iconInfoIn_Font = new Font( "SansSerif", Font.PLAIN, 10 );
	@AnyLogicInternalCodegenAPI	protected final static Font _iconInfoIn1_Font = _iconInfoIn_Font;
	@AnyLogicInternalCodegenAPI	protected final static Font _iconInfoIn2_Font = _iconInfoIn_Font;

	/**
	 * Shape ids passed to onShapeClick, where only _group is matched; _SHAPE_NEXT_ID_xjal is one
	 * past the last id in use.
	 */
	@AnyLogicInternalCodegenAPI	protected final static int _rectangle = 1;
	@AnyLogicInternalCodegenAPI	protected final static int _rectangle1 = 2;
	@AnyLogicInternalCodegenAPI	protected final static int _oval = 3;
	@AnyLogicInternalCodegenAPI	protected final static int _polyline = 4;
	@AnyLogicInternalCodegenAPI	protected final static int _oval1 = 5;
	@AnyLogicInternalCodegenAPI	protected final static int _polyline1 = 6;
	@AnyLogicInternalCodegenAPI	protected final static int _polyline2 = 7;
	@AnyLogicInternalCodegenAPI	protected final static int _polyline3 = 8;
	@AnyLogicInternalCodegenAPI	protected final static int _group = 9;
	@AnyLogicInternalCodegenAPI	protected final static int _iconInfoIn = 10;
	@AnyLogicInternalCodegenAPI	protected final static int _iconInfoIn1 = 11;
	@AnyLogicInternalCodegenAPI	protected final static int _iconInfoIn2 = 12;
	@AnyLogicInternalCodegenAPI	protected final static int _roundRectangle = 13;
	@AnyLogicInternalCodegenAPI	protected final static int _SHAPE_NEXT_ID_xjal = 14;

	protected ShapeRectangle rectangle;
	protected ShapeRectangle rectangle1;
	protected ShapeOval oval;
	protected ShapePolyLine polyline;
	protected ShapeOval oval1;
	protected ShapePolyLine polyline1;
	protected ShapePolyLine polyline2;
	protected ShapePolyLine polyline3;
	protected ShapeGroup group;
	protected ShapeText iconInfoIn;
	protected ShapeText iconInfoIn1;
	protected ShapeText iconInfoIn2;
	protected ShapeRoundedRectangle roundRectangle;
	protected Level level;
	private Level[] levels;
	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;

	/**
	 * Point offsets relative to the polyline's own position; each DX, DY, DZ array must hold as
	 * many entries as the point count given to ShapePolyLine, 5 for this one.
	 */
	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline_pointsDX_xjal(){
		return new double[] { 0.0, 0.0, 2.5, 4.0, 4.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline_pointsDY_xjal(){
		return new double[] { 0.0, -5.5, -5.5, -3.5, 0.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline_pointsDZ_xjal(){
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline1_pointsDX_xjal(){
		return new double[] { 0.0, 0.0, -30.0, -30.0, -21.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline1_pointsDY_xjal(){
		return new double[] { 0.0, -7.0, -7.0, 12.0, 12.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline1_pointsDZ_xjal(){
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline2_pointsDX_xjal(){
		return new double[] { 0.0, 7.0, 7.0, -10.0, -10.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline2_pointsDY_xjal(){
		return new double[] { 0.0, 0.0, 9.0, 9.0, 15.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline2_pointsDZ_xjal(){
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
	}

	/**
	 * Three entries each, matching the point count 3 passed when polyline3 is built.
	 */
	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline3_pointsDX_xjal(){
		return new double[] { 0.0, -5.0, 0.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline3_pointsDY_xjal(){
		return new double[] { 0.0, 4.0, 8.0 };
	}

	@AnyLogicInternalCodegenAPI	protected static final double[] _polyline3_pointsDZ_xjal(){
		return new double[] { 0.0, 0.0, 0.0 };
	}

	/**
	 * roundRectangle is the only shape placed on the level; the icon shapes go into the icon group
	 * instead.
	 */
	@AnyLogicInternalCodegenAPI	private void initializeLevel() {
		this.level.addAll(new LevelElement[] {

			roundRectangle}
			);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onShapeClick(int shape, int index, double clickx, double clicky) {
		// Only a click on group is handled, and it is consumed by returning true with no further
		// action; every other shape id goes to the superclass.
		switch( shape ){
		case _group :
			ShapeGroup self = group;
			return true;
		default :
			return super.onShapeClick( shape, index, clickx, clicky );
		}
	}

	/**
	 * Shows how many shipments have entered the Wait through its in port.
	 */
	@AnyLogicInternalCodegenAPI private void iconInfoInSetDynamicParams( ShapeText shape ) {
		shape.setText(this.wait.in.count());
	}

	@AnyLogicInternalCodegenAPI private void iconInfoIn1SetDynamicParams( ShapeText shape ) {
		// Shows how many shipments have left through wait.out.
		shape.setText(this.wait.out.count());
	}

	@AnyLogicInternalCodegenAPI private void iconInfoIn2SetDynamicParams( ShapeText shape ) {
		// Shows how many vehicles have entered the sink.
		shape.setText(this.sink.in.count());
	}

	public Level[] getLevels(){
		return levels;
	}

	@AnyLogicInternalCodegenAPI	private void createPersistentElementsBP0() {

		// Icon shapes are built here, from the constructor path, with coordinates relative to
		// group, which gathers them later in createPersistentElementsAP0.
		this.rectangle = new ShapeRectangle( SHAPE_DRAW_2D, true, -24.0, -16.0, 0.0, 0.0, null, ColorConstants.sandyBrown, 43.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
		this.rectangle1 = new ShapeRectangle( SHAPE_DRAW_2D, true, -13.0, -8.0, 0.0, 0.0, ColorConstants.white, null, 11.5, 8.0, 10.0, 2.0, LINE_STYLE_SOLID);
		this.oval = new ShapeOval( SHAPE_DRAW_2D, true, -9.5, 0.5, 0.0, 0.0, ColorConstants.white, ColorConstants.sandyBrown, 1.75, 1.75, 10.0, 2.0, LINE_STYLE_SOLID);
		this.polyline = new ShapePolyLine( SHAPE_DRAW_2D, true, -1.5, 0.0, 0.0, ColorConstants.white, null, 5, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), true, 10.0, 2.0, LINE_STYLE_SOLID);
		this.oval1 = new ShapeOval( SHAPE_DRAW_2D, true, -0.062, 0.5, 0.0, 0.0, ColorConstants.white, ColorConstants.sandyBrown, 1.75, 1.75, 10.0, 2.0, LINE_STYLE_SOLID);
		this.polyline1 = new ShapePolyLine( SHAPE_DRAW_2D, true, 13.0, -4.0, 0.0, ColorConstants.white, null, 5, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), false, 10.0, 2.0, LINE_STYLE_SOLID);
		this.polyline2 = new ShapePolyLine( SHAPE_DRAW_2D, true, 6.0, -1.0, 0.0, ColorConstants.white, null, 5, _polyline2_pointsDX_xjal(), _polyline2_pointsDY_xjal(), _polyline2_pointsDZ_xjal(), false, 10.0, 2.0, LINE_STYLE_SOLID);
		this.polyline3 = new ShapePolyLine( SHAPE_DRAW_2D, true, 10.0, -5.0, 0.0, ColorConstants.white, null, 3, _polyline3_pointsDX_xjal(), _polyline3_pointsDY_xjal(), _polyline3_pointsDZ_xjal(), false, 10.0, 2.0, LINE_STYLE_SOLID);
		this.iconInfoIn = new ShapeText( SHAPE_DRAW_2D, true, 156.0, 60.0, 0.0, 0.0, ColorConstants.blue, "0", _iconInfoIn_Font, ALIGNMENT_RIGHT){

			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8601865081548878232L;

			@Override
			public void updateDynamicProperties() {
				// Takes the live count before the base class updates the remaining dynamic
				// properties.
				iconInfoInSetDynamicParams( this );
				super.updateDynamicProperties();
			}
		};
		this.iconInfoIn1 = new ShapeText( SHAPE_DRAW_2D, true, 207.0, 60.0, 0.0, 0.0, ColorConstants.blue, "0", _iconInfoIn1_Font, ALIGNMENT_LEFT){

			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8601865081548878228L;

			@Override
			public void updateDynamicProperties() {
				iconInfoIn1SetDynamicParams( this );
				super.updateDynamicProperties();
			}
		};
		this.iconInfoIn2 = new ShapeText( SHAPE_DRAW_2D, true, 183.0, 75.0, 0.0, 0.0, ColorConstants.blue, "0", _iconInfoIn2_Font, ALIGNMENT_LEFT){

			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8601865081549727187L;

			@Override
			public void updateDynamicProperties() {
				iconInfoIn2SetDynamicParams( this );
				super.updateDynamicProperties();
			}
		};
		// Placed on level by initializeLevel, not in the icon.
		this.roundRectangle = new ShapeRoundedRectangle( false, 30.0, 200.0, 0.0, ColorConstants.black, ColorConstants.white, 140.0, 100.0, 10.0, 1.0, LINE_STYLE_SOLID);
	}

	@AnyLogicInternalCodegenAPI	private void createPersistentElementsAP0() {

		// Needs the shapes from createPersistentElementsBP0 to exist already, since it gathers
		// them into one group; the constructor builds them before doCreate calls this.
		this.group = new ShapeGroup( PickupVehicles.this, SHAPE_DRAW_2D, true, 184.0, 61.0, 0.0, 0.0, new Object[]{
				rectangle,
				rectangle1,
				oval,
				polyline,
				oval1,
				polyline1,
				polyline2,
				polyline3}){

			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8601865013903945864L;

			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky) {
				// Sends clicks on the group to onShapeClick under the _group id.
				return PickupVehicles.this.onShapeClick( _group, 0, clickx, clicky );
			}
		};
	}

	@AnyLogicInternalCodegenAPI	private void createPersistentElementsBS0() {

	}

	@AnyLogicInternalCodegenAPI
	private void instantiatePersistentElements() {
		// The single level that presentation later wraps; levels exposes it as a one-element array
		// through getLevels.
		level = new com.anylogic.engine.markup.Level( this, "level", SHAPE_DRAW_2D3D, 0, true , true );
		levels = new com.anylogic.engine.markup.Level[] { level };

		createPersistentElementsBP0();
	}

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape(){
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape(){
		return icon;
	}

	// Model ports
	public Port<Object,Object> order = new Port<>( this );
	/**
	 * order carries shipments into wait, shipment carries freed shipments out of wait, and
	 * inVehicles carries vehicles into sink; the mappings are made in doCreate.
	 */
	public Port<Object,Object> shipment = new Port<>( this );
	public Port<Object,Object> inVehicles = new Port<>( this );
	@AnyLogicInternalCodegenAPI
	private final static long serialVersionUID = -8601865014087753940L;

	/**
	 * Return symbolic name of the given model port.
	 * @return symbolic name of the model port or <code>null</code>.
	 * @see com.anylogic.engine.Agent#getNameOf(Port)
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public java.lang.String getNameOf(Port<?, ?> p) {
		// Identity comparison, as in the agent-name lookup above.
		if( p == order )
			return "order";
		if( p == shipment )
			return "shipment";
		if( p == inVehicles )
			return "inVehicles";
		return super.getNameOf(p);
	}

	/**
	 * Base constructor.
	 * @param owner parent class/agent.
	 * @param engine engine that manages execution of this agent
	 * @param ownerPopulation population this agent belongs to
	 */
	public PickupVehicles(com.anylogic.engine.Engine engine, com.anylogic.engine.Agent owner, com.anylogic.engine.AgentList<? extends PickupVehicles> ownerPopulation){
		// Raw cast, since the superclass constructor takes an AgentList without the PickupVehicles
		// bound.
		super( engine , owner , (com.anylogic.engine.AgentList) ownerPopulation);
		// Builds the blocks and icon shapes right away, so they already exist when doCreate runs.
		instantiateBaseStructureThis();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		// Rebuilds parent references after the owner changes; setupReferences is empty here.
		super.onOwnerChanged_xjal();
		setupReferences();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal(){
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis(){
		// Blocks first, then the level and shapes; none of these steps read another block, but
		// doCreate expects all of them to be set.
		wait = instantiate_wait_xjal();
		sink = instantiate_sink_xjal();
		instantiatePersistentElements();
		setupReferences();
	}

	// References to parent objects
	@AnyLogicInternalCodegenAPI
	private void setupReferences() {

	}

	/**
	 * Builds no embedded structure; wait, sink and the shapes stay null until
	 * instantiateBaseStructure_xjal runs.
	 */
	public PickupVehicles() {
	}

	// Instantiate populations
	@AnyLogicInternalCodegenAPI private void instantiatePopulations() {

	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();

		instantiatePopulations();

		setupPlainVariablesPickupVehicles();

		java.util.Map<String, java.util.Set<?>> usdMapping = getRootAgent().ext( com.anylogic.engine.ExtRootModelAgent.class ).getCustomObject( "UsdCollections", () -> new java.util.LinkedHashMap<>() );


		// Must follow instantiatePersistentElements, since the group collects shapes built there.
		createPersistentElementsAP0();

		// Level content is added before level.initialize, and both happen before presentation
		// wraps the level.
		initializeLevel();
		this.level.initialize();

		presentation = new com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup( this, true, 0.0, 0.0, 0.0, 0.0, new Object[] { level} );

		instantiatePopulations();

		// Icon group holds the drawn group and the three counter texts; getModelElementsShape
		// returns it.
		this.icon = new com.anylogic.engine.presentation.ShapeModelElementsGroup(this, (com.anylogic.engine.presentation.ModelElementDescriptorUtils[])getElementProperty( "torneno.PickupVehicles.icon", "modelElementDescriptors" ), new Object[] {
			group,
			iconInfoIn,
			iconInfoIn1,
			iconInfoIn2}
			);
		// Icon offset in x and y.
		this.icon.setIconOffsets(150.0, 40.0);

		double x =  500.0 ;
		double y =  500.0 ;
		double z =  0.0 ;
		// Agent space of 500 by 500 with zero depth.
		setupSpace( x, y, z );

		disableSteps();
		setNetworkUserDefined();

		setLayoutType( LAYOUT_USER_DEFINED );

		// setup parameters
		setupParametersWait( this.wait, null );
		// Parameters are set before createAsEmbedded, so the Wait is created with unlimited
		// capacity already in place.
		doBeforeCreateWait( this.wait, null );
		this.wait.createAsEmbedded();

		// setup parameters
		setupParametersSink( this.sink, null );
		doBeforeCreateSink( this.sink, null );
		// Both blocks are created before the port mappings below, so order, inVehicles and
		// shipment are tied to existing block ports.
		this.sink.createAsEmbedded();

		// mapping model port-to-port connections
		this.inVehicles.map( (Port) this.sink.in );

		// mapping model port-to-port connections
		this.order.map( (Port) this.wait.in );

		// mapping model port-to-port connections
		this.shipment.map( (Port) this.wait.out );
		// Initial conditions are applied only after the blocks exist and the ports are mapped.
		setupInitialConditions_xjal(PickupVehicles.class);

		createPersistentElementsBS0();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart(){
		super.doStart();

		// Blocks start after this agent's own start, wait before sink.
		wait.startAsEmbedded();

		sink.startAsEmbedded();

	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal(){
		setupPlainVariablesPickupVehicles();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariablesPickupVehicles(){

	}

	/**
	 * Returns the owner only when it is a ProcessingAtGates; any other owner, or none, yields
	 * null.
	 */
	public ProcessingAtGates get_ProcessingAtGates(){
		final com.anylogic.engine.Agent owner = getOwner();
		if( owner instanceof ProcessingAtGates ) {
			return (ProcessingAtGates) owner;
		};
		return null;
	}

	@Override
	public java.util.List<Object> getEmbeddedObjects(){
		// Starts from the superclass list, or from a new LinkedList when that is null, then
		// appends both blocks.
		java.util.List<Object> list = super.getEmbeddedObjects();
		if( list == null) {
			list = new java.util.LinkedList<>();
		};

		list.add( wait );

		list.add( sink );

		return list;
	}

	@Override
	public com.anylogic.engine.AgentList<? extends torneno.PickupVehicles> getPopulation(){
		return super.getPopulation();
	}

	@Override
	public List<? extends torneno.PickupVehicles> agentsInRange( double distance) {
		return super.agentsInRange( distance );
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isLoggingToDB( com.anylogic.engine.EventOriginator e) {
		// Omit attachEvent
		if ((Object) e instanceof attachEvent) {
			// attachEvent instances are never logged to the database; all other events follow the
			// superclass rule.
			return false;
		}
		return super.isLoggingToDB(e);
	}

	/**
	 * Called when the model is destroyed. Auto-generated method.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy(){
		// Ports are torn down before the blocks, and the superclass goes last.
		this.order.onDestroy();
		this.shipment.onDestroy();
		this.inVehicles.onDestroy();
		this.wait.onDestroy();
		this.sink.onDestroy();
		super.onDestroy();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		super.doFinish();

		// Blocks finish after the superclass, wait before sink.
		this.wait.doFinish();

		this.sink.doFinish();
	}
}
