/*
 * Collects production statistics for the facility that owns it, in eight embedded
 * StatisticsDataAgent series. Each series is keyed by product and period, or by production line,
 * current product, new product and period. Callers fill them through the add methods, which
 * forward to each series' addValue. The constructor creates the series and the presentation
 * shapes, doCreate runs the setup hooks and createAsEmbedded for each series in a fixed order, and
 * doStart, doFinish and onDestroy pass each lifecycle step on to every series. The add methods use
 * the fields directly, so each series must already be instantiated.
 */
package torneno;

import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.statistics.StatisticsKeys;
import com.alx.data.statistics.annotation.ALXStatistics;
import com.alx.data.statistics.annotation.StatisticsTimeUnits;
import com.alx.data.statistics.annotation.ValueType;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductionStatistics extends Agent implements IStatisticsProvider {
	/**
	 * Set to true by setupPlainVariablesProductionStatistics during doCreate and
	 * setupPlainVariables_xjal; nothing in this class reads it.
	 */
	public boolean iniNeeded;
	
	/**
	 * Returns null for every product, so any caller must handle a null result rather than an empty
	 * list.
	 */
	public List <IOrder> waitingOrders(Product p){
		return null;
	}
	
	/**
	 * Declares no parameters of its own, so defaults come entirely from the superclass.
	 */
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
	}

	/**
	 * Insertion-ordered set: iteration follows the order in which products were added, and adding
	 * a product twice leaves one entry. Nothing in this class adds to it.
	 */
	public LinkedHashSet<Product> products = new LinkedHashSet<Product>();

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDescriptors = createElementDescriptors(ProductionStatistics.class);

	@AnyLogicInternalCodegenAPI
	protected static final int STATECHART_COUNT = 0;

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDescriptors;
	}

	@AnyLogicInternalCodegenAPI
	private static final AgentAnimationSettings productionCostsAnimationSettings = new AgentAnimationSettings(1000L, 1000000000L);
	@AnyLogicInternalCodegenAPI
	private static final AgentAnimationSettings producedAnimationSettings = new AgentAnimationSettings(1000L, 1000000000L);
	@AnyLogicInternalCodegenAPI
	private static final AgentAnimationSettings productionRequestsAnimationSettings = new AgentAnimationSettings(1000L, 1000000000L);
	/**
	 * Daily money series keyed by product and period. addProductionCosts passes the caller's
	 * MeasurementUnit through to addValue with the amount.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_ProductionCosts", valueType = ValueType.Money, keys = {
			StatisticsKeys.PRODUCT,
			StatisticsKeys.PERIOD
			}, period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent productionCosts_xjal;
	/**
	 * Daily product quantities produced. addProducedStats passes the Product itself to addValue
	 * alongside the keys.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_Produced", valueType = ValueType.Products, keys = {
			StatisticsKeys.PRODUCT,
			StatisticsKeys.PERIOD
			}, period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent produced_xjal;
	@ALXStatistics(name = "i18n-StatisticsNames_ProductionRequests", valueType = ValueType.Products, keys = {
			StatisticsKeys.PRODUCT,
			StatisticsKeys.PERIOD
			}, period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent productionRequests_xjal;
	@ALXStatistics(name = "i18n-StatisticsNames_ProducedOrders", valueType = ValueType.Orders, keys = {
			StatisticsKeys.PRODUCT,
			StatisticsKeys.PERIOD
			}, period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent producedOrders_xjal;
	/**
	 * Counts orders rather than quantities, so addProductionRequestsOrdersStats takes no unit or
	 * product, only an amount and keys.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_ProductionRequestOrders", valueType = ValueType.Orders, keys = {
			StatisticsKeys.PRODUCT,
			StatisticsKeys.PERIOD
			}, period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent productionRequestsOrders_xjal;
	@ALXStatistics(name = "i18n-StatisticsNames_CO2_from_Production", valueType = ValueType.CO2, keys = {
			StatisticsKeys.PRODUCT,
			StatisticsKeys.PERIOD
			}, period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent productionCO2_xjal;
	/**
	 * Four keys, declared in the order line, current product, new product, period. The amount
	 * stored is already converted from days into this series' unit by
	 * addProductionLineChangeoverTime.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_ChangeoverTime", valueType = ValueType.Time, keys = {
			StatisticsKeys.PRODUCTION_LINE,
			StatisticsKeys.CURRENT_PRODUCT,
			StatisticsKeys.NEW_PRODUCT,
			StatisticsKeys.PERIOD
			}, period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent productionLineChangeoverTime_xjal;
	@ALXStatistics(name = "i18n-StatisticsNames_ChangeoverCost", valueType = ValueType.Money, keys = {
			StatisticsKeys.PRODUCTION_LINE,
			StatisticsKeys.CURRENT_PRODUCT,
			StatisticsKeys.NEW_PRODUCT,
			StatisticsKeys.PERIOD
			}, period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent productionLineChangeoverCost_xjal;

	/**
	 * Maps each embedded series back to its field name by identity (==), not equals. For example,
	 * passing produced_xjal returns "produced_xjal". Any other agent falls through to the
	 * superclass lookup.
	 */
	public String getNameOf(Agent ao) {
		if (ao == productionCosts_xjal) return "productionCosts_xjal";
		if (ao == produced_xjal) return "produced_xjal";
		if (ao == productionRequests_xjal) return "productionRequests_xjal";
		if (ao == producedOrders_xjal) return "producedOrders_xjal";
		if (ao == productionRequestsOrders_xjal) return "productionRequestsOrders_xjal";
		if (ao == productionCO2_xjal) return "productionCO2_xjal";
		if (ao == productionLineChangeoverTime_xjal) return "productionLineChangeoverTime_xjal";
		if (ao == productionLineChangeoverCost_xjal) return "productionLineChangeoverCost_xjal";
		return super.getNameOf(ao);
	}

	public AgentAnimationSettings getAnimationSettingsOf(Agent ao) {
		return super.getAnimationSettingsOf(ao);
	}

	@Override
	public String getNameOf(AgentList<?> aolist) {
		return super.getNameOf(aolist);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist) {
		return super.getAnimationSettingsOf(aolist);
	}

	/**
	 * Creates the series as an anonymous subclass owned by this agent with a null population. It
	 * is only instantiated here; doCreate later calls createAsEmbedded on it.
	 */
	protected StatisticsDataAgent instantiateProductionCosts() {
		StatisticsDataAgent result =
		new StatisticsDataAgent(getEngine(), this, null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 38854507797829455L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return result;
	}

	@AnyLogicInternalCodegenAPI
	private void setupParametersProductionCosts(StatisticsDataAgent agent, TableInput tableInput) {

	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateProductionCosts(StatisticsDataAgent agent, TableInput tableInput) {
	}

	/**
	 * Same construction as instantiateProductionCosts; this result is assigned to produced_xjal.
	 */
	protected StatisticsDataAgent instantiateProduced() {
		StatisticsDataAgent result =
		new StatisticsDataAgent(getEngine(), this, null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 38854507797829470L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return result;
	}

	@AnyLogicInternalCodegenAPI
	private void setupParametersProduced(StatisticsDataAgent agent, TableInput tableInput) {

	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateProduced(StatisticsDataAgent agent, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiateProductionRequests() {
		StatisticsDataAgent result =
		new StatisticsDataAgent(getEngine(), this, null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 38854507797829134L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return result;
	}

	@AnyLogicInternalCodegenAPI
	private void setupParametersProductionRequests(StatisticsDataAgent agent, TableInput tableInput) {

	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateProductionRequests(StatisticsDataAgent agent, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiateProducedOrders() {
		StatisticsDataAgent result =
		new StatisticsDataAgent(getEngine(), this, null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 38854530619036447L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return result;
	}

	@AnyLogicInternalCodegenAPI
	private void setupParametersProducedOrders(StatisticsDataAgent agent, TableInput tableInput) {

	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateProducedOrders(StatisticsDataAgent agent, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiateProductionRequestsOrders() {
		StatisticsDataAgent result =
		new StatisticsDataAgent(getEngine(), this, null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 38854530613856091L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return result;
	}

	@AnyLogicInternalCodegenAPI
	private void setupParametersProductionRequestsOrders(StatisticsDataAgent agent, TableInput tableInput) {

	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateProductionRequestsOrders(StatisticsDataAgent agent, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiateProductionCO2() {
		StatisticsDataAgent result =
		new StatisticsDataAgent(getEngine(), this, null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 38854439077037662L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return result;
	}

	@AnyLogicInternalCodegenAPI
	private void setupParametersProductionCO2(StatisticsDataAgent agent, TableInput tableInput) {

	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateProductionCO2(StatisticsDataAgent agent, TableInput tableInput) {
	}

	/**
	 * Series for changeover durations. Like the others, it is never logged to the database.
	 */
	protected StatisticsDataAgent instantiateProductionLineChangeoverTime() {
		StatisticsDataAgent result =
		new StatisticsDataAgent(getEngine(), this, null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 38854233191482206L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return result;
	}

	@AnyLogicInternalCodegenAPI
	private void setupParametersProductionLineChangeoverTime(StatisticsDataAgent agent, TableInput tableInput) {

	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateProductionLineChangeoverTime(StatisticsDataAgent agent, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiateProductionLineChangeoverCost() {
		StatisticsDataAgent result =
		new StatisticsDataAgent(getEngine(), this, null)
		{
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 38854233120249423L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return result;
	}

	@AnyLogicInternalCodegenAPI
	private void setupParametersProductionLineChangeoverCost(StatisticsDataAgent agent, TableInput tableInput) {

	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateProductionLineChangeoverCost(StatisticsDataAgent agent, TableInput tableInput) {
	}

	/**
	 * Climbs the owner chain until it reaches an ISourceSim or the root agent. For example,
	 * statistics embedded in a line agent that sits inside a site implementing ISourceSim stop at
	 * the site after two steps. The loop always ends at the root at the latest.
	 */
	private ISourceSim<SiteData> ownerFacility() {
		Agent agent = getOwner();
		while(!(agent instanceof ISourceSim) && agent != getRootAgent())
			agent = agent.getOwner();
		return (ISourceSim<SiteData>)agent;
	}
	
	/**
	 * Reads the data of the nearest ISourceSim ancestor that ownerFacility finds.
	 */
	private SiteData getSiteData() {
		return ownerFacility().getData();
	}

	/**
	 * Keys are passed through unchanged; the series receives both the amount and the unit it is
	 * expressed in.
	 */
	public void addProductionCosts(double amount,MeasurementUnit unit, String... keys) { productionCosts_xjal.addValue(amount,unit, keys); }

	public void addProducedStats(double amount, Product prod, String... keys) { produced_xjal.addValue(amount, prod,  keys); }

	public void addProductionRequestsStats(double amount, Product prod, String... keys) {productionRequests_xjal.addValue(amount, prod, keys); }

	/**
	 * Counts orders, so only the amount and the keys reach the series.
	 */
	public void addProducedOrdersStats(double amount, String... keys) {producedOrders_xjal.addValue(amount, keys); }

	public void addProductionRequestsOrdersStats(double amount, String... keys) {productionRequestsOrders_xjal.addValue(amount, keys); }

	public void addProductionCO2(double amount, String... keys) {productionCO2_xjal.addValue(amount, keys); }

	/**
	 * The amount is taken in days and converted into whatever unit the series reports, using the
	 * scenario's unit converter. For example, 0.5 days into a series measured in hours becomes 12.
	 */
	public void addProductionLineChangeoverTime(double amount, String... keys) { productionLineChangeoverTime_xjal.addValue(ALX.getScenario().getUnitConverter().convertFromDays(amount, productionLineChangeoverTime_xjal.getUnit()), keys); }
	
	/**
	 * Unlike the changeover time, the cost keeps its caller-supplied unit and is not converted
	 * here.
	 */
	public void addProductionLineChangeoverCost(double amount, MeasurementUnit unit, String... keys) { productionLineChangeoverCost_xjal.addValue(amount,unit, keys); }

	/**
	 * Returns the current model time.
	 */
	private double datasetUpdateTime() {
		return time();
	}

	/**
	 * The single view area, at the origin and 1000 by 600 in size. getViewAreas registers it under
	 * its field name.
	 */
	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.000000D, 0.000000D, 1000.000000D, 600.000000D);
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String,ViewArea> views) {
		if (views != null) views.put("_origin_VA", _origin_VA);
		return 1 + super.getViewAreas(views);
	}

	@AnyLogicInternalCodegenAPI
	protected static final Font _text2_Font = new Font("SansSerif", Font.PLAIN, 24);
	@AnyLogicInternalCodegenAPI
	protected static final Font _text12_Font = new Font("SansSerif", Font.PLAIN, 20);
	@AnyLogicInternalCodegenAPI
	protected static final Font _text1_Font = new Font("Arial", Font.PLAIN, 11);
	/**
	 * Shape ids run from 1 to 7 for the seven shapes below; SHAPE_NEXT_ID holds 8, the first id
	 * after them.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _text2 = 1;
	@AnyLogicInternalCodegenAPI
	protected static final int _text12 = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _oval = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle1 = 5;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle2 = 6;
	@AnyLogicInternalCodegenAPI
	protected static final int _text1 = 7;
	@AnyLogicInternalCodegenAPI
	protected static final int SHAPE_NEXT_ID = 8;
	protected ShapeText text2;
	protected ShapeText text12;
	protected ShapeOval oval;
	protected ShapeRectangle rectangle;
	protected ShapeRectangle rectangle1;
	protected ShapeRectangle rectangle2;
	protected ShapeText text1;
	protected Level level;
	/**
	 * Holds only the one level created in instantiatePersistentElements; getLevels returns it.
	 */
	private Level[] levels;
	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 38854508065210955L;

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return true;
	}
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
		return super.isEmbeddedAgentPresentationVisible(agent);
	}

	@AnyLogicInternalCodegenAPI
	private void initializeLevel() {
		level.addAll(new LevelElement[]{text2, text12});
	}

	public Level[] getLevels() {
		return levels;
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBP0() {
		text2 = new ShapeText(SHAPE_DRAW_2D, false, 40.000000D, 100.000000D, 0.000000D, 0.000000D, ColorConstants.black, "DC", _text2_Font, ALIGNMENT_LEFT);
		text12 = new ShapeText(SHAPE_DRAW_2D, false, 80.000000D, 400.000000D, 0.000000D, 0.000000D, ColorConstants.dodgerBlue, "Production", _text12_Font, ALIGNMENT_LEFT);
		text12.setVisible(false);
		oval = new ShapeOval(SHAPE_DRAW_2D, true, 0.291000D, 0.292000D, 0.000000D, 0.000000D, null, ColorConstants.lightBlue, 10.224000D, 10.224000D, 10.000000D, 1.000000D, LINE_STYLE_SOLID);
		rectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, -6.000000D, -6.000000D, 0.000000D, 0.000000D, null, ColorConstants.green, 3.932000D, 11.011000D, 10.000000D, 1.000000D, LINE_STYLE_SOLID);
		rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D, true, -1.281000D, -0.494000D, 0.000000D, 0.000000D, null, ColorConstants.lightCoral, 3.932000D, 5.505000D, 10.000000D, 1.000000D, LINE_STYLE_SOLID);
		rectangle2 = new ShapeRectangle(SHAPE_DRAW_2D, true, 3.437000D, -3.640000D, 0.000000D, 0.000000D, null, ColorConstants.gold, 3.932000D, 8.651000D, 10.000000D, 1.000000D, LINE_STYLE_SOLID);
		text1 = new ShapeText(SHAPE_DRAW_2D, true, 0.291000D, 2.652000D, 0.000000D, 0.000000D, ColorConstants.black, "MFG", _text1_Font, ALIGNMENT_CENTER);
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsAP0() {
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBS0() {
	}

	/**
	 * The level is created before the shapes, and levels is set to that one level so that
	 * getLevels has it from construction on.
	 */
	private void instantiatePersistentElements() {
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.000000D, true, true);
		levels = new Level[]{level};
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

	@AnyLogicInternalCodegenAPI
	@SuppressWarnings("unchecked")
	public ProductionStatistics(final Engine engine, final Agent owner, final AgentList<? extends ProductionStatistics> ownerPopulation)  {
		super(engine, owner, (AgentList<? extends Agent>)ownerPopulation);
		instantiateBaseStructureThis();
	}

	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal()	{
		super.onOwnerChanged_xjal();
		setupReferences();
	}

	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal()	{
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis()	{
		productionCosts_xjal = instantiateProductionCosts();
		produced_xjal = instantiateProduced();
		productionRequests_xjal = instantiateProductionRequests();
		producedOrders_xjal = instantiateProducedOrders();
		productionRequestsOrders_xjal = instantiateProductionRequestsOrders();
		productionCO2_xjal = instantiateProductionCO2();
		productionLineChangeoverTime_xjal = instantiateProductionLineChangeoverTime();
		productionLineChangeoverCost_xjal = instantiateProductionLineChangeoverCost();
		instantiatePersistentElements();
		setupReferences();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences()	{
	}

	/**
	 * Leaves every series, shape and level null until instantiateBaseStructure_xjal runs.
	 */
	public ProductionStatistics() {
	}

	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations() {

	}

	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		instantiatePopulations();
		setupPlainVariablesProductionStatistics();
		// Fetches the root agent's shared map stored under "UsdCollections". The supplier creates
		// an empty LinkedHashMap only when none exists yet.
		Map<String,Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).<Set<?>,LinkedHashMap<String,Set<?>>>getCustomObject("UsdCollections",
			() -> new LinkedHashMap<String,Set<?>>());

		createPersistentElementsAP0();
		initializeLevel();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0.000000D, 0.000000D, 0.000000D, 0.000000D,	new Object[] { level });
		instantiatePopulations();
		// Groups the five icon shapes with the element descriptors read from the icon's element
		// property.
		icon = new ShapeModelElementsGroup(this,(ModelElementDescriptorUtils[]) getElementProperty("torneno.ProductionStatistics.icon", "modelElementDescriptors"),new Object[] { oval, rectangle, rectangle1, rectangle2, text1 });
		icon.setIconOffsets(0.000000D, 0.000000D);
		double x = 500.000000D;
		double y = 500.000000D;
		double z = 0.000000D;
		// Sets up a 500 by 500 space with zero depth. Steps are disabled and both network and
		// layout are user defined.
		setupSpace(x, y, z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		// For each series, the parameter hook, then the before-create hook, then createAsEmbedded.
		// Every series is created before setupInitialConditions_xjal runs.
		setupParametersProductionCosts(productionCosts_xjal, null);
		doBeforeCreateProductionCosts(productionCosts_xjal, null);
		productionCosts_xjal.createAsEmbedded();
		setupParametersProduced(produced_xjal, null);
		doBeforeCreateProduced(produced_xjal, null);
		produced_xjal.createAsEmbedded();
		setupParametersProductionRequests(productionRequests_xjal, null);
		doBeforeCreateProductionRequests(productionRequests_xjal, null);
		productionRequests_xjal.createAsEmbedded();
		setupParametersProducedOrders(producedOrders_xjal, null);
		doBeforeCreateProducedOrders(producedOrders_xjal, null);
		producedOrders_xjal.createAsEmbedded();
		setupParametersProductionRequestsOrders(productionRequestsOrders_xjal, null);
		doBeforeCreateProductionRequestsOrders(productionRequestsOrders_xjal, null);
		productionRequestsOrders_xjal.createAsEmbedded();
		setupParametersProductionCO2(productionCO2_xjal, null);
		doBeforeCreateProductionCO2(productionCO2_xjal, null);
		productionCO2_xjal.createAsEmbedded();
		setupParametersProductionLineChangeoverTime(productionLineChangeoverTime_xjal, null);
		doBeforeCreateProductionLineChangeoverTime(productionLineChangeoverTime_xjal, null);
		productionLineChangeoverTime_xjal.createAsEmbedded();
		setupParametersProductionLineChangeoverCost(productionLineChangeoverCost_xjal, null);
		doBeforeCreateProductionLineChangeoverCost(productionLineChangeoverCost_xjal, null);
		productionLineChangeoverCost_xjal.createAsEmbedded();
		setupInitialConditions_xjal(ProductionStatistics.class);
		createPersistentElementsBS0();
	}

	@AnyLogicInternalCodegenAPI
	public void doStart() {
		// The superclass starts first, then each series in the order of the field declarations.
		// All series must already have been created by doCreate.
		super.doStart();
		productionCosts_xjal.startAsEmbedded();
		produced_xjal.startAsEmbedded();
		productionRequests_xjal.startAsEmbedded();
		producedOrders_xjal.startAsEmbedded();
		productionRequestsOrders_xjal.startAsEmbedded();
		productionCO2_xjal.startAsEmbedded();
		productionLineChangeoverTime_xjal.startAsEmbedded();
		productionLineChangeoverCost_xjal.startAsEmbedded();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariablesProductionStatistics();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariablesProductionStatistics() {
		iniNeeded = true;
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> result = super.getEmbeddedObjects();
		if (result==null) result = new LinkedList<Object>();
		result.add(productionCosts_xjal);
		result.add(produced_xjal);
		result.add(productionRequests_xjal);
		result.add(producedOrders_xjal);
		result.add(productionRequestsOrders_xjal);
		result.add(productionCO2_xjal);
		result.add(productionLineChangeoverTime_xjal);
		result.add(productionLineChangeoverCost_xjal);
		return result;
	}

	@AnyLogicInternalCodegenAPI
	public boolean isLoggingToDB(LoggingType loggingType) {
		return false;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		productionCosts_xjal.onDestroy();
		produced_xjal.onDestroy();
		productionRequests_xjal.onDestroy();
		producedOrders_xjal.onDestroy();
		productionRequestsOrders_xjal.onDestroy();
		productionCO2_xjal.onDestroy();
		productionLineChangeoverTime_xjal.onDestroy();
		productionLineChangeoverCost_xjal.onDestroy();
		super.onDestroy();
	}

	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		super.doFinish();
		productionCosts_xjal.doFinish();
		produced_xjal.doFinish();
		productionRequests_xjal.doFinish();
		producedOrders_xjal.doFinish();
		productionRequestsOrders_xjal.doFinish();
		productionCO2_xjal.doFinish();
		productionLineChangeoverTime_xjal.doFinish();
		productionLineChangeoverCost_xjal.doFinish();
	}

	@Override
	@SuppressWarnings("unchecked")
	public AgentList<? extends ProductionStatistics> getPopulation()	{
		return super.getPopulation();
	}

	@Override
	public List<? extends ProductionStatistics> agentsInRange(double range)	{
		return super.agentsInRange(range);
	}
}
