/*
 * Resizes each production order to fit a batch, then splits the order flow. An order arriving at
 * the in port enters the embedded exit block. Its onExit handler takes the batches given to
 * configure_on_start_xjal, keeps those with the same product object and a period that contains the
 * current period, and picks the one whose rounded quantity is closest to the ordered quantity. It
 * then rewrites the order's quantity, batch and table data. Orders left with a quantity below 1e-8
 * go into emptyOrdersEnter, exposed at port, and the rest go into validOrdersEnter, exposed at
 * out.
 */
package torneno;

import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.batch.CalculationType;
import com.alx.data.simulation.batch.ProductionBatch;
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
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Enter;
import com.anylogic.libraries.processmodeling.Exit;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductionOrderBatcher extends Agent
{
	/**
	 * Batches this agent chooses from. It is a private copy set by configure_on_start_xjal and
	 * read for every order leaving exit.
	 */
	private List<ProductionBatch> batches;

	/**
	 * Hook called by the exit handler with the positive amount removed from an order, before the
	 * order's quantity is overwritten. Its body does nothing here.
	 */
	public void onOrderQuantityCut(ProductionOrder productionOrder, double cutQuantity) {}

	/**
	 * Hook called with the positive amount added when rounding up enlarges an order, before the
	 * new quantity is stored. Its body does nothing here.
	 */
	public void onOrderQuantityIncrease(ProductionOrder productionOrder, double increaseQuantity) {}

	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
	}

	/**
	 * Map of all element descriptors
	 */
	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(ProductionOrderBatcher.class);

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}


	/**
	 * Scale used by model.
	 */
	@AnyLogicCustomProposalPriority(type=AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
	public static final Scale scale = new Scale(10);
	@Override
	public Scale getScale() {
		return scale;
	}

	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;

	@Override
	public String getNameOf(Agent ao) {
		// Names the three embedded blocks by identity. Any other agent falls through to the
		// superclass.
		if (ao == exit) {
			return "exit";
		}
		if (ao == emptyOrdersEnter) {
			return "emptyOrdersEnter";
		}
		if (ao == validOrdersEnter) {
			return "validOrdersEnter";
		}
		return super.getNameOf(ao);
	}

	@Override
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

	// Field for agent: exit
	public Exit<ProductionOrder> exit;

	protected Exit<ProductionOrder> instantiate_exit_xjal()
	{
		// Anonymous Exit subclass whose only change is to forward each leaving order to the
		// batching logic in _exit_onExit_xjal.
		Exit<ProductionOrder> _result_xjal = new Exit<ProductionOrder>(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8644649451899678774L;

			@Override
			public void onExit(ProductionOrder agent) {
				_exit_onExit_xjal(this, agent);
			}
		};
		return _result_xjal;
	}

	// Parameters setup of exit
	private void setupParameters_exit_xjal(Exit<ProductionOrder> self, TableInput _t) {
	}

	//Generated actions before create 'exit'
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_exit_xjal(Exit<ProductionOrder> self, TableInput _t) {}

	// Field for agent: emptyOrdersEnter
	public Enter<ProductionOrder> emptyOrdersEnter;

	protected Enter<ProductionOrder> instantiate_emptyOrdersEnter_xjal()
	{
		Enter<ProductionOrder> _result_xjal = new Enter<ProductionOrder>(getEngine(), this, null);
		return _result_xjal;
	}

	// Parameters setup of emptyOrdersEnter
	private void setupParameters_emptyOrdersEnter_xjal(Enter<ProductionOrder> self, TableInput _t) {
		// Each Enter block gets its library default location, population and push settings. The
		// setup for validOrdersEnter is identical.
		self.locationType = self._locationType_DefaultValue_xjal();
		self.locationXYZInNetwork = self._locationXYZInNetwork_DefaultValue_xjal();
		self.addToCustomPopulation = self._addToCustomPopulation_DefaultValue_xjal();
		self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
	}

	//Generated actions before create 'emptyOrdersEnter'
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_emptyOrdersEnter_xjal(Enter<ProductionOrder> self, TableInput _t) {}

	// Field for agent: validOrdersEnter
	public Enter<ProductionOrder> validOrdersEnter;

	protected Enter<ProductionOrder> instantiate_validOrdersEnter_xjal()
	{
		Enter<ProductionOrder> _result_xjal = new Enter<ProductionOrder>(getEngine(), this, null);
		return _result_xjal;
	}

	// Parameters setup of validOrdersEnter
	private void setupParameters_validOrdersEnter_xjal(Enter<ProductionOrder> self, TableInput _t) {
		self.locationType = self._locationType_DefaultValue_xjal();
		self.locationXYZInNetwork = self._locationXYZInNetwork_DefaultValue_xjal();
		self.addToCustomPopulation = self._addToCustomPopulation_DefaultValue_xjal();
		self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
	}

	//Generated actions before create 'validOrdersEnter'
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_validOrdersEnter_xjal(Enter<ProductionOrder> self, TableInput _t) {}

	private void _exit_onExit_xjal(Exit<ProductionOrder> self, ProductionOrder agent) {
		// Product is compared by reference, so only batches holding the very same product object
		// apply. The period filter also drops a batch with a matching product when its period does
		// not contain the simulation's current period.
		List<ProductionBatch> applicableBatches = batches.stream()
				.filter(batch -> batch.getProduct() == agent.getProduct())
				.filter(batch -> batch.getPeriod().contains(ALX.currentPeriod()))
				.toList();

		// An empty list of applicable batches yields null here.
		ProductionBatch bestBatch = getBestBatch(agent.getQuantity(), applicableBatches);

		double updatedQuantity;

		// With no applicable batch, the order keeps its quantity. A non-empty list with no chosen
		// batch empties the order; that happens only if every computed tail is NaN or not below
		// Double.MAX_VALUE, as when a zero batch size makes the remainder NaN.
		if (bestBatch == null) {
			updatedQuantity = applicableBatches.isEmpty() ? agent.getQuantity() : 0;
		} else {
			updatedQuantity = getQuantity(agent.getQuantity(), bestBatch);
		}

		// At most one hook fires, always with a positive difference, and only when rounding
		// changed the amount. For example, 23 ordered and rounded up to 30 reports 7 as an
		// increase, and 23 rounded down to 20 reports 3 as a cut.
		if (updatedQuantity > agent.getQuantity()) {
			double extra = updatedQuantity - agent.getQuantity();
			onOrderQuantityIncrease(agent, extra);
		} else if(updatedQuantity < agent.getQuantity()) {
			double less =  agent.getQuantity() - updatedQuantity;
			onOrderQuantityCut(agent, less);
		}

		// The batch is stored even when it is null. The table data is written after the quantity
		// update, so Amount shows the rounded value rather than the ordered one.
		agent.setQuantity(updatedQuantity);
		agent.setBatch(bestBatch);
		agent.setData(Utils.ProductionOrdersTableData.Product, agent.getProduct().getName());
		agent.setData(Utils.ProductionOrdersTableData.Amount, agent.getQuantity());
		agent.setData(Utils.ProductionOrdersTableData.Unit, agent.getProduct().getUnit().getName());
		// The 1e-8 threshold treats a floating-point near-zero as empty. For example, 5 rounded
		// down against an exact batch of 10 gives 0 and goes to emptyOrdersEnter.
		Enter<ProductionOrder> enterToGo = agent.getQuantity() < 1e-8 ? emptyOrdersEnter : validOrdersEnter;
		enterToGo.take(agent);
	}

	/**
	 * Copies the list, so later changes to the caller's list do not change which batches orders
	 * are matched against. It must run before the first order reaches exit, because the exit
	 * handler streams over this field.
	 */
	public void configure_on_start_xjal(List<ProductionBatch> batches) {
		this.batches = new ArrayList<>(batches);
	}

	/**
	 * Picks the batch whose rounded quantity differs least from the requested one, measured in
	 * either direction. The strict comparison keeps the earliest batch on ties. For example, for
	 * 23 with a first batch rounding to 20 and a second rounding to 26, both tails are 3 and the
	 * first batch wins.
	 */
	private ProductionBatch getBestBatch(double quantity, List<ProductionBatch> batches) {
		ProductionBatch bestBatch = null;
		double minTail = Double.MAX_VALUE;

		for (ProductionBatch batch : batches) {
			double actualQuantity = getQuantity(quantity, batch);
			double tail = Math.abs(quantity - actualQuantity);
			if(tail < minTail) {
				bestBatch = batch;
				minTail = tail;
			}
		}

		return bestBatch;
	}

	/**
	 * Rounds a quantity to what one batch can produce. Exact batches, and stepped ones whose step
	 * is below 1e-8, use whole multiples of the batch size. Otherwise the batch size acts as a
	 * minimum, and anything above it moves in whole size steps. The batch's round-up flag chooses
	 * the direction.
	 */
	private double getQuantity(double quantity, ProductionBatch batch) {
		boolean roundDown = !batch.isRoundUpToBatch();

		if(roundDown){
			double tail;
			if(batch.getType() == CalculationType.Exact || batch.getSizeStep() < 1e-8){
				// Rounding down to a multiple: with size 10, 23 leaves tail 3 and returns 20,
				// while 5 leaves tail 5 and returns 0.
				tail = quantity % batch.getBatchSize();
				// A remainder within 1e-8 of the batch size is a floating-point whole batch, e.g.
				// 0.3 % 0.1, and is not cut.
				if (batch.getBatchSize() - tail < 1e-8) tail = 0;
			} else {
				// Rounding down in steps above the minimum: with size 10 and step 4, 23 gives (23
				// - 10) % 4 = 1 and returns 22. Below the minimum, for example 7, the whole amount
				// is the tail and the result is 0.
				if(quantity  >= batch.getBatchSize()) {
					tail = (quantity - batch.getBatchSize()) % batch.getSizeStep();
					if (batch.getSizeStep() - tail < 1e-8) tail = 0;
				} else {
					tail = quantity;
				}
			}

			quantity -= tail;
		} else {
			// Rounding up to a multiple: with size 10, 23 has tail 3 and becomes 30, while 20 has
			// tail 0 and stays as it is. Tails up to 1e-8 are treated as float noise and leave the
			// quantity unchanged.
			if(batch.getType() == CalculationType.Exact || batch.getSizeStep() < 1e-8){
				double tail = quantity % batch.getBatchSize();
				if(tail > 1e-8) {
					quantity += batch.getBatchSize() - tail;
				}
			} else {
				// Rounding up in steps: anything up to the minimum becomes the batch size, so 7
				// becomes 10. Above it, size 10 and step 4 give 23 a tail of 1, so it becomes 26.
				if(quantity <= batch.getBatchSize()){
					quantity = batch.getBatchSize();
				} else {
					double tail = (quantity - batch.getBatchSize()) % batch.getSizeStep();

					if(tail > 1e-8) {
						quantity += batch.getSizeStep() - tail;
					}
				}
			}
		}

		return quantity;
	}

	private double _datasetUpdateTime_xjal() { return this.time(); }

	/**
	 * The view area <code>_origin</code> predefines rotation and zooming
	 * trough initial mapping of the animation window
	 * to the model coordinates.<br/>
	 * E.g. <code>[0;0]-[100;100]</code> will show data from <code>[0;0]</code>
	 * to <code>[100;100]</code> model coordinate.
	 */
	public ViewArea _origin_VA =
			new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String, ViewArea> _output) {
		// A null map only counts view areas. Otherwise this agent's single area is added before
		// the superclass adds its own, and the returned total includes both.
		if (_output != null) {
			_output.put("_origin_VA", _origin_VA);
		}
		return 1 + super.getViewAreas(_output);
	}

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Font = new Font("Arial", Font.BOLD, 16);
	@AnyLogicInternalCodegenAPI
	protected static final Font _text1_Font = new Font("SansSerif", Font.PLAIN, 10);
	@AnyLogicInternalCodegenAPI
	protected static final Font _text2_Font = _text1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text3_Font = _text1_Font;

	protected static final Color _rectangle_Fill_Color = new Color(0xfff08621, true);

	protected static final Color _rectangle_Line_Color = new Color(0xfff08621, true);

	protected static final Color _rectangle4_Fill_Color = new Color(0xfff08621, true);

	protected static final Color _rectangle3_Fill_Color = new Color(0xfff08621, true);

	protected static final Color _rectangle1_Fill_Color = new Color(0xfff08621, true);

	// Indices of persistent shapes
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle = 1;
	@AnyLogicInternalCodegenAPI
	protected static final int _text = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle4 = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle3 = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle1 = 5;
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle = 6;
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle1 = 7;
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle2 = 8;
	@AnyLogicInternalCodegenAPI
	protected static final int _text1 = 9;
	@AnyLogicInternalCodegenAPI
	protected static final int _text2 = 10;
	@AnyLogicInternalCodegenAPI
	protected static final int _text3 = 11;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 12;

	protected ShapeRectangle rectangle;

	protected ShapeText text;

	protected ShapeRectangle rectangle4;

	protected ShapeRectangle rectangle3;

	protected ShapeRectangle rectangle1;

	protected ShapeRoundedRectangle roundRectangle;

	protected ShapeRoundedRectangle roundRectangle1;

	protected ShapeRoundedRectangle roundRectangle2;

	protected ShapeText text1;

	protected ShapeText text2;

	protected ShapeText text3;

	protected Level level;

	private Level[] _getLevels_xjal;

	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
		return super.isEmbeddedAgentPresentationVisible(_a);
	}

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		// Only the three rounded rectangles join the level, and so the agent's own presentation.
		// The other shapes go into the icon built in doCreate.
		level.addAll(new LevelElement[] {
				roundRectangle,
				roundRectangle1,
				roundRectangle2
		});
	}

	@AnyLogicInternalCodegenAPI
	private void _text1_SetDynamicParams_xjal(final ShapeText shape){
		// Recomputed on every animation update; shows how many orders have entered exit so far.
		shape.setText((exit.in.count()));
	}

	@AnyLogicInternalCodegenAPI
	private void _text2_SetDynamicParams_xjal(final ShapeText shape){
		// Count of orders that left through validOrdersEnter, which is the out port.
		shape.setText((validOrdersEnter.out.count()));
	}

	@AnyLogicInternalCodegenAPI
	private void _text3_SetDynamicParams_xjal(final ShapeText shape){
		// Count of orders that left through emptyOrdersEnter, which is the port port.
		shape.setText((emptyOrdersEnter.out.count()));
	}

	@Override
	public Level[] getLevels() {
		return _getLevels_xjal;
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal(){
		rectangle = new ShapeRectangle(SHAPE_DRAW_2D,
				true,
				100.0,
				50.0,
				0.0,
				0.0,
				_rectangle_Line_Color,
				_rectangle_Fill_Color,
				40.0,
				30.0,
				10.0,
				1.0,
				LINE_STYLE_SOLID);
		text = new ShapeText(SHAPE_DRAW_2D,
				true,
				130.0,
				59.0,
				0.0,
				0.0,
				ColorConstants.white,
				"?",
				_text_Font,
				ALIGNMENT_CENTER);
		rectangle4 = new ShapeRectangle(SHAPE_DRAW_2D,
				true,
				107.0,
				65.0,
				0.0,
				0.0,
				ColorConstants.white,
				_rectangle4_Fill_Color,
				8.0,
				8.0,
				10.0,
				2.0,
				LINE_STYLE_SOLID);
		rectangle3 = new ShapeRectangle(SHAPE_DRAW_2D,
				true,
				111.0,
				61.0,
				0.0,
				0.0,
				ColorConstants.white,
				_rectangle3_Fill_Color,
				8.0,
				8.0,
				10.0,
				2.0,
				LINE_STYLE_SOLID);
		rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D,
				true,
				115.0,
				57.0,
				0.0,
				0.0,
				ColorConstants.white,
				_rectangle1_Fill_Color,
				8.0,
				8.0,
				10.0,
				2.0,
				LINE_STYLE_SOLID);
		roundRectangle = new ShapeRoundedRectangle(false,
				30.0,
				250.0,
				0.0,
				ColorConstants.black,
				ColorConstants.white,
				170.0,
				60.0,
				10.0,
				1.0,
				LINE_STYLE_SOLID);
		roundRectangle1 = new ShapeRoundedRectangle(false,
				30.0,
				320.0,
				0.0,
				ColorConstants.black,
				ColorConstants.white,
				170.0,
				60.0,
				10.0,
				1.0,
				LINE_STYLE_SOLID);
		roundRectangle2 = new ShapeRoundedRectangle(false,
				210.0,
				250.0,
				0.0,
				ColorConstants.black,
				ColorConstants.white,
				180.0,
				60.0,
				10.0,
				1.0,
				LINE_STYLE_DASHED);
		text1 = new ShapeText(SHAPE_DRAW_2D,
				true,
				98.0,
				65.0,
				0.0,
				0.0,
				ColorConstants.blue,
				"0",
				_text1_Font,
				ALIGNMENT_RIGHT) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8644649457219368305L;

			@Override
			public void updateDynamicProperties() {
				_text1_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};

		text2 = new ShapeText(SHAPE_DRAW_2D,
				true,
				143.0,
				65.0,
				0.0,
				0.0,
				ColorConstants.blue,
				"0",
				_text2_Font,
				ALIGNMENT_LEFT) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8644649457219285089L;

			@Override
			public void updateDynamicProperties() {
				_text2_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};

		text3 = new ShapeText(SHAPE_DRAW_2D,
				true,
				123.0,
				80.0,
				0.0,
				0.0,
				ColorConstants.blue,
				"0",
				_text3_Font,
				ALIGNMENT_LEFT) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -8644649457219298422L;

			@Override
			public void updateDynamicProperties() {
				_text3_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};

	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal(){
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal(){
	}

	private void instantiatePersistentElements_xjal() {
		// The level is created here so that it exists when doCreate adds the rounded rectangles to
		// it and initializes it.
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
	 * Incoming orders, mapped to <code>exit.in</code>.
	 */
	public Port<Object, Object> in = new Port<>(this);
	/**
	 * Orders with a non-empty quantity, mapped to <code>validOrdersEnter.out</code>.
	 */
	public Port<Object, Object> out = new Port<>(this);
	/**
	 * Orders whose quantity became empty, mapped to <code>emptyOrdersEnter.out</code>.
	 */
	public Port<Object, Object> port = new Port<>(this);

	/**
	 * Returns the name of the given port.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?, ?> _p) {
		if (_p == in) {
			return "in";
		}
		if (_p == out) {
			return "out";
		}
		if (_p == port) {
			return "port";
		}
		return super.getNameOf(_p);
	}

	public ProductionOrderBatcher(Engine engine, final Agent owner, final AgentList<? extends ProductionOrderBatcher> ownerPopulation)
	{
		super(engine, owner, (AgentList) ownerPopulation);
		// Blocks and shapes are built during construction, so their fields are set before doCreate
		// runs. The no-argument constructor builds nothing; instantiateBaseStructure_xjal performs
		// the same build.
		instantiateBaseStructureThis_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		// Reattaching to a new owner reruns reference setup, which is empty in this agent.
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
		exit = instantiate_exit_xjal();
		emptyOrdersEnter = instantiate_emptyOrdersEnter_xjal();
		validOrdersEnter = instantiate_validOrdersEnter_xjal();
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal() {
	}

	public ProductionOrderBatcher() {
	}

	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations_xjal() {
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate()
	{
		// Builds the presentation and the icon first. Then each of the three embedded blocks is
		// created in turn, and finally the boundary ports are mapped onto them.
		super.doCreate();

		instantiatePopulations_xjal();
		setupPlainVariables_ProductionOrderBatcher_xjal();
		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).<Map<String, Set<?>>>getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this,
				true, 0.0, 0.0, 0.0, 0.0,
				new Object[] {
						level
				});
		instantiatePopulations_xjal();
		// The icon groups the plain rectangles, the title text and the three live counters, while
		// the rounded rectangles stay in the level.
		icon =
				new ShapeModelElementsGroup(this,
						(ModelElementDescriptorUtils[])getElementProperty("torneno.ProductionOrderBatcher.icon", "modelElementDescriptors"),
						new Object[] {
								rectangle,
									text,
									rectangle4,
									rectangle3,
									rectangle1,
									text1,
									text2,
									text3
						});
		icon.setIconOffsets(90.0, 50.0);
		double _x_xjal = 500.0;
		double _y_xjal = 500.0;
		double _z_xjal = 0.0;
		setupSpace(_x_xjal, _y_xjal, _z_xjal);

		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		// Each block gets its parameters and its before-create step before createAsEmbedded. The
		// null table input means no database row supplies values.
		setupParameters_exit_xjal(exit, null);
		doBeforeCreate_exit_xjal(exit, null);
		exit.createAsEmbedded();
		setupParameters_emptyOrdersEnter_xjal(emptyOrdersEnter, null);
		doBeforeCreate_emptyOrdersEnter_xjal(emptyOrdersEnter, null);
		emptyOrdersEnter.createAsEmbedded();
		setupParameters_validOrdersEnter_xjal(validOrdersEnter, null);
		doBeforeCreate_validOrdersEnter_xjal(validOrdersEnter, null);
		validOrdersEnter.createAsEmbedded();
		// Ports are mapped only after all three blocks exist. This wires in, port and out straight
		// to the blocks, so orders pass through without extra handling in this agent.
		in.map(exit.in);
		port.map(emptyOrdersEnter.out);
		out.map(validOrdersEnter.out);

		setupInitialConditions_xjal(ProductionOrderBatcher.class);
		_createPersistentElementsBS0_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		// Embedded blocks start after this agent, in the same order they were created.
		super.doStart();

		// Startup embedded objects
		exit.startAsEmbedded();
		emptyOrdersEnter.startAsEmbedded();
		validOrdersEnter.startAsEmbedded();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_ProductionOrderBatcher_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_ProductionOrderBatcher_xjal(){
	}

	/**
	 * Common animation settings for the <code>connections</code> link.
	 */
	@AnyLogicInternalCodegenAPI
	public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal = new LinkToAgentAnimationSettingsImpl(
			false, ColorConstants.black, 1.0, LINE_STYLE_SOLID, ARROW_NONE, 0.0);
	public LinkToAgentCollection<Agent, Agent> connections = new LinkToAgentStandardImpl<Agent, Agent>(this, _connections_commonAnimationSettings_xjal);
	@Override
	public LinkToAgentCollection<? extends Agent, ? extends Agent> getLinkToAgentStandard_xjal() {
		return connections;
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -8644649457538052213L;

	@Override
	@AnyLogicInternalCodegenAPI
	public void drawLinksToAgents(boolean _underAgents_xjal, LinkToAgentAnimator _animator_xjal) {
		super.drawLinksToAgents(_underAgents_xjal, _animator_xjal);
		if (_underAgents_xjal) {
			// The connections links are drawn only in the pass beneath agents.
			_animator_xjal.drawLink(this, connections, true, true);
		}
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		// The superclass may return null, so a fresh list is made before the three blocks are
		// appended.
		List<Object> list = super.getEmbeddedObjects();
		if (list == null) {
			list = new LinkedList<>();
		}
		list.add(exit);
		list.add(emptyOrdersEnter);
		list.add(validOrdersEnter);
		return list;
	}

	@Override
	public AgentList<? extends ProductionOrderBatcher> getPopulation() {
		return (AgentList<? extends ProductionOrderBatcher>) super.getPopulation();
	}

	@Override
	public List<? extends ProductionOrderBatcher> agentsInRange(double distance) {
		return super.agentsInRange(distance);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {

		// Boundary ports are released first, then the embedded blocks, and the superclass last.
		in.onDestroy();
		out.onDestroy();
		port.onDestroy();

		exit.onDestroy();
		emptyOrdersEnter.onDestroy();
		validOrdersEnter.onDestroy();

		super.onDestroy();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		super.doFinish();

		// Each embedded block finishes after this agent's own finish step.
		exit.doFinish();
		emptyOrdersEnter.doFinish();
		validOrdersEnter.doFinish();
	}

}
