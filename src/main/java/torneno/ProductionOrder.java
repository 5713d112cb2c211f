/*
 * Represents a production order as a simulation agent that holds a product, quantity, BOM, batch,
 * policy, status and line count, each reached through plain getters and setters. The creation time
 * is stamped from model time at startup. Statistics go into a per-order table row: createData must
 * run first and builds a row with one null slot per ProductionOrdersTableData constant. After
 * that, setData overwrites a slot and addData sums into it, both keyed by the constant's ordinal.
 * The remaining members build the agent's level, presentation group, icon and 500 by 500 space
 * during construction and doCreate.
 */
package torneno;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.production.BOM;
import com.alx.data.simulation.batch.ProductionBatch;
import com.alx.data.simulation.model.IProductionOrder;
import com.alx.data.simulation.model.ProductionOrderStatus;
import com.alx.data.simulation.production.ProductionPolicy;
import com.alx.data.statistics.CustomTableDataRow;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductionOrder extends Agent implements IProductionOrder {
	
	/**
	 * This constructor creates no level, so level stays null until instantiateBaseStructure_xjal
	 * runs; the engine constructor below builds it straight away.
	 */
	public ProductionOrder(){}
	
	private Product product;
		
	/**
	 * Set in onStartup to the model time at which the agent starts, and stays 0 until then.
	 */
	private double creationTime;
	
	private double quantity;
	
	private BOM bom;
	
	private ProductionBatch batch;
	
	public ProductionPolicy productionPolicy;
	
	public ProductionOrderStatus status;
	
	public double totalTime;
	
	public double producingTime;

	public Product getProduct() {
		return product;
	}

	public double getCreationTime() {
		return creationTime;
	}

	public double getQuantity() {
		return quantity;
	}
	
	public void setProduct(Product product) {
		this.product = product;
	}
	
	public void setQuantity(double value) {
		this.quantity = value;
	}

	private int linesCount;
	
	public double productionCapacity;
	
	/**
	 * Null until createData runs, and while it is null, addData and setData do nothing.
	 */
	private CustomTableDataRow data;
	
	public BOM getBOM() {
		return bom;
	}
	
	public void setBOM(BOM value) {
		bom = value;
	}
	
	public ProductionBatch getBatch() {
		return batch;
	}
	
	public void setBatch(ProductionBatch value) {
		this.batch = value;
	}
	
	@Override
	public ProductionOrderStatus getStatus() {
		return status;
	}
	
	@Override
	public void setStatus(ProductionOrderStatus value){ 
		status = value;
	}
	
	public void setPolicy(ProductionPolicy value) {
		productionPolicy = value;
	}
	
	public ProductionPolicy getPolicy() {
		return productionPolicy;
	}
	
	public int getLinesCount() {
		return linesCount;
	}
	
	/**
	 * Adds value to the slot at the constant's ordinal and treats an empty slot as zero: an empty
	 * slot given 2.0 becomes 2.0, and a later 3.5 makes it 5.5.
	 */
	public void addData(Utils.ProductionOrdersTableData name, double value) {
		if (data == null || name == null)
			return;
		
		// The slot must hold a Double or null, because the cast throws on any other type a caller
		// stored through setData.
		var prevData = (Double)data.getData().get(name.ordinal());
		
		if (prevData == null) 
			data.getData().set(name.ordinal(), value);
		else
			data.getData().set(name.ordinal(), prevData + value);		
	}
	
	public void setLinesCount(int value) {
		linesCount = value;
	}
	
	/**
	 * Overwrites the slot for the constant's ordinal with any object, whereas addData only sums
	 * Doubles.
	 */
	public void setData(Utils.ProductionOrdersTableData name, Object value) {
		if (data == null || name == null)
			return;
		
		data.getData().set(name.ordinal(), value);
	}

	/**
	 * Each call replaces the row with a fresh one, so values stored earlier are no longer reached
	 * through this order; the returned row is the object that addData and setData later write
	 * into.
	 */
	public CustomTableDataRow createData() {
		Object[] objArray = new Object[Utils.ProductionOrdersTableData.values().length];
		Arrays.fill(objArray, null);
		// Arrays.asList gives a fixed-size list backed by the array, so set works on every slot
		// but the row cannot grow past the enum's constant count.
		data = new CustomTableDataRow(Arrays.asList(objArray));
		
		return data;
	}
	public String getID() {
		return id;
	}
	public String id;
	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(ProductionOrder.class);

	/**
	 * @return Map name of element to element descriptor
	 */
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}


	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0D, 0D, 1000D, 600D);
 

	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;
 

	private double _datasetUpdateTime_xjal() {
		return this.time();
	}
 

	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String, ViewArea> _output) {
		// A null map lets a caller count view areas without collecting them.
		if (_output != null) {
			_output.put("_origin_VA", this._origin_VA);
		}
		// Counts this agent's single origin view area on top of those reported by the superclass.
		return 1 + super.getViewAreas(_output);
	}
 

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 1;

	protected Level level;


	private Level[] _getLevels_xjal;

	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -8646346313674189257L;


	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
		return super.isEmbeddedAgentPresentationVisible(_a);
	}
 

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		level.addAll(new LevelElement[0]);
	}

	public Level[] getLevels() {
		return _getLevels_xjal;
	}


	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}

	/**
	 * Must run before doCreate, which initializes this level and wraps it in the presentation
	 * group; the array that getLevels returns holds exactly this one level.
	 */
	private void instantiatePersistentElements_xjal() {
		this.level = new Level(this, "level", SHAPE_DRAW_2D3D, 0D, true, true);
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
	 * Builds the level and references during construction, so the agent is ready for doCreate.
	 */
	public ProductionOrder(Engine _engine, Agent _owner, AgentList<? extends ProductionOrder> _ownerPopulation) {
		super(_engine, _owner, _ownerPopulation);

		instantiateBaseStructureThis_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		// References are set up again after every change of owner.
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
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}


	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal() {
	}



	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		setupPlainVariables_ProductionOrder_xjal();

		// Fetches the root agent's shared UsdCollections map and creates an empty
		// insertion-ordered map the first time it is requested.
		Map<String, Set<?>> usdMapping = (Map<String, Set<?>>)getRootAgent().ext(ExtRootModelAgent.class).<LinkedHashMap<String, Set<?>>>getCustomObject(
				"UsdCollections", () -> new LinkedHashMap<String, Set<?>>());

		// Runtime Elements
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		// The level is filled and initialized before it is placed in the presentation group below.
		level.initialize();
		this.presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, new Object[] {level});
		this.icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.ProductionOrder.icon", "modelElementDescriptors"), new Object[] {});
		icon.setIconOffsets(0D, 0D);

		double x_xjal = 500;
		double y_xjal = 500;
		double z_xjal = 0;
		// Gives the agent a 500 by 500 space with no depth; discrete steps are then disabled and
		// network and layout are left user-defined.
		setupSpace(x_xjal, y_xjal, z_xjal);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		setupInitialConditions_xjal(ProductionOrder.class);

		_createPersistentElementsBS0_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onStartup() {
		super.onStartup();
		// Value returned by getCreationTime; it is taken at startup rather than at construction,
		// so it records when the agent starts running in the model.
		this.creationTime = this.time();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_ProductionOrder_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_ProductionOrder_xjal() {
	}


	@Override
	public AgentList<? extends ProductionOrder> getPopulation() {
		return super.getPopulation();
	}


	@Override
	public List<? extends ProductionOrder> agentsInRange(double distance) {
		return super.agentsInRange(distance);
	}


}
