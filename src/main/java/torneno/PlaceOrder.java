/*
 * Orders arriving at the out_order port are handed to the embedded exit block. Each order that
 * leaves exit goes through the action hook, is recorded as Sent in the statistics, and is then
 * passed to its shipper through processOrder. Construction builds exit and the presentation
 * shapes, and doCreate wires the port and creates exit as embedded. doStart, doFinish and
 * onDestroy pass each lifecycle step on to exit. The icon shows a polyline and a text whose value
 * is read from exit's input port each time the shape refreshes.
 */
package torneno;

import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.OrderStatus;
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

/**
 * T bounds both the agents carried by exit and the argument of action, so getShipper can be called
 * on every order that leaves.
 */
public class PlaceOrder<T extends Order> extends Agent {

	/**
	 * Hook called once for each order leaving exit, before its status becomes Sent; a subclass can
	 * override it to act on the order at that point.
	 */
	public void action(T order){
	}

	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
	}

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors = createElementDescriptors(PlaceOrder.class);

	@AnyLogicInternalCodegenAPI
	protected final static int _STATECHART_COUNT_xjal = 0;

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors;
	}

	@Override
	public String getNameOf(Agent referenceTarget)
	{
		// Compares by identity, so only this instance's own exit block resolves to "exit"; every
		// other agent falls through to the superclass.
		if (referenceTarget == exit) return "exit";
		return super.getNameOf(referenceTarget);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(Agent referenceTarget)
	{
		return super.getAnimationSettingsOf(referenceTarget);
	}

	@Override
	public String getNameOf(AgentList<?> referenceTarget)
	{
		return super.getNameOf(referenceTarget);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> referenceTarget)
	{
		return super.getAnimationSettingsOf(referenceTarget);
	}

	/**
	 * Null until instantiateBaseStructureThis runs; the no-arg constructor leaves it null until
	 * instantiateBaseStructure_xjal is called.
	 */
	public Exit< T > exit;

	@AnyLogicInternalCodegenAPI
	protected Exit< T > instantiateExit()
	{
		// Anonymous subclass that routes every onExit to exitOnExit and reports false for every
		// LoggingType, so exit never logs to the database.
		Exit< T > self = new Exit< T >(getEngine(), this, null) {

			@AnyLogicInternalCodegenAPI
			private final static long serialVersionUID = -8608620283476086025L;

			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB( LoggingType type ){ return false;}

			@Override
			public void onExit(T agent) {
				exitOnExit(this, agent);
			}
		};
		return self;
	}

	@AnyLogicInternalCodegenAPI
	private void setupParametersExit(Exit< T > self, TableInput parametersDb )
	{
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateExit(Exit< T > self, TableInput parametersDb )
	{
	}

	/**
	 * Receives every agent that leaves exit; self is the exit block itself and is not used here.
	 */
	@AnyLogicInternalCodegenAPI
	private void exitOnExit(Exit< T > self, T agent){

		// The hook runs first, so it sees the order before its status is changed.
		action(agent);
		// The status is recorded as Sent before the shipper gets the order, so anything the
		// shipper records comes after this update.
		ALX.statistics().orderStatusUpdate(agent, OrderStatus.Sent);
		// Requires getShipper to return a non-null shipper; otherwise a NullPointerException is
		// thrown inside exit's onExit.
		agent.getShipper().processOrder(agent);
	}
	private double datasetUpdateTime(){
		return time();
	}

	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0 , 0 , 1000 , 600) ;


	// auxiliary method that collects view areas

	@AnyLogicInternalCodegenAPI
	@Override
	public int getViewAreas(Map<String, ViewArea> _output){
		// A null map means the caller only wants the count; nothing is stored.
		if (_output != null) {
			_output.put("_origin_VA",  _origin_VA);

		}
		// Counts this class's single area plus those of the superclass; with none above, the
		// result is 1.
		return 1 + super.getViewAreas(_output);
	}

	@AnyLogicInternalCodegenAPI
	protected static final Font _iconInfoIn1_Font = new Font("SansSerif", Font.PLAIN, 10);

	@AnyLogicInternalCodegenAPI
	protected final static int _polyline = 1;

	@AnyLogicInternalCodegenAPI
	protected final static int _iconInfoIn1 = 2;

	/**
	 * First free shape id after polyline (1) and iconInfoIn1 (2).
	 */
	@AnyLogicInternalCodegenAPI
	protected final static int _SHAPE_NEXT_ID_xjal = 3;


	protected ShapePolyLine polyline;

	protected ShapeText iconInfoIn1;
	protected Level level;

	private Level[] levels;

	protected ShapeTopLevelPresentationGroup presentation;

	protected ShapeModelElementsGroup icon;

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined()
	{
		return false;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
		return super.isEmbeddedAgentPresentationVisible(agent);
	}

	/**
	 * Index i of DX, DY and DZ together forms point i of the polyline, given as an offset from its
	 * start. All three arrays must therefore keep the same length, seven here.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] polylinePointsDX(){
		return new double[]{0, 0, 8, 8, 17, 8, 8};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] polylinePointsDY(){
		return new double[]{0, 6, 6, 11, 3, -5, 0};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] polylinePointsDZ(){
		return new double[]{0, 0, 0, 0, 0, 0, 0};
	}

	@AnyLogicInternalCodegenAPI
	private void initializeLevel()
	{
		level.addAll(new LevelElement[0]
		);
	}

	@AnyLogicInternalCodegenAPI
	private void iconInfoIn1SetDynamicParams(ShapeText p){
		// Runs on each refresh of the text, so the label follows the count on exit's input port
		// rather than the fixed initial "0".
		p.setText(exit.in.count());
	}

	public Level[] getLevels() {
		return levels;
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBP0()
	{
		polyline = new ShapePolyLine(
			SHAPE_DRAW_2D,
			true,
			-3, -3, 0,
			null,
			ColorConstants.salmon,
			7,
			polylinePointsDX(), polylinePointsDY(), polylinePointsDZ(),
			true,
			10,
			1
			, LINE_STYLE_SOLID
		);
		iconInfoIn1 = new ShapeText(
			SHAPE_DRAW_2D,
			true,
			-11, 0, 0,
			0,
			ColorConstants.blue,
			"0",
			_iconInfoIn1_Font
			, ALIGNMENT_RIGHT
		){
			@AnyLogicInternalCodegenAPI @SuppressWarnings("hiding")
			private final static long serialVersionUID = -8608620369185642826L;
			@Override
			public void updateDynamicProperties(){
				// The text is set before the superclass update so that the refreshed value is used
				// on this redraw.
				iconInfoIn1SetDynamicParams(this);
				super.updateDynamicProperties();
			}
		};
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsAP0()
	{
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBS0()
	{
	}

	private void instantiatePersistentElements()
	{
		// The level must exist before the shapes are made and before doCreate adds it to the
		// presentation group.
		level = new Level ( this, "level", SHAPE_DRAW_2D3D, 0, true, true );
		levels = new Level[]{ level };
		createPersistentElementsBP0();
	}

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape()
	{
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape()
	{
		return icon;
	}

	/**
	 * Typed Object on both sides; doCreate maps it onto exit.in, which makes this port the entry
	 * point for orders.
	 */
	public Port< Object, Object > out_order = new Port< Object, Object >( this );

	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOf(Port<?, ?> referenceTarget) {
		if (referenceTarget == out_order) return "out_order";
		return super.getNameOf(referenceTarget);
	}

	@AnyLogicInternalCodegenAPI
	private final static long serialVersionUID = -8608620283290487130L;

	/**
	 * Builds exit and the shapes at once. The no-arg constructor skips this step, and
	 * instantiateBaseStructure_xjal supplies it later.
	 */
	public PlaceOrder( Engine engine, Agent owner, AgentList<? extends PlaceOrder> ownerPopulation )
	{
		super( engine, owner, ( AgentList ) ownerPopulation );
		instantiateBaseStructureThis();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal()
	{
		super.onOwnerChanged_xjal();
		// References are set up again after a new owner is assigned; setupReferences is empty
		// here.
		setupReferences();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal()
	{
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis()
	{
		// exit is assigned before the shapes because the text shape reads exit.in each time it
		// refreshes.
		exit = instantiateExit()
		;
		instantiatePersistentElements();
		setupReferences();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences()
	{
	}

	public PlaceOrder() {
	}

	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations()
	{
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate()
	{
		super.doCreate();
		instantiatePopulations();
		setupPlainVariablesPlaceOrder();
		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		createPersistentElementsAP0();
		initializeLevel();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup( this,  true, 0, 0, 0, 0, new Object[]{
		level
		});
		instantiatePopulations();
		// The icon groups the polyline and the count text and is shifted 10 units left.
		icon = new ShapeModelElementsGroup( this, (ModelElementDescriptorUtils[])getElementProperty("torneno.PlaceOrder.icon", "modelElementDescriptors"), new Object[]{
		polyline,
		iconInfoIn1
		});
		icon.setIconOffsets(-10, 0);
		double _x = 500;
		double _y = 500;
		double _z = 0;
		// Fixed 500 by 500 space with no z depth.
		setupSpace( _x, _y, _z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		setupParametersExit(exit, null);
		doBeforeCreateExit(exit, null)
		;
		// exit is created as an embedded block before its in port is mapped, so the mapping refers
		// to a block that has already been created.
		exit.createAsEmbedded();
		// From here on, anything sent through out_order enters exit.
		out_order.map( exit.in );
		setupInitialConditions_xjal(PlaceOrder.class);
		createPersistentElementsBS0()
		;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart()
	{
		super.doStart();
		// exit starts only after the agent itself has started.
		exit.startAsEmbedded();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariablesPlaceOrder();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariablesPlaceOrder() {
	}

	@Override
	public List<Object> getEmbeddedObjects()
	{
		List<Object> _additionalEmbeds = super.getEmbeddedObjects();
		// A null list from the superclass is replaced, so exit is always reported as embedded.
		if(_additionalEmbeds == null) _additionalEmbeds = new LinkedList<>();
		_additionalEmbeds.add(exit);
		return _additionalEmbeds;
	}

	@Override
	public AgentList<? extends PlaceOrder> getPopulation()
	{
		return (AgentList<? extends PlaceOrder>)super.getPopulation();
	}

	@Override
	public List<? extends PlaceOrder> agentsInRange(double range){
		return (List<? extends PlaceOrder>)super.agentsInRange(range);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy()
	{
		// The port is torn down before exit and both before the superclass, reversing the order in
		// which they were wired.
		out_order.onDestroy();
		exit.onDestroy();
		super.onDestroy();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish(){
		super.doFinish();
		// exit finishes after the agent's own finish step.
		exit.doFinish();
	}
}
