/*
 * Creates production orders for products on behalf of its owning facility and feeds them into an
 * embedded Enter block, whose out port is mapped to this agent's port i. createProductionOrder
 * picks the first policy in the configured list that matches the product by identity and applies
 * at the current model date. It adds any positive leftover quantity held for that product in
 * tails, fills and logs a production-orders statistics row, and hands the order to enter. The
 * enter block's onEnter hook then logs a CREATED row to the schedule table.
 * configure_on_start_xjal must run before getPolicy, productionExist or createProductionOrder,
 * since policies stays null until then.
 */
package torneno;

import com.alx.data.DateUtils;
import com.alx.data.basic.product.Product;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IFactory;
import com.alx.data.simulation.production.ProductionPolicy;
import com.alx.data.statistics.CustomTableDataRow;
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
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Enter;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductionOrderSource extends Agent {
    /**
     * Searched front to back by getPolicy, so when several policies match a product at the same
     * date, the earliest one in the list wins.
     */
    private List<ProductionPolicy> policies;

    /**
     * createProductionOrder casts this result to ProductionOrder, so an override must still return
     * that type.
     */
    public Agent newProductionOrder() {
        return new ProductionOrder();
    }

    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
    }

    // Quantities left over per product, added to the next order of that product
    private final Map<Product, Double> tails = new HashMap<>();
    @AnyLogicInternalCodegenAPI
    private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(ProductionOrderSource.class);

    @AnyLogicInternalCodegenAPI
    public Map<String, IElementDescriptor> getElementDesciptors() {
        return elementDesciptors_xjal;
    }

    // Enter
    @AnyLogicCustomProposalPriority(type = AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
     public static final Scale scale = new  Scale(10);
    @AnyLogicInternalCodegenAPI
    protected static final int _STATECHART_COUNT_xjal = 0;
    /**
     * Built in instantiateBaseStructureThis, parameterised and created in doCreate, and started in
     * doStart. createProductionOrder feeds orders into it with take.
     */
    public Enter<ProductionOrder> enter ;

    public Scale getScale() {
        return scale;
    }

    @Override
    public String getNameOf(Agent agent) {
        // Compared by reference, so only this exact embedded block is reported as "enter".
        if (agent == enter) return "enter";
        return super.getNameOf(agent);
    }

    @Override
    public AgentAnimationSettings getAnimationSettingsOf(Agent agent) {
        return super.getAnimationSettingsOf(agent);
    }

    @Override
    public String getNameOf(AgentList<?> agentList) {
        return super.getNameOf(agentList);
    }

    @Override
    public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> agentList) {
        return super.getAnimationSettingsOf(agentList);
    }

    protected Enter<ProductionOrder> instantiate_enter_xjal() {
        // The anonymous subclass exists only to send each arriving order to enterOnEnter.
        Enter<ProductionOrder> result = new Enter<ProductionOrder>(getEngine(), this, null) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = -6881311396887419529L;
            @Override
            public void onEnter(ProductionOrder agent) {
                enterOnEnter(this, agent);
            }
        };
        return result;
    }

    /**
     * Resets four fields of the block to its own defaults. doCreate calls it with a null table
     * before enter.createAsEmbedded, so the values are in place when the block is created.
     */
    private void setupParametersEnter(Enter<ProductionOrder> enterElement, TableInput table) {
        enterElement.locationType = enterElement._locationType_DefaultValue_xjal();
        enterElement.locationXYZInNetwork = enterElement._locationXYZInNetwork_DefaultValue_xjal();
        enterElement.addToCustomPopulation = enterElement._addToCustomPopulation_DefaultValue_xjal();
        enterElement.pushProtocol = enterElement._pushProtocol_DefaultValue_xjal();
   }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreateEnter(Enter<ProductionOrder> enterElement, TableInput table) {
   }
    private void enterOnEnter(Enter<ProductionOrder> thisEnter, ProductionOrder agent) {
        // Runs once per order as it enters the block. The owner is cast to IFactory, so this
        // source must be owned by an agent implementing it.
        ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ProductionOrdersScheduleTable",
          Utils.getProductionOrderScheduleTableRow(agent, Utils.ProductionScheduleOrderOperation.CREATED,
                   ((IFactory) getOwner()), null));
    }

    /**
     * A policy must apply to the product at the current date (see productionExist), because the
     * result of getPolicy is dereferenced for its BOM and CO2 figures without a null check.
     */
    public void createProductionOrder(Product product, double quantity){
        ProductionOrder order = (ProductionOrder) newProductionOrder();
        ProductionPolicy policy = getPolicy(product);
        // The order is created and started under this source's owner before it is given an id,
        // product, policy, BOM and quantity, and before it reaches the enter block.
        order.createAndStart(getOwner());
        order.id = ALX.getProductionOrderId(order);
        order.setProduct(product);
        order.setPolicy(policy);
        order.setBOM(policy.getBom());
        // Only a positive tail is consumed. For example, a request of 100 with a tail of 7.5 sets
        // the quantity to 107.5, and addTail(product, -7.5) returns the tail to 0. A zero or
        // negative tail is left as it is and does not change the quantity.
        double tail = getTail(product);
        if (tail > 0){
            quantity+=tail;
            addTail(product, -tail);
        }
        order.setQuantity(quantity);
        // The returned row is filled by the setData calls that follow and is passed to
        // addCustomTableRow further down.
        CustomTableDataRow productionOrdersRow = order.createData();
        // Here the owner is cast to IFacility to read its name, so the owner must implement this
        // interface as well as IFactory.
        order.setData(Utils.ProductionOrdersTableData.Factory, ((IFacility)getOwner()).getData().getName());
        order.setData(Utils.ProductionOrdersTableData.ProductionOrderID, order.id);
        order.setData(Utils.ProductionOrdersTableData.ProductionLines, "-");
        order.setData(Utils.ProductionOrdersTableData.ProductionLinesNumber, "-");
        order.setData(Utils.ProductionOrdersTableData.OrderCreationDate, DateUtils.DateToLocalDateTime(date()));
        order.setData(Utils.ProductionOrdersTableData.TimeUnit, ALX.getStatisticsContainer().getSettings().getTimeUnit().getName());
        order.setData(Utils.ProductionOrdersTableData.CostUnit, ALX.getStatisticsContainer().getSettings().getFinancesUnit().getName());
        // Uses the quantity after the tail is added. For example, 0.2 per unit × 107.5 gives 21.5.
        order.setData(Utils.ProductionOrdersTableData.CO2Emissions, policy.getCo2Emissions() * quantity);
        // The accumulated totals start at zero because production has not begun.
        order.setData(Utils.ProductionOrdersTableData.TotalBacklogWaitingTime, 0.0);
        order.setData(Utils.ProductionOrdersTableData.TotalProducingTime, 0.0);
        order.setData(Utils.ProductionOrdersTableData.TotalProductionCycleTime, 0.0);
        order.setData(Utils.ProductionOrdersTableData.TotalProductionCost, 0.0);
        order.setData(Utils.ProductionOrdersTableData.TotalChangeoverCost, 0.0);
        // Start and finish dates are set to the creation date only for the row logged below. Right
        // after that row is added, both are set to empty strings.
        order.setData(Utils.ProductionOrdersTableData.OrderStartProducingDate,  DateUtils.DateToLocalDateTime(date()));
        order.setData(Utils.ProductionOrdersTableData.OrderFinishProducingDate,  DateUtils.DateToLocalDateTime(date()));
        ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ProductionOrdersTable", productionOrdersRow);
        order.setData(Utils.ProductionOrdersTableData.OrderStartProducingDate, "");
        order.setData(Utils.ProductionOrdersTableData.OrderFinishProducingDate, "");
        // Passing the order to enter triggers onEnter, which adds the CREATED schedule row after
        // the production-orders row logged above.
        enter.take(order);
    }
    /**
     * Products are matched with == rather than equals, and each candidate is checked with
     * isAppliable at the current model date. Returns null when nothing matches, so the result can
     * change as simulated time advances.
     */
    public ProductionPolicy getPolicy(Product product){
        return policies.stream().filter(policy -> policy.getProduct() == product)
            .filter(policy -> policy.isAppliable(DateUtils.DateToLocalDateTime(date())))
            .findFirst().orElse(null);
    }
    
    public void configure_on_start_xjal(List<ProductionPolicy> policies){
        // Copies the list, so later changes to the caller's list do not alter which policies this
        // source uses.
        this.policies = new ArrayList<>(policies);
    }
    /**
     * Re-evaluated on every call at the current model date, so a product can gain or lose
     * production over time.
     */
    public boolean productionExist(Product product){
        if (getPolicy(product) != null) return true;
        return false;
    }
    /**
     * Accumulates signed deltas, with a missing product counted as 0. For example, addTail(p, 3)
     * followed by addTail(p, -1) leaves 2. createProductionOrder passes the negated tail to clear
     * it.
     */
    public void addTail(Product product, double quantity){
        tails.put(product, tails.getOrDefault(product, 0.0) + quantity);
    }
    /**
     * Returns 0.0 for products that have never had a tail recorded.
     */
    public double getTail(Product product){
        return tails.getOrDefault(product, 0.0);
    }

    //Dataset
    private double datasetUpdateTime() {
        return time();
    }

    // View areas
    public ViewArea _origin_VA = new ViewArea( this, "[Origin]", 0,0,1000,600);
    @Override
    @AnyLogicInternalCodegenAPI
    public int getViewAreas(Map<String, ViewArea> output) {
        if (output != null) {
            output.put("_origin_VA", _origin_VA);
        }
        // Counts the one view area added here together with those reported by the superclass, even
        // when output is null.
        return 1 + super.getViewAreas(output);
    }

    // Shapes
    @AnyLogicInternalCodegenAPI
    protected static final Font _iconInfoIn1_Font = new Font("SansSerif", Font.PLAIN, 10);
    protected static final Color _oval_Fill_Color = new Color(-1014239, true);
    @AnyLogicInternalCodegenAPI
    protected static final int _oval = 1;
    @AnyLogicInternalCodegenAPI
    protected static final int _polyline1 = 2;
    @AnyLogicInternalCodegenAPI
    protected static final int _line = 3;
    @AnyLogicInternalCodegenAPI
    protected static final int _line1 = 4;
    @AnyLogicInternalCodegenAPI
    protected static final int _iconInfoIn1 = 5;
    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle = 6;
    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle2 = 7;
    /**
     * Shapes use ids 1 to 7, and this holds the next free id.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 8 ;

    protected ShapeOval oval;
    protected ShapePolyLine polyline1;
    protected ShapeLine line;
    protected ShapeLine line1;
    protected ShapeText iconInfoIn1;
    protected ShapeRoundedRectangle roundRectangle;
    protected ShapeRoundedRectangle roundRectangle2;

    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {
        return false;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isEmbeddedAgentPresentationVisible(Agent a) {
        return super.isEmbeddedAgentPresentationVisible(a);
    }
    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline1_pointsDX_xjal() {
        // The three vertices, offset from (130,63), are (130,63), (137,70) and (130,77), forming a
        // right-pointing chevron.
        return new double[] {0.0, 7.0, 0.0};
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline1_pointsDY_xjal() {
        return new double[] {0.0, 7.0, 14.0};
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] _polyline1_pointsDZ_xjal() {
        return new double[] {0.0, 0.0, 0.0};
    }


    // Levels
    protected Level level;
    private Level[] levels;
    protected ShapeTopLevelPresentationGroup presentation;

    protected ShapeModelElementsGroup icon;

    @AnyLogicInternalCodegenAPI
    private void initializeLevel() {
        // Only the two rounded rectangles go on the level. The oval, polyline, lines and counter
        // text go into the icon group built in doCreate.
        level.addAll(new LevelElement[] { roundRectangle, roundRectangle2 });
    }

    @AnyLogicInternalCodegenAPI
    private void setIconInfoIn1DynamicParams(ShapeText shape) {
        // Shows how many orders have left the enter block's out port.
        shape.setText(enter.out.count());
    }

    public Level[] getLevels() {
        return levels;
    }

    @AnyLogicInternalCodegenAPI
    private void createPersistentElementsBP0() {
       // The oval is centred at (130,70) with a radius of 12.5.
       oval = new ShapeOval(SHAPE_DRAW_2D, true, 130.0, 70.0, 0.0, 0.0, null, _oval_Fill_Color,
                12.5, 12.5, 10.0, 1.0, LINE_STYLE_SOLID);
       polyline1 = new ShapePolyLine(SHAPE_DRAW_2D, true, 130.0, 63.0, 0.0,
                ColorConstants.white, null, 3, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(),
                false, 10.0, 2.0, LINE_STYLE_SOLID);
       // With line1, this draws a plus sign centred at (127,70): a horizontal stroke from x 124 to
       // 130 and a vertical stroke from y 67 to 73.
       line = new ShapeLine(SHAPE_DRAW_2D, true, 130.0, 70.0, 0.0, ColorConstants.white, -6.0, 0.0, 0.0, 2.0, 10.0, LINE_STYLE_SOLID);
       line1 = new ShapeLine(SHAPE_DRAW_2D, true, 127.0, 67.0, 0.0, ColorConstants.white, 0.0, 6.0, 0.0, 2.0, 10.0, LINE_STYLE_SOLID);
       iconInfoIn1 = new ShapeText(SHAPE_DRAW_2D, true, 143.0, 70.0, 0.0, 0.0, ColorConstants.blue, "0", _iconInfoIn1_Font, ALIGNMENT_LEFT) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = -6881311409503870861L;
            @Override
            public void updateDynamicProperties() {
                // The counter text is refreshed before the superclass updates the shape, so each
                // redraw shows the current count.
                setIconInfoIn1DynamicParams(this);
                super.updateDynamicProperties();
            }
        };
       // The solid rectangle is 170×80 at (30,230), and the dashed one is 170×130 at (210,230).
       roundRectangle = new ShapeRoundedRectangle(false, 30.0, 230.0, 0.0, ColorConstants.black,
                ColorConstants.white, 170.0, 80.0, 10.0, 1.0, LINE_STYLE_SOLID);
       roundRectangle2 = new ShapeRoundedRectangle(false, 210.0, 230.0, 0.0, ColorConstants.black,
                ColorConstants.white, 170.0, 130.0, 10.0, 1.0, LINE_STYLE_DASHED);
   }

    @AnyLogicInternalCodegenAPI
    private void createPersistentElementsAP0() {
   }

    @AnyLogicInternalCodegenAPI
    private void createPersistentElementsBS0() {
   }

    /**
     * The level is created before the shapes. initializeLevel, called later from doCreate, expects
     * both the level and the rectangles to exist.
     */
    private void instantiatePersistentElements() {
        level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
        levels = new Level[] { level };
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
    /**
     * Mapped to enter.out in doCreate, so orders leaving the enter block leave this agent through
     * i.
     */
    public Port<Object, Object> i = new Port(this);

    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOf(Port<?, ?> port) {
        if (port == i) return "i";
        return super.getNameOf(port);
    }

    /**
     * Builds enter and the shapes right away, so they exist before doCreate runs.
     */
    public ProductionOrderSource(Engine engine, Agent owner, AgentList<? extends ProductionOrderSource> ownerPopulation)  {
        super(engine, owner, (AgentList) ownerPopulation);
        instantiateBaseStructureThis();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
        setupReferences();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal() {
        super.instantiateBaseStructure_xjal();
        instantiateBaseStructureThis();
    }

    @AnyLogicInternalCodegenAPI
    private void instantiateBaseStructureThis() {
        // The enter block is created first, then the level and shapes, then references are set up.
        // The counter text reads enter.out.
        enter = instantiate_enter_xjal();
        instantiatePersistentElements();
        setupReferences();
    }
    @AnyLogicInternalCodegenAPI
    private void setupReferences() {
    }
    /**
     * This constructor builds neither enter nor the shapes. They are built only when
     * instantiateBaseStructure_xjal is called.
     */
    public ProductionOrderSource(){}


    // Populations
    @AnyLogicInternalCodegenAPI
    private void instantiatePopulations() {
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doCreate() {
        // The level is filled and initialised before the presentation group wraps it, and enter is
        // parameterised and created before its out port is mapped to i.
        super.doCreate();
        instantiatePopulations();

       setupPlainVariablesProductionOrderSource();
       Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<String, Set<?>>());
       createPersistentElementsAP0();
       initializeLevel();
       level.initialize();
       presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, new Object[] { level });
       instantiatePopulations();
       icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.ProductionOrderSource.icon", "modelElementDescriptors"), new Object[] {oval, polyline1, line, line1, iconInfoIn1});
       // The icon shapes are placed around (130,70), and the icon is offset by (120,60).
       icon.setIconOffsets(120, 60);
       // The agent's own space is set to 500 × 500 × 0.
       double x = 500.0;
       double y = 500.0;
       double z = 0.0;
       setupSpace(x, y, z);
       disableSteps();
       setNetworkUserDefined();
       setLayoutType(LAYOUT_USER_DEFINED);
       setupParametersEnter(enter, null);
       doBeforeCreateEnter(enter, null);
       enter.createAsEmbedded();
       // This mapping routes the output of enter to the external port i.
       i.map((Port) enter.out);
       setupInitialConditions_xjal(ProductionOrderSource.class);
       createPersistentElementsBS0();
   }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doStart() {
        super.doStart();
        // The embedded block starts only after the superclass has started this agent.
        enter.startAsEmbedded();
   }

    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        setupPlainVariablesProductionOrderSource();
    }

    @AnyLogicInternalCodegenAPI
    private void setupPlainVariablesProductionOrderSource() {
   }

    //Connections
    @AnyLogicInternalCodegenAPI
    public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal = new LinkToAgentAnimationSettingsImpl(
            false, ColorConstants.black,1, ProductionOrderSource.LINE_STYLE_SOLID, ProductionOrderSource.ARROW_NONE,0);
    /**
     * Drawn with the shared settings above: solid black lines of width 1, with no arrows.
     */
    public LinkToAgentCollection<Agent, Agent> connections = new LinkToAgentStandardImpl(this, ProductionOrderSource._connections_commonAnimationSettings_xjal);

    public LinkToAgentCollection<? extends Agent,? extends Agent> getLinkToAgentStandard_xjal() {
       return connections;
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void drawLinksToAgents(boolean underAgents, LinkToAgentAnimator animator) {
        super.drawLinksToAgents(underAgents, animator);
        // Links are drawn only in the pass under agents, with the same call each time.
        if (underAgents) {
            animator.drawLink(this, connections, true, true);
        }
    }


    @Override
    public List<Object> getEmbeddedObjects(){
        List<Object> list = super.getEmbeddedObjects();
        // The superclass may return null, in which case a new list is used, so enter is always
        // included.
        if (list == null) list = new LinkedList<>();
        list.add(enter);
        return list;
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6881311397956226958L;
      
    @Override
    public AgentList<? extends ProductionOrderSource> getPopulation() {
        return (AgentList<? extends ProductionOrderSource>) super.getPopulation();
    }

    @Override
    public List<? extends ProductionOrderSource> agentsInRange(double range) {
        return super.agentsInRange(range);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onDestroy() {
        // The port and the embedded block are destroyed before the superclass tears down this
        // agent.
        i.onDestroy();
        enter.onDestroy();
        super.onDestroy();
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public void doFinish() {
        super.doFinish();
        // The superclass finishes first, then the embedded enter block.
        enter.doFinish();
    }

}
