/*
 * Holds, for one facility, the ordering rules and processing-time records that apply to it, and
 * turns those records into durations in model time. init filters the scenario's persistables and
 * stores processing records in one of two maps: shipment- or vehicle-level records keyed by Type,
 * and all other records keyed by Type and then Product. The query methods sum matching records
 * converted to days and multiply by day(), so results are in model time units. The remaining
 * members are AnyLogic agent plumbing that builds the presentation level, the icon group and the
 * creation sequence. Until init runs, every query returns 0.
 */
package torneno;

import com.alx.data.PersistableUtilities;
import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnitType;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.batch.OrderingRule;
import com.alx.data.simulation.model.IDestinationSim;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.processing.ProcessingDataTime;
import com.alx.data.simulation.processing.Type;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An AnyLogic agent; a single instance only reflects the one FacilityData passed to init.
 */
public class AuxData extends Agent {
    /**
     * Filled only by init, which appends without clearing, so calling init twice stores every
     * matching rule twice.
     */
    private ArrayList<OrderingRule> orderingRules = new ArrayList<>();
    /** Processing data (by product) */
    public LinkedHashMap<Type, Map<Product, List<ProcessingDataTime>>> processingDataTimesByProduct = new LinkedHashMap<>();
    /** Processing internal data */
    public LinkedHashMap<Type, List<ProcessingDataTime>> processingDataTimes = new LinkedHashMap<>();

    /**
     * Built once per class and shared by every instance, since the field is static.
     */
    @AnyLogicInternalCodegenAPI
    private static Map<String,IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(AuxData.class);
    
    /**
     * Retrieves descriptors of user-defined elements declared in the model (events, statecharts)
     * @return map from element name to element description
     */
    @AnyLogicInternalCodegenAPI
    public Map<String,IElementDescriptor> getElementDesciptors() { return elementDesciptors_xjal; }

    //STATECHART STATE COUNTER
    @AnyLogicInternalCodegenAPI
    protected static final int _STATECHART_COUNT_xjal = 0;

    /**
     * Must run before any processing-time query; the maps start empty and are only populated here
     * or through direct calls to addProcessingDataTime.
     */
    public void init(FacilityData facilityData, Scenario scenario,
                     Map<IDestinationData, IDestinationSim<?>> destinationsMap) {
        // Ordering rules
        for (var or: scenario.getPersistablesInclParentFilterExcluded(OrderingRule.class)) {
            // The rule's destination is flattened first, so a rule aimed at a group that contains
            // this facility is kept, not just one naming it directly.
            if (PersistableUtilities.getFlatDestinationsList(or.getDestination()).contains(facilityData)) {
                orderingRules.add(or);
            }
        }

        // Processing times
        for (var dt: scenario.getPersistables(true, ProcessingDataTime.class).filterExcluded()) {
            // A record whose applicability check or insertion throws is reported with traceln and
            // skipped; the loop carries on with the remaining records instead of aborting init.
            try {
                if (dt.isAppliable(facilityData)) {
                    addProcessingDataTime(dt);
                }
            } catch (Exception e) {
                traceln ("Error found in the data: " + dt);
            }
        }
    }

    /**
     * Returns the backing list itself, so callers that modify it change this agent's rules.
     */
    public List<OrderingRule> getOrderingRules() {
        return orderingRules;
    }

    /**
     * The routing depends only on the unit type: Shipment and Vehicle go to the per-Type list, and
     * every other unit type goes to the per-product map. The two query overloads read these stores
     * differently.
     */
    public void addProcessingDataTime(ProcessingDataTime processingData) {
        if (processingData.getUnit().getUnitType() == MeasurementUnitType.Shipment ||
                processingData.getUnit().getUnitType() == MeasurementUnitType.Vehicle)
            addProcessingDataTimeInternal(processingData);
        else
            addProcessingDataTimeByProduct(processingData);
    }

    /**
     * Uses the shipment overload, so both per-product and shipment-level records for OutShipmProc
     * count.
     */
    public double getOutShipmentProcessTime(IShipment shipment) {
        return getProcessingDataTime(Type.OutShipmProc, shipment);
    }

    /**
     * Reads only the per-product map, so shipment- and vehicle-level records never contribute to
     * an order's time. An unknown type or product yields 0.
     */
    public double getProcessingDataTime(Type type, IOrder order) {
        double res = 0.0;
        Map<Product, List<ProcessingDataTime>> processingDataByProduct = processingDataTimesByProduct.get(type);
        if (processingDataByProduct == null) return res*day();
        List<ProcessingDataTime> processingDataProduct = processingDataByProduct.get(order.getProduct());
        if (processingDataProduct == null) return res*day();
        for(ProcessingDataTime processingData : processingDataProduct) {
            // Each record is evaluated against this order and converted to days before summing.
            // For example, records worth 0.5 days and 1 day give 1.5, which is then scaled by
            // day() into model time.
            res += ALX.getScenario().getUnitConverter().convertToDays(processingData.getValue(order), processingData.getValueUnit());
        }
        return res*day();
    }

    /**
     * Adds two contributions: per-product records for the products in the shipment's orders, and
     * all per-Type shipment or vehicle records. Either part may be missing and then adds nothing.
     */
    public double getProcessingDataTime(Type type, IShipment shipment) {
        double res = 0.0;
        // add from the by-product data
        Map<Product, List<ProcessingDataTime>> processingDataByProduct = processingDataTimesByProduct.get(type);
        // If we have by-product data
        if (processingDataByProduct != null) {
            // The set removes duplicate products. Orders for A, A and B make A's and B's lists
            // count once each, not A's twice. The insertion-ordered set keeps the summing order
            // stable.
            Set<Product> products = new LinkedHashSet<>();
            // Collect all different products
            for (IOrder order: shipment.getOrders(shipment.getNextDestination())) {
                products.add(order.getProduct());
            }
            // for each product
            for(Product product: products) {
                List<ProcessingDataTime> processingDataProduct = processingDataByProduct.get(product);
                // Check if there is data for the product and add the processing time for that
                if (processingDataProduct != null) {
                    for (ProcessingDataTime processingData : processingDataProduct) {
                        // Per-product records are evaluated with the shipment rather than an
                        // individual order.
                        res += ALX.getScenario().getUnitConverter().convertToDays(processingData.getValue(shipment), processingData.getValueUnit());
                    }
                }
            }
        }
        // Applies regardless of which products the shipment carries.
        List<ProcessingDataTime> processingDatas = processingDataTimes.get(type);
        if (processingDatas != null) {
            for (ProcessingDataTime processingData : processingDatas) {
                res += ALX.getScenario().getUnitConverter().convertToDays(processingData.getValue(shipment), processingData.getValueUnit());
            }
        }
        return res*day();
    }

    /**
     * Like the outbound variant, this sums per-product and shipment-level InShipmProc data.
     */
    public double getInShipmentProcessTime(IShipment shipment) {
        return getProcessingDataTime(Type.InShipmProc, shipment);
    }

    /**
     * Goes through the order overload, so only per-product InOrderProc data counts.
     */
    public double getInOrderProcessTime(IOrder order) {
        return getProcessingDataTime(Type.InOrderProc, order);
    }

    public double getOutOrderProcessTime(IOrder order) {
        return getProcessingDataTime(Type.OutOrderProc, order);
    }

    /**
     * Creates the inner map for the record's Type on first use, then files the record under each
     * product of product.list().
     */
    private void addProcessingDataTimeByProduct(ProcessingDataTime processingData) {
        List<ProcessingDataTime> processingDataList = null;
        Map<Product, List<ProcessingDataTime>> processingDataByProduct = processingDataTimesByProduct.get(processingData.getType());
        if (processingDataByProduct == null) {
            processingDataByProduct = new LinkedHashMap<>();
            processingDataTimesByProduct.put(processingData.getType(), processingDataByProduct);
        }
        // Each member product has a list of its own, created on first use, so a group record adds
        // to its members' earlier records and a later record of one member counts for it alone.
        for(Product product: processingData.getProduct().list()) {
            processingDataList = processingDataByProduct.computeIfAbsent(product, p -> new ArrayList<>());
            processingDataList.add(processingData);
        }
    }

    /**
     * Keeps one list per Type, created on first use, and appends in arrival order.
     */
    private void addProcessingDataTimeInternal(ProcessingDataTime processingData) {
        List<ProcessingDataTime> processingDataList = processingDataTimes.get(processingData.getType());
        if (processingDataList == null) {
            processingDataList = new ArrayList<>();
            processingDataTimes.put(processingData.getType(), processingDataList);
        }
        processingDataList.add(processingData);
    }

    //dataset call-backs
    private double _datasetUpdateTime_xjal() {
        // Supplies the current model time as the timestamp for dataset updates.
        return time();
    }

    //VIEW AREAS
    public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);

    /**
     * Reports this agent's single view area plus those of the superclass. A null map only counts
     * them, so the result is 1 plus the superclass count.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public int getViewAreas(Map<String, ViewArea> _output) {
        if (_output != null) {
            _output.put("_origin_VA", _origin_VA);
        }
        return 1 + super.getViewAreas(_output);
    }

    @AnyLogicInternalCodegenAPI protected static final Font _text8_Font = new Font("SansSerif", 0, 20);
    
    @AnyLogicInternalCodegenAPI protected static final Font _text_Font = new Font("Arial", 1, 14);
    
    /**
     * Built from a packed ARGB integer with the alpha flag set, so the colour keeps its
     * transparency.
     */
    @AnyLogicInternalCodegenAPI protected static final Color _text8_Color = new Color(-2937328, true);
    //SHAPE ID CONSTANTS
    @AnyLogicInternalCodegenAPI protected static final int _rectangle = 1;
    /**
     * Shape IDs run 1 to 4 with no gaps.
     */
    @AnyLogicInternalCodegenAPI protected static final int _text8 = 2;
    @AnyLogicInternalCodegenAPI protected static final int _polyline = 3;
    @AnyLogicInternalCodegenAPI protected static final int _text = 4;

    /**
     * One past the highest shape ID in use.
     */
    @AnyLogicInternalCodegenAPI protected static final int _SHAPE_NEXT_ID_xjal = 5;
    //LEVELS WITH PERSISTENT SHAPES
    protected ShapeRectangle rectangle;
    protected ShapeText text8;
    protected ShapePolyLine polyline;
    protected ShapeText text;
    protected Level level;
    /**
     * Assigned in instantiatePersistentElements_xjal and returned by getLevels.
     */
    private Level[] _getLevels_xjal;
    protected ShapeTopLevelPresentationGroup presentation;
    protected ShapeModelElementsGroup icon;

    /**
     * Fixes the serialized form identity for this agent class.
     */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -8502782939390555236L;
    
    /**
     * No public presentation is defined for this agent type.
     */
    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() { return false; }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
        return super.isEmbeddedAgentPresentationVisible(_a);
    }
    
    /**
     * These six x offsets pair with the y and z arrays below, and their length matches the point
     * count of 6 passed when the polyline is built.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline_pointsDX_xjal() {
        return new double[]{0.0, 5.0, 20.0, 20.0, -20.0, -20.0};
    }
    
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline_pointsDY_xjal() {
        return new double[]{0.0, -5.0, -5.0, 20.0, 20.0, 0.0};
    }
    
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline_pointsDZ_xjal() {
        // All z offsets are zero, so the polyline is flat.
        return new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
    }
    
    @AnyLogicInternalCodegenAPI
    private void _initialize_level_xjal() {
        // Only text8 sits on the level; rectangle, polyline and text are placed in the icon group
        // in doCreate.
        level.addAll(new LevelElement[]{text8});
    }
    
    public Level[] getLevels() { return _getLevels_xjal; }

    //INITIALIZING ELEMENTS WITH PERSISTENT SHAPES
    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsBP0_xjal() {
        // The rectangle, polyline and text make up the icon; text8 is the label placed on the
        // level.
        rectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, -17.0, -14.0, 0.0, 0.0, ColorConstants.black, ColorConstants.white, 32.0, 24.0, 10.0, 1.0, LINE_STYLE_SOLID);
        text8 = new ShapeText(SHAPE_DRAW_2D, false, 30.0, 40.0, 0.0, 0.0, _text8_Color, "Regular Processing Time", _text8_Font, ALIGNMENT_LEFT);
        polyline = new ShapePolyLine(SHAPE_DRAW_2D, true, 0.0, -10.0, 0.0, ColorConstants.black, ColorConstants.gold, 6, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), true, 10.0, 1.0, LINE_STYLE_SOLID);
        text = new ShapeText(SHAPE_DRAW_2D, true, 0.0, -8.0, 0.0, 0.0, ColorConstants.black, "AUX", _text_Font, ALIGNMENT_CENTER);
    }

    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsAP0_xjal() {
    }

    //BASE STRUCTURE INITIALIZATION
    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsBS0_xjal() {
    }

    /**
     * The level and its array must exist before doCreate adds text8 to the level and wraps the
     * level in the presentation group.
     */
    private void instantiatePersistentElements_xjal() {
        level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
        _getLevels_xjal = new Level[]{level};
        _createPersistentElementsBP0_xjal();
    }

    @AnyLogicInternalCodegenAPI
    public ShapeTopLevelPresentationGroup getPresentationShape() { return presentation; }
    
    @AnyLogicInternalCodegenAPI
    public ShapeModelElementsGroup getModelElementsShape() { return icon; }

    /**
     * Re-links references after the owner changes; setupReferences_xjal currently does nothing.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
        setupReferences_xjal();
    }

    /**
     * Default constructor invoked when this agent is populated as an embedded one
     * @param engine current engine
     * @param owner  reference to agent's owner
     * @param ownerPopulation agent's owner population
     */
    public AuxData(Engine engine, Agent owner, AgentList<? extends AuxData> ownerPopulation) {
        // Builds the level and shapes immediately for agents created with an engine and owner.
        super(engine, owner, ownerPopulation);
        instantiateBaseStructureThis_xjal();
    }

    /**
     * The no-argument constructor builds nothing, so for agents created through it, the shapes and
     * level exist only after this override runs.
     */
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

    /** Used when this agent is populated by replication */
    public AuxData() {
    }

    @Override
    @AnyLogicInternalCodegenAPI
    @SuppressWarnings("unchecked")
    public void doCreate() {
        // Order matters here: text8 must be added to the level before level.initialize, and the
        // level must be initialized before the presentation group wraps it.
        super.doCreate();
        setupPlainVariables_AuxData_xjal();
        // Unmodelled static data construction
        Map<String, Set<?>> usdMapping =
            getRootAgent().ext(ExtRootModelAgent.class)
              .getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
        _createPersistentElementsAP0_xjal();
        _initialize_level_xjal();
        level.initialize();
        presentation = new ShapeTopLevelPresentationGroup(this, true, 0.0, 0.0, 0.0, 0.0, new Object[]{level});
        // The icon group takes the rectangle, polyline and text shapes, and its descriptors come
        // from an element property.
        icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.AuxData.icon", "modelElementDescriptors"), new Object[]{rectangle, polyline, text});
        icon.setIconOffsets(-10.0, -10.0);
        double _x_xjal = 500.0;
        double _y_xjal = 500.0;
        double _z_xjal = 0.0;
        // Places the agent at (500, 500, 0) in its space.
        setupSpace(_x_xjal, _y_xjal, _z_xjal);
        // Steps are disabled, and both the network and the layout are left user-defined.
        disableSteps();
        setNetworkUserDefined();
        setLayoutType(LAYOUT_USER_DEFINED);
        setupInitialConditions_xjal(AuxData.class);
        _createPersistentElementsBS0_xjal();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doStart() {
        // Adds no start-up behaviour of its own.
        super.doStart();
    }

    /**
     * Initializes plain variables and user-defined parameters
     */
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        // Delegates to an empty method, so there are no plain variables or parameters to
        // initialize.
        setupPlainVariables_AuxData_xjal();
    }

    @AnyLogicInternalCodegenAPI
    private void setupPlainVariables_AuxData_xjal() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AgentList<? extends AuxData> getPopulation() {
        // Overrides only to narrow the return type to AuxData elements.
        return super.getPopulation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<? extends AuxData> agentsInRange(double distance) {
        // Also narrows the return type only; the range search itself is the superclass's.
        return super.agentsInRange(distance);
    }
}
