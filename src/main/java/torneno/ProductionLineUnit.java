/*
 * One production line unit, held as an agent that stores scheduling state for other code to read
 * and change. That state is the last product made, a seized flag with the ProductionOrder that
 * holds it, the ProductionLine data, and any changeover in progress. applyChangeover and clear
 * work as a pair: the first marks a changeover active, keeps its setting and loads
 * remainingChangeoverDays from its duration, and the second returns those three to inactive. The
 * rest sets up an empty presentation, a fixed 500 by 500 space, one scale shared by all units and
 * a links collection drawn in the foreground pass.
 */
package torneno;

import com.alx.data.basic.product.Product;
import com.alx.data.simulation.production.ChangeoverSetting;
import com.alx.data.simulation.production.ProductionLine;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalPriority;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.LinkToAgentAnimationSettings;
import com.anylogic.engine.LinkToAgentAnimationSettingsImpl;
import com.anylogic.engine.LinkToAgentCollection;
import com.anylogic.engine.LinkToAgentStandardImpl;
import com.anylogic.engine.Scale;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.LinkToAgentAnimator;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductionLineUnit extends Agent {

	/**
	 * Changed only through setLastProduct; clear leaves it unchanged.
	 */
	private Product lastProduct;

	private boolean changeoverApplied;

	/**
	 * No method here sets seized or seizeReserver, and clear does not reset them; keeping them
	 * consistent is up to the caller.
	 */
	public boolean seized;

	public ProductionOrder seizeReserver;

	private ChangeoverSetting changeover;

	private ProductionLine lineData;

	/**
	 * Public, so other code can change it directly. applyChangeover loads it from the setting's
	 * duration (2.5 days gives 2.5), and clear sets it to 0.
	 */
	public double remainingChangeoverDays;


	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors = createElementDescriptors(ProductionLineUnit.class);

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors;
	}

	@AnyLogicCustomProposalPriority(type = AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
	public static final Scale scale = new Scale(10);

	@AnyLogicInternalCodegenAPI
	protected final static int _STATECHART_COUNT_xjal = 0;

	public Scale getScale(){
		return scale;
	}

	public Product getLastProduct() {
		return lastProduct;
	}

	public void setLastProduct(Product lastProduct) {
		this.lastProduct = lastProduct;
	}

	public boolean isChangeoverApplied() {
		return changeoverApplied;
	}

	/**
	 * Needs a non-null setting, because getDurationDays is called on it. Calling it again replaces
	 * the stored setting and reloads the days.
	 */
	public void applyChangeover(ChangeoverSetting changeoverToApply) {
		this.changeoverApplied = true;
		this.remainingChangeoverDays = changeoverToApply.getDurationDays();
		this.changeover = changeoverToApply;
	}

	/**
	 * Resets only the changeover state. After this call, changeoverApplied is false, the days are
	 * 0 and getChangeover returns null.
	 */
	public void clear() {
		this.changeoverApplied = false;
		this.remainingChangeoverDays = 0d;
		this.changeover = null;
	}

	public ChangeoverSetting getChangeover() {
		return changeover;
	}

	public ProductionLine getLineData() {
		return lineData;
	}

	public void setLineData(ProductionLine lineData) {
		this.lineData = lineData;
	}

	private double datasetUpdateTime(){
		return time();
	}

	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0 , 0 , 1000 , 600) ;


	// auxiliary method that collects view areas
	@AnyLogicInternalCodegenAPI
	@Override
	public int getViewAreas(Map<String, ViewArea> _output){
		if (_output != null) {
			_output.put("_origin_VA",  _origin_VA);

		}
		// Counts this class's single view area plus those of the superclass; a null map stores
		// nothing.
		return 1 + super.getViewAreas(_output);
	}

	@AnyLogicInternalCodegenAPI
	protected final static int _SHAPE_NEXT_ID_xjal = 1;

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

	@AnyLogicInternalCodegenAPI
	private void initializeLevel()
	{
		level.addAll(new LevelElement[0]
		);
	}

	public Level[] getLevels() {
		return levels;
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBP0()
	{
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
	 * Builds the level at once. The no-arg constructor leaves that step to
	 * instantiateBaseStructure_xjal.
	 */
	public ProductionLineUnit( Engine engine, Agent owner, AgentList<? extends ProductionLineUnit> ownerPopulation )
	{
		super( engine, owner, ( AgentList ) ownerPopulation );
		instantiateBaseStructureThis();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal()
	{
		super.onOwnerChanged_xjal();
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
		;
		instantiatePersistentElements();
		setupReferences();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences()
	{
	}

	public ProductionLineUnit() {
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate()
	{
		super.doCreate();
		setupPlainVariablesProductionLineUnit();
		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		createPersistentElementsAP0();
		initializeLevel();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup( this,  true, 0, 0, 0, 0, new Object[]{
		level
		});
		// The icon group holds no shapes and has no offset.
		icon = new ShapeModelElementsGroup( this, (ModelElementDescriptorUtils[])getElementProperty("torneno.ProductionLineUnit.icon", "modelElementDescriptors"), new Object[]{
		});
		icon.setIconOffsets(0, 0);
		double _x = 500;
		double _y = 500;
		double _z = 0;
		setupSpace( _x, _y, _z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		setupInitialConditions_xjal(ProductionLineUnit.class);
		createPersistentElementsBS0()
		;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart()
	{
		super.doStart();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariablesProductionLineUnit();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariablesProductionLineUnit() {
	}

	/**
	 * Static, so every unit's connections share one set of link drawing settings.
	 */
	@AnyLogicInternalCodegenAPI
	public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal = new LinkToAgentAnimationSettingsImpl(false, ColorConstants.black, 1D, LINE_STYLE_SOLID, ARROW_NONE, 0D);
	/**
	 * Links from this unit to other agents, drawn by drawLinksToAgents.
	 */
	public LinkToAgentCollection < Agent, Agent> connections = (LinkToAgentCollection < Agent, Agent>) new LinkToAgentStandardImpl(this, _connections_commonAnimationSettings_xjal);

	public LinkToAgentCollection< ? extends Agent, ? extends Agent> getLinkToAgentStandard_xjal()
	{
		return connections;
	}

	@AnyLogicInternalCodegenAPI
	private final static long serialVersionUID = 613194567491892550L;

	@Override
	@AnyLogicInternalCodegenAPI
	public void drawLinksToAgents(boolean fore, LinkToAgentAnimator animator)
	{
		super.drawLinksToAgents(fore, animator);
		// Links are drawn only in the pass where fore is true, never in the other pass.
		if(fore)
		{
			animator.drawLink(this, connections, true, true);
		}
	}

	@Override
	public AgentList<? extends ProductionLineUnit> getPopulation()
	{
		// Narrows the superclass population to ProductionLineUnit; the cast is not checked at run
		// time.
		return (AgentList<? extends ProductionLineUnit>)super.getPopulation();
	}

	@Override
	public List<? extends ProductionLineUnit> agentsInRange(double range){
		return (List<? extends ProductionLineUnit>)super.agentsInRange(range);
	}

}
