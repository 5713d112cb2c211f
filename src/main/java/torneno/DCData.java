/*
 * Agent that gathers the scenario data tied to one source site and serves it to the simulation.
 * init stores the site's ISourceData, then scans the scenario's non-excluded persistables three
 * times: sale batches and demand forecasts are grouped by product, and path selection modes are
 * keyed by simulated destination. getBatches narrows a product's batches to those whose period
 * contains the current ALX period, and getPathSelectionMode is a plain map lookup. The remaining
 * members build one drawing level holding a caption and a small icon made of three shapes; the
 * shapes are created at construction and grouped in doCreate. init must run before any lookup,
 * because siteData is null until then and every filter compares against it.
 */
package torneno;

import com.alx.data.PersistableUtilities;
import com.alx.data.basic.demand.DemandForecast;
import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.product.Product;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.batch.SaleBatch;
import com.alx.data.simulation.model.IDestinationSim;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.path.PathSelectionMode;
import com.alx.data.simulation.path.SelectionMode;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DCData extends Agent {
	public ISourceData siteData;
	
	/**
	 * Lists are filled only by initSaleBatches. init never clears these maps, so a second call
	 * would append every matching entry again.
	 */
	private LinkedHashMap<Product,List<SaleBatch>> batches = new LinkedHashMap<>();
	public LinkedHashMap<Product,List<DemandForecast>> forecastData = new LinkedHashMap<>();

	/**
	 * Holds one mode per destination. When several PathSelectionMode entries reach the same
	 * destination, the one met later in scenario order overwrites the earlier.
	 */
	public LinkedHashMap<IDestinationSim,SelectionMode> pathSelectionMode = new LinkedHashMap<>();
	
	/**
	 * siteData is assigned first because all three loaders compare scenario entries against it.
	 */
	public void init(ISourceData siteData,Scenario scenario,Map<ISourceData, ISourceSim<?>> sourcesMap,Map<IDestinationData, IDestinationSim<?>> destinationsMap) {
		this.siteData = siteData;
		initSaleBatches(scenario);
		initDemandForecst(scenario);
		initPathSelectionModes(scenario,destinationsMap);
	}
	
	public ISourceData getData() {
		return siteData;
	}
	
	void initSaleBatches(Scenario scenario) {
		for (SaleBatch batch : scenario.getPersistables(true, SaleBatch.class).filterExcluded()) {
			// The batch's source may be a group, so it is flattened first. The batch is kept when
			// this site is any member of that group. For example, a batch whose source flattens to
			// {A, B} is stored by both A's and B's DCData.
			if (!PersistableUtilities.getFlatSourcesList(batch.getSource()).contains(this.siteData)) continue;
			// If reading the product or storing the batch throws, the batch is reported through
			// traceln and skipped, and the loop goes on.
			try {
				List<SaleBatch> productBatches = batches.get(batch.getProduct());
				if (productBatches == null) {
					productBatches = new ArrayList<>();
					batches.put(batch.getProduct(), productBatches);
				}
				productBatches.add(batch);
			} catch (Exception e) {
				traceln("Error found in the data: " + batch);
			}
		};
	}
	
	public List<SaleBatch> getBatches(Product product) {
		if(batches.containsKey(product)) {
			// A new list is built on each call. For example, if a product has batches for periods
			// P1 and P2 and the current period is P2, only the P2 batches are returned. A product
			// with no batches gets an empty list, never null.
			return batches.get(product).stream().filter( b -> b.getPeriod().contains(ALX.currentPeriod())).collect(Collectors.toList());
		}else {
			return new ArrayList<SaleBatch>();
		}
	}
	
	void initDemandForecst(Scenario scenario) {
		for (DemandForecast data : scenario.getPersistables(true, DemandForecast.class).filterExcluded()) {
			try {
				// Unlike the batch loader, the site comparison sits inside the try. An exception
				// from any accessor of one forecast therefore only drops that forecast.
				if (!this.siteData.equals(data.getFacilityData())) continue;
				List<DemandForecast> demandList = forecastData.get(data.getProduct());
				if (demandList == null) {
					demandList = new ArrayList<>();
					forecastData.put(data.getProduct(), demandList);
				}
				demandList.add(data);
			} catch (Exception e) {
				traceln("Error found in the data: " + data);
			}
		};
	}
	
	void initPathSelectionModes(Scenario scenario,Map<IDestinationData, IDestinationSim<?>> destinationsMap) {
		for (PathSelectionMode selectionMode : scenario.getPersistables(true, PathSelectionMode.class).filterExcluded()) {
			// Only modes whose origin is this site apply.
			if(!this.siteData.equals(selectionMode.getFrom())) continue;
			
			// The target may be a group, so it is flattened. Destinations with no simulated
			// counterpart in destinationsMap are skipped without any message.
			for (IDestinationData data : PersistableUtilities.getFlatDestinationsList(selectionMode.getTo())) {
				if(destinationsMap.containsKey(data))
					pathSelectionMode.put(destinationsMap.get(data),selectionMode.getSelectionMode());
			}
		}
	}
	
	/**
	 * Returns null for a destination that has no configured mode, so callers must handle that
	 * case.
	 */
	public SelectionMode getPathSelectionMode(IDestinationSim destination) {
		return pathSelectionMode.get(destination);
	}
	
	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0, 1000, 600);
	
	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String, ViewArea> _output) {
		if (_output != null) {
			_output.put("_origin_VA", _origin_VA);
		}
		// Counts this agent's single view area plus the superclass's. When _output is null, the
		// areas are only counted.
		return 1 + super.getViewAreas(_output);
	}
	
	protected ShapeText text4;
	
	protected ShapeRectangle rectangle;
	
	protected ShapePolyLine polyline;
	
	protected ShapeText text;
	
	protected Level level;
	
	private Level[] _getLevels_xjal;
	
	protected ShapeTopLevelPresentationGroup presentation;
	
	protected ShapeModelElementsGroup icon;
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -9031931678818049371L;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;
	
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() { 
		return false; 
	}
	
	private double _datasetUpdateTime_xjal() { 
		return time();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent agent) { 
		return super.isEmbeddedAgentPresentationVisible(agent);
	}
	
	// icon - begin shape constants
	@AnyLogicInternalCodegenAPI
	protected static final int _text4 = 1;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text4_Font = new Font("SansSerif", 0, 20);
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline = 3;
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal() { 
		// X offsets of the six vertices, paired by index with the Y offsets below and taken
		// relative to the polyline's position. All Z offsets are zero, so the outline is flat.
		return new double[]{0, 5, 20,20,-20,-20}; 
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal() { 
		return new double[]{0, -5, -5,20,20, 0}; 
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDZ_xjal() { 
		return new double[]{0, 0, 0,0,0, 0}; 
	}
	@AnyLogicInternalCodegenAPI
	protected static final int _text = 4;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Font = new Font("Arial", 1, 14);
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 5;
	// icon - end shape constants
	
	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(DCData.class);
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() { 
		return elementDesciptors_xjal; 
	}
	
	// colors
	@AnyLogicInternalCodegenAPI
	protected static final Color _text4_Color = new Color(-2937328, true/*has alpha*/);
	
	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		// LevelElements
		level.addAll(new LevelElement[] {
			text4
		});
	}
	
	public Level[] getLevels() {
		return _getLevels_xjal;
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
		// text4 is the caption placed on the level. rectangle, polyline and text are gathered into
		// the icon group in doCreate.
		text4 = new ShapeText(SHAPE_DRAW_2D, false, 570.0, 70.0, 0.0, 0.0, _text4_Color, "ALX Data", _text4_Font,
				ALIGNMENT_LEFT);
		rectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, -18.0, -13.0, 0.0, 0.0, ColorConstants.black,
				ColorConstants.white, 32.0, 24.0, 10.0, 1.0, LINE_STYLE_SOLID);
		polyline = new ShapePolyLine(SHAPE_DRAW_2D, true, -1.0, -9.0, 0.0, ColorConstants.black, ColorConstants.gold, 6,
				_polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), true, 10.0, 1.0,
				LINE_STYLE_SOLID);
		text = new ShapeText(SHAPE_DRAW_2D, true, -1.0, -7.0, 0.0, 0.0, ColorConstants.black, "DC", _text_Font,
				ALIGNMENT_CENTER);
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}
	
	// persistent elements creation
	private void instantiatePersistentElements_xjal() {
		// The level and the shapes are created here, but text4 is only added to the level in
		// doCreate. Both steps must therefore run before doCreate.
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.000D, true, true);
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
	 * This constructor builds the shapes at once. The no-argument constructor does not; for an
	 * agent made that way, instantiateBaseStructure_xjal builds them later.
	 */
	public DCData(Engine engine, Agent owner, AgentList<? extends DCData> ownerPopulation) {
		super(engine, owner, ownerPopulation);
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
		// The superclass structure is built before this class's shapes and references.
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal() {
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal() {
	}
	
	public DCData() {
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		setupPlainVariables_DCData_xjal();
		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> {
			return new LinkedHashMap<>();
		});
		_createPersistentElementsAP0_xjal();
		// text4 must be added to the level before level.initialize, and the presentation group
		// wraps that level. The icon then groups the three icon shapes.
		_initialize_level_xjal();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, new Object[] {level});
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.DCData.icon", "modelElementDescriptors"), new Object[] {rectangle, polyline, text
		});
		// Shifts the icon by -10 on each axis.
		icon.setIconOffsets(-10, -10);
		// Sets up a 500 by 500 space with a user-defined network and layout. Steps are disabled
		// for this agent.
		setupSpace(500.000D, 500.000D, 0.000D);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		// Runs after the presentation groups exist, using this class's initial-condition setup.
		setupInitialConditions_xjal(DCData.class);
		_createPersistentElementsBS0_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
	}

	@Override
	public AgentList<? extends DCData> getPopulation() {
		return super.getPopulation();
	}
	
	@Override
	public List<? extends DCData> agentsInRange(double radius) {
		return super.agentsInRange(radius);
	}
	
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_DCData_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_DCData_xjal() {
	}
}
