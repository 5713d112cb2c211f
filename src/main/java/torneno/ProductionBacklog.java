/*
 * Models a production backlog as an AnyLogic agent. Orders arriving on the in port pass into an
 * embedded manual Delay and wait there until callers take them out through remove, which stops
 * their delay so they leave through the out port. Alongside the Delay, a ProductionBacklogImpl
 * keeps the same orders in a TreeSet sorted by the rule chosen by backlogType, and orders()
 * exposes that sorted view. Waiting time is recorded per product and per day: statisticsObservers
 * holds each waiting order's last mark, a cyclic daily event flushes the time since that mark, and
 * exit flushes the remainder. backlogImpl is built in onStartup, so backlogType must be set by
 * then.
 */
package torneno;

import com.alx.data.DateUtils;
import com.alx.data.basic.product.Product;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IFactory;
import com.alx.data.simulation.production.BacklogType;
import com.alx.data.statistics.StatisticsKeys;
import com.alx.data.statistics.annotation.ALXStatistics;
import com.alx.data.statistics.annotation.StatisticsTimeUnits;
import com.alx.data.statistics.annotation.ValueType;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalPriority;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.EventTimeout;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.LinkToAgentAnimationSettings;
import com.anylogic.engine.LinkToAgentAnimationSettingsImpl;
import com.anylogic.engine.LinkToAgentCollection;
import com.anylogic.engine.LinkToAgentStandardImpl;
import com.anylogic.engine.Port;
import com.anylogic.engine.Scale;
import com.anylogic.engine.database.LoggingType;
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
import com.anylogic.libraries.processmodeling.Delay;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public class ProductionBacklog extends Agent {
    /**
     * Selects the ordering rule for backlogImpl. It is read once in onStartup to build the
     * comparator, and afterwards only by update, to decide whether rebalancing applies.
     */
    public BacklogType backlogType;
    @AnyLogicInternalCodegenAPI
    private static String[]parameterNames;
    /**
     * Sorted mirror of the orders held in delay. It stays null until onStartup runs, so
     * delayOnEnter, remove and orders rely on it having been built first.
     */
    public ProductionBacklogImpl backlogImpl;

    @AnyLogicInternalCodegenAPI
    public BacklogType _backlogType_DefaultValue_xjal(){
        ProductionBacklog _this = this;
        return null;
    }

    public void set_backlogType(final BacklogType v){
        // If the new value is the same reference, no callbacks fire. Otherwise the old value is
        // passed to the change hook before the generic onChange runs.
        if( v == backlogType ) return;
        final BacklogType _oldValue = backlogType;
        backlogType = v;
        onChange_backlogType_xjal(_oldValue);
        onChange();
    }

    /**
     * Passes the current value as the old value, so the hook runs as if the present setting were
     * being re-applied.
     */
    protected void onChange_backlogType(){
        onChange_backlogType_xjal(backlogType);
    }

    @AnyLogicInternalCodegenAPI
    protected void onChange_backlogType_xjal(BacklogType oldValue){

    }

    /**
     * Hook read by the INVENTORY_LEFT comparator. It returns 0 here; being public and non-final,
     * it can be overridden to supply the stock of product p that is left.
     */
    public double getInventoryProductLeft(Product p){
        ProductionBacklog _this = this;
        return 0;
    }

    /**
     * Second half of the INVENTORY_LEFT key, added to getInventoryProductLeft; it returns 0 in
     * this body.
     */
    public double getProducingProductLeft(Product p){
        ProductionBacklog _this = this;
        return 0;
    }

    /**
     * Priority used by every ordering rule except INVENTORY_LEFT, with higher values sorting
     * first. With this body returning 0, all products tie and the secondary key decides.
     */
    public int getProductPriority(Product p){
        ProductionBacklog _this = this;
        return 0;
    }

    /**
     * Called from delayOnEnter after the order is already in backlogImpl and statisticsObservers;
     * the body here is empty.
     */
    public void onEntered(ProductionOrder p){
        ProductionBacklog _this = this;
    }

    /**
     * Called from remove only when the order was actually found in backlogImpl, after its delay
     * has been stopped.
     */
    public void onRemoved(ProductionOrder p){
        ProductionBacklog _this = this;
    }

    public void setParametersToDefaultValues(){
        super.setParametersToDefaultValues();
        backlogType = _backlogType_DefaultValue_xjal();
    }

    /**
     * With onChange true, the value goes through set_backlogType and its callbacks; otherwise the
     * field is assigned directly. Unknown names fall through to the superclass.
     */
    public boolean setParameter(final String parameterName, final Object value,final boolean onChange){
        switch(parameterName){
            case "backlogType":
                if(onChange) set_backlogType((BacklogType)value);
                else backlogType = (BacklogType)value;
                return true;
        }
        return super.setParameter(parameterName,value,onChange);
    }

    public <T> T getParameter(final String parameterName){
        switch(parameterName){
            case "backlogType":
                return (T)backlogType;
        }
        return super.getParameter(parameterName);
    }

    /**
     * The first call builds the superclass names plus backlogType and caches the result. Later
     * calls return that same array.
     */
    public String[] getParameterNames(){
        String[] buf = parameterNames;
        if(buf == null){
            final List<String> names = new ArrayList<String>(Arrays.asList(super.getParameterNames()));
            names.add("backlogType");
            buf = names.toArray(new String[names.size()]);
            parameterNames = buf;
        }
        return buf;
    }

    /**
     * Maps each waiting order to the model time from which its waiting time has not yet been
     * recorded. The entry is set on entry, moved forward by the daily event and removed on exit.
     */
    private final Map<ProductionOrder, Double> statisticsObservers = new HashMap<>();
    @AnyLogicInternalCodegenAPI
    private static Map<String,IElementDescriptor> elementDescriptors = createElementDescriptors(ProductionBacklog.class);

    @AnyLogicInternalCodegenAPI
    public Map<String,IElementDescriptor> getElementDesciptors(){
        return elementDescriptors;
    }

    @AnyLogicCustomProposalPriority(type = AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
    public static final Scale scale=new Scale(10.0);

    public Scale getScale(){
        return scale;
    }

    /**
     * Cyclic event that first fires at time zero and then once per model day, flushing partial
     * waiting times into the statistics.
     */
    public EventTimeout collectStatisticsFromObserversEvent = new EventTimeout(this);
    @AnyLogicInternalCodegenAPI
    protected static final int _STATECHART_COUNT_xjal = 0;
    public Delay<ProductionOrder> delay;
    @ALXStatistics(name = "i18n-StatisticsNames_ProductionOrderBacklogTime", valueType = ValueType.Time, keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent productionBacklogWaitingTime_xjal;

    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOf(EventTimeout e){
        if( e == collectStatisticsFromObserversEvent ){
            return "collectStatisticsFromObserversEvent";
        }
        return super.getNameOf(e);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public EventTimeout.Mode getModeOf(EventTimeout e){
        if( e == collectStatisticsFromObserversEvent ) return EVENT_TIMEOUT_MODE_CYCLIC;
        return super.getModeOf(e);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getFirstOccurrenceTime(EventTimeout e){
        if( e == collectStatisticsFromObserversEvent ) {
            return toModelTime(0, DAY);
        }
        return super.getFirstOccurrenceTime(e);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double evaluateTimeoutOf(EventTimeout e){
        if( e == collectStatisticsFromObserversEvent ) {
            // One day between firings. toModelTime expresses that day in the model's own time
            // unit.
            return toModelTime(1, DAY);
        }
        return super.evaluateTimeoutOf(e);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void executeActionOf(EventTimeout e){
        if( e == collectStatisticsFromObserversEvent ){
            // For each waiting order, records the time since its last mark under its product name,
            // then moves the mark to now. Example: an order entering at 0.3 days gets 0.7 recorded
            // at the firing at 1.0, and its mark becomes 1.0. Only existing keys are updated, so
            // the key set does not change while it is being iterated.
            for (ProductionOrder po : statisticsObservers.keySet()) {
                addProductionBacklogWaitingTime(time() - statisticsObservers.get(po), po.getProduct().getName());
                statisticsObservers.put(po, time());
            }
        }
        else
            super.executeActionOf(e);
    }

    @Override
    public String getNameOf(Agent a){
        if( a == delay ){
            return "delay";
        }
        if( a == productionBacklogWaitingTime_xjal ){
            return "productionBacklogWaitingTime_xjal";
        }
        return super.getNameOf(a);
    }

    @Override
    public AgentAnimationSettings getAnimationSettingsOf(Agent a){
        return super.getAnimationSettingsOf(a);
    }

    @Override
    public String getNameOf(AgentList<?> a){
        return super.getNameOf(a);
    }

    @Override
    public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> a){
        return super.getAnimationSettingsOf(a);
    }

    protected Delay<ProductionOrder> instantiate_delay_xjal(){
        // Delay subclass whose enter and exit callbacks route into this agent, keeping backlogImpl
        // and statisticsObservers in step with the orders the Delay actually holds.
        Delay<ProductionOrder> a = new Delay<ProductionOrder>( getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 2461968261291647156L;

            @Override
            public void onEnter(ProductionOrder agent, double delayTime) {
                delayOnEnter(this, agent, delayTime);
            }

            @Override
            public void onExit(ProductionOrder agent) {
                delayOnExit(this, agent);
            }
        };
        return a;
    }

    private void setupParametersDelay(final Delay<ProductionOrder> a, final TableInput i){
        // MANUAL type means an order stays until stopDelay is called for it, as remove does.
        // maximumCapacity set to true means the capacity does not limit how many orders can wait.
        a.type = Delay.MANUAL;
        a.capacity = a._capacity_DefaultValue_xjal();
        a.maximumCapacity = true;
        a.entityLocation = a._entityLocation_DefaultValue_xjal();
        a.pushProtocol = a._pushProtocol_DefaultValue_xjal();
        a.restoreEntityLocationOnExit = a._restoreEntityLocationOnExit_DefaultValue_xjal();
        a.forceStatisticsCollection = a._forceStatisticsCollection_DefaultValue_xjal();
    }

    @AnyLogicInternalCodegenAPI
    private void doBeforeCreateDelay(final Delay<ProductionOrder> a, final TableInput i) {
    }

    protected StatisticsDataAgent instantiate_productionBacklogWaitingTime_xjal_xjal() {
        // Holder for waiting-time statistics. isLoggingToDB returns false, so its values are not
        // written to the database log.
        StatisticsDataAgent a = new StatisticsDataAgent(getEngine(), this, null) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 2461968243238331893L;

            @AnyLogicInternalCodegenAPI
            @Override
            public boolean isLoggingToDB(LoggingType lt) {
                return false;
            }

        };
        return a;
    }

    private void setupParametersProductionBacklogWaitingTime(final StatisticsDataAgent a, final TableInput i){
    }

    @AnyLogicInternalCodegenAPI
    private void doBeforeCreateProductionBacklogWaitingTime(final StatisticsDataAgent a, final TableInput i) {
    }

    /**
     * The order joins backlogImpl first, so onEntered already finds it there. Its waiting clock
     * then starts at the current time, and a row marking it as added to the backlog goes into the
     * schedule table. Building that row casts the owner to IFactory, so an owner of any other type
     * throws a ClassCastException.
     */
    private void delayOnEnter(Delay<ProductionOrder> delay, ProductionOrder agent, double delayTime) {
        backlogImpl.add(agent);
        statisticsObservers.put(agent, time());
        ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ProductionOrdersScheduleTable", Utils.getProductionOrderScheduleTableRow(agent, Utils.ProductionScheduleOrderOperation.ADDED_TO_BACKLOG, (IFactory)getOwner(),null));

        onEntered(agent);
    }

    private void delayOnExit(Delay<ProductionOrder> delay, ProductionOrder agent) {
        // Records the waiting time accrued since the last daily flush, stamps the order's
        // start-producing date from the current model date, then drops its clock. Continuing the
        // earlier example, leaving at 1.4 days adds 0.4, so the two records total 1.1 days.
        // Removal from backlogImpl happens in remove before the delay is stopped, not here.
        addProductionBacklogWaitingTime(time() - statisticsObservers.get(agent), agent.getProduct().getName());
        agent.setData(Utils.ProductionOrdersTableData.OrderStartProducingDate, DateUtils.DateToLocalDateTime(date()));
        statisticsObservers.remove(agent);
    }

    /**
     * Only the INVENTORY_LEFT rule reads stock values that change over time, so only that type
     * re-sorts, and only while orders are waiting. Orders of product p are re-inserted so their
     * position reflects the current values.
     */
    public void update(Product p){
        if(this.backlogType == BacklogType.INVENTORY_LEFT && delay.size() != 0){
            backlogImpl.balance(p);
        }
    }

    public ProductionOrder remove(ProductionOrder productionOrder){
        // Takes the order out of the sorted set first. If it was not there, the Delay is left
        // untouched and null is returned. Otherwise stopping its delay lets it exit through out,
        // which runs delayOnExit.
        var removedOrder = backlogImpl.remove(productionOrder);
        if(removedOrder != null){
            delay.stopDelay(removedOrder);
            onRemoved(removedOrder);
        }
        return removedOrder;
    }

    /**
     * Returns the waiting orders in the current sort order, as a list built from the TreeSet at
     * the time of the call.
     */
    public List<ProductionOrder> orders(){
        return this.backlogImpl.getAll();
    }

    /**
     * value is treated as days and converted to the dataset's unit before it is added under the
     * given keys; callers here pass the product name.
     */
    public void addProductionBacklogWaitingTime(double value, String...keys) {
        productionBacklogWaitingTime_xjal.addValue(ALX.getScenario().getUnitConverter().convertFromDays(value, productionBacklogWaitingTime_xjal.getUnit()), keys);
    }

    private double datasetUpdateTime() {
        return time();
    }

    public ViewArea _origin_VA = new ViewArea(this,
            "[Origin]", 0.0, 0.0, 1000.0, 600.0);

    @Override
    @AnyLogicInternalCodegenAPI
    public int getViewAreas( Map<String, ViewArea> output ) {
        // Registers the one view area defined here and adds it to the superclass count.
        if( output != null ) output.put( "_origin_VA", _origin_VA );
        return 1 + super.getViewAreas(output);
    }
    @AnyLogicInternalCodegenAPI
    protected static final Font _text_Font = new Font("SansSerif", Font.PLAIN, 10);
    @AnyLogicInternalCodegenAPI
    protected static final Font _text1_Font = _text_Font;
    protected static final Color _rectangle_Fill_Color = new Color(-1014239, true);
    protected static final Color _rectangle_Line_Color = new Color(-1014239, true);
    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle = 1;
    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle1 = 2;
    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle2 = 3;
    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle4 = 4;
    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle5 = 5;
    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle = 6;
    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle1 = 7;
    @AnyLogicInternalCodegenAPI
    protected static final int _text = 8;
    @AnyLogicInternalCodegenAPI
    protected static final int _text1 = 9;
    @AnyLogicInternalCodegenAPI
    protected static final int _roundRectangle2 = 10;
    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 11;
    protected ShapeRectangle rectangle;
    protected ShapeRectangle rectangle1;
    protected ShapeRectangle rectangle2;
    protected ShapeRectangle rectangle4;
    protected ShapeRectangle rectangle5;
    protected ShapeRoundedRectangle roundRectangle;
    protected ShapeRoundedRectangle roundRectangle1;
    protected ShapeText text;
    protected ShapeText text1;
    protected ShapeRoundedRectangle roundRectangle2;
    protected Level level;
    private Level[] levels;
    protected ShapeTopLevelPresentationGroup presentation;
    protected ShapeModelElementsGroup icon;

    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined(){
        return true;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isEmbeddedAgentPresentationVisible(Agent agent){
        return super.isEmbeddedAgentPresentationVisible(agent);
    }

    @AnyLogicInternalCodegenAPI
    private void initializeLevel() {
        // Only the three rounded rectangles go on the level. The smaller shapes are shown through
        // the icon group built in doCreate.
        level.addAll(new LevelElement[]{roundRectangle, roundRectangle1, roundRectangle2});
    }

    @AnyLogicInternalCodegenAPI
    private void setTextDynamicParams(ShapeText text){
        // Shows how many orders have passed delay's in port. The text starts as "0" and is
        // refreshed on each dynamic-property update.
        text.setText(delay.in.count());
    }

    @AnyLogicInternalCodegenAPI
    private void setText1DynamicParams(ShapeText text1){
        // Shows how many orders have passed delay's out port.
        text1.setText(delay.out.count());
    }

    public Level[] getLevels(){
        return levels;
    }

    @AnyLogicInternalCodegenAPI
    private void createPersistentElementsBp0(){
        // Icon shapes: a filled box with white marks, flanked by the entered count (text,
        // right-aligned at its left edge) and the exited count (text1, left-aligned at its right
        // edge).
        rectangle = new ShapeRectangle(SHAPE_DRAW_2D,true, 155.0, 85.0, 0.0, 0.0, _rectangle_Line_Color, _rectangle_Fill_Color, 40.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
        rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D,true, 163.0, 96.0, 0.0, 0.0, ColorConstants.white, null, 24.0, 9.0, 10.0, 2.0, LINE_STYLE_SOLID);
        rectangle2 = new ShapeRectangle(SHAPE_DRAW_2D,true, 166.5, 99.0, 0.0, 0.0, ColorConstants.white, ColorConstants.white, 3.0, 3.0, 10.0, 0.0, LINE_STYLE_SOLID);
        rectangle4 = new ShapeRectangle(SHAPE_DRAW_2D,true, 173.5, 99.0, 0.0, 0.0, ColorConstants.white, ColorConstants.white, 3.0, 3.0, 10.0, 0.0, LINE_STYLE_SOLID);
        rectangle5 = new ShapeRectangle(SHAPE_DRAW_2D,true, 180.5, 99.0, 0.0, 0.0, ColorConstants.white, ColorConstants.white, 3.0, 3.0, 10.0, 0.0, LINE_STYLE_SOLID);
        roundRectangle = new ShapeRoundedRectangle(false, 220.0, 240.0, 0.0, ColorConstants.black, ColorConstants.white, 110.0, 100.0, 10.0, 1.0, LINE_STYLE_DASHED);
        roundRectangle1 = new ShapeRoundedRectangle(false, 30.0, 240.0, 0.0, ColorConstants.black, ColorConstants.white, 180.0, 150.0, 10.0, 1.0, LINE_STYLE_DASHED);
        // The override writes the current count before the base class applies the remaining
        // dynamic properties.
        text = new ShapeText(SHAPE_DRAW_2D,true, 152.0, 100.0, 0.0, 0.0, ColorConstants.blue, "0", _text_Font, ALIGNMENT_RIGHT){
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 2461968260485490145L;

            @Override
            public void updateDynamicProperties() {
                setTextDynamicParams( this );
                super.updateDynamicProperties();
            }
        };
        text1 = new ShapeText(SHAPE_DRAW_2D,true, 198.0, 100.0, 0.0, 0.0, ColorConstants.blue, "0", _text1_Font, ALIGNMENT_LEFT){
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 2461968260485494197L;

            @Override
            public void updateDynamicProperties() {
                setText1DynamicParams( this );
                super.updateDynamicProperties();
            }
        };
        roundRectangle2 = new ShapeRoundedRectangle(true, 30.0, 400.0, 0.0, ColorConstants.black, ColorConstants.white, 300.0, 110.0, 10.0, 1.0, LINE_STYLE_SOLID);
    }

    @AnyLogicInternalCodegenAPI
    private void createPersistentElementsAp0(){
    }

    @AnyLogicInternalCodegenAPI
    private void createPersistentElementsBs0(){
    }

    private void instantiatePersistentElements() {
        // levels holds this single level for getLevels. The shapes are attached to it later, in
        // doCreate through initializeLevel.
        level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
        levels = new Level[]{level};
        createPersistentElementsBp0();
    }

    @AnyLogicInternalCodegenAPI
    public ShapeTopLevelPresentationGroup getPresentationShape(){
        return presentation;
    }

    @AnyLogicInternalCodegenAPI
    public ShapeModelElementsGroup getModelElementsShape(){
        return icon;
    }

    public Port<Object,Object> in = new Port<Object,Object>(this);
    public Port<Object,Object> out = new Port<Object,Object>(this);

    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOf(Port<?,?> p){
        if( p == in ){
            return "in";
        }
        if( p == out ){
            return "out";
        }
        return super.getNameOf(p);
    }

    /**
     * Constructor used with an engine. It builds the Delay, the statistics agent and the shapes at
     * once, so they exist before doCreate configures them.
     */
    public ProductionBacklog(Engine engine, Agent owner, AgentList<? extends ProductionBacklog> population){
        super(engine, owner, (AgentList)population);
        instantiateBaseStructureThis();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal(){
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
        // delay and the statistics agent are created before the shapes and before doCreate, which
        // configures both and maps the ports onto delay.
        delay = instantiate_delay_xjal();
        productionBacklogWaitingTime_xjal = instantiate_productionBacklogWaitingTime_xjal_xjal();
        instantiatePersistentElements();
        setupReferences();
    }

    @AnyLogicInternalCodegenAPI
    private void setupReferences(){
    }

    /**
     * Builds no structure itself; delay and the shapes are created only when
     * instantiateBaseStructure_xjal runs.
     */
    public ProductionBacklog(){
    }

    /**
     * Stores the given type after marking parameters as set. Like the no-argument constructor, it
     * builds no structure.
     */
    public ProductionBacklog(BacklogType backlogType){
        markParametersAreSet();
        this.backlogType = backlogType;
    }

    @AnyLogicInternalCodegenAPI
    private void instantiatePopulations(){
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doCreate(){
        super.doCreate();
        instantiatePopulations();
        setupPlainVariablesProductionBacklog();
        Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", ()->{return new LinkedHashMap<>();});
        createPersistentElementsAp0();
        initializeLevel();
        level.initialize();
        presentation = new ShapeTopLevelPresentationGroup(this,true, 0.0, 0.0, 0.0, 0.0, new Object[] {level});
        instantiatePopulations();
        // The icon groups the seven small shapes, while the level holds the rounded rectangles.
        icon = new ShapeModelElementsGroup(
                this,
                (ModelElementDescriptorUtils[])getElementProperty("torneno.ProductionBacklog.icon", "modelElementDescriptors"),
                new Object[] {rectangle, rectangle1, rectangle2, rectangle4, rectangle5, text, text1}
                );
        icon.setIconOffsets(150.0, 80.0);
        double x;
        double y;
        double z;
        x=500.0;
        y=500.0;
        z=0.0;
        setupSpace(x, y, z);
        disableSteps();
        setNetworkUserDefined();
        setLayoutType(LAYOUT_USER_DEFINED);
        // The Delay is configured and created before the ports are mapped. in and out then forward
        // straight to delay's ports, so an order sent to this agent's in port enters the Delay and
        // triggers delayOnEnter.
        setupParametersDelay(delay, null);
        doBeforeCreateDelay(delay, null);
        delay.createAsEmbedded();
        setupParametersProductionBacklogWaitingTime(productionBacklogWaitingTime_xjal, null);
        doBeforeCreateProductionBacklogWaitingTime(productionBacklogWaitingTime_xjal, null);
        productionBacklogWaitingTime_xjal.createAsEmbedded();
        in.map((Port) delay.in);
        out.map((Port) delay.out);
        setupInitialConditions_xjal(ProductionBacklog.class);
        createPersistentElementsBs0();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doStart(){
        super.doStart();
        // The daily event starts together with the embedded agents. Its firing at time zero
        // records only orders already present in statisticsObservers.
        collectStatisticsFromObserversEvent.start();
        delay.startAsEmbedded();
        productionBacklogWaitingTime_xjal.startAsEmbedded();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onStartup(){
        super.onStartup();
        // The comparator is fixed here from backlogType. A later set_backlogType does not rebuild
        // it.
        this.backlogImpl = new ProductionBacklogImpl(backlogType);
    }

    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal(){
        setupPlainVariablesProductionBacklog();
    }

    @AnyLogicInternalCodegenAPI
    private void setupPlainVariablesProductionBacklog(){
    }

    @AnyLogicInternalCodegenAPI
    public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal = new LinkToAgentAnimationSettingsImpl(false, ColorConstants.black, 1.0, LINE_STYLE_SOLID, ARROW_NONE, 0.0);
    public LinkToAgentCollection<Agent, Agent> connections = (LinkToAgentCollection<Agent, Agent>)new LinkToAgentStandardImpl(this, _connections_commonAnimationSettings_xjal);
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2461968261291913712L;

    public LinkToAgentCollection<? extends Agent, ? extends Agent> getLinkToAgentStandard_xjal(){
        return connections;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void drawLinksToAgents(boolean under, LinkToAgentAnimator animator){
        super.drawLinksToAgents(under, animator);
        if( under ){
            animator.drawLink( this, connections, true, true );
        }
    }

    @Override
    public List<Object> getEmbeddedObjects(){
        // The superclass may return null, in which case a new list is used. delay and the
        // statistics agent are appended as this agent's embedded objects.
        List<Object> _result = super.getEmbeddedObjects();
        if( _result == null ) _result = new LinkedList<Object>();
        _result.add(delay);
        _result.add(productionBacklogWaitingTime_xjal);
        return _result;
    }

    @Override
    public AgentList<? extends ProductionBacklog> getPopulation(){
        return (AgentList<? extends ProductionBacklog>)super.getPopulation();
    }

    @Override
    public List<? extends ProductionBacklog> agentsInRange(double range){
        return (List<? extends ProductionBacklog>)super.agentsInRange(range);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onDestroy(){
        // The event, the ports and the embedded agents are torn down before the superclass.
        collectStatisticsFromObserversEvent.onDestroy();
        in.onDestroy();
        out.onDestroy();
        delay.onDestroy();
        productionBacklogWaitingTime_xjal.onDestroy();
        super.onDestroy();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doFinish(){
        super.doFinish();
        delay.doFinish();
        productionBacklogWaitingTime_xjal.doFinish();
    }

    /**
     * Sorted store of waiting orders. Each order is wrapped with an insertion index, so orders
     * that tie under the chosen rule still have a defined order.
     */
    class ProductionBacklogImpl{
        /**
         * Static, so indices grow across all backlogs. Each add takes the next value, giving every
         * element a distinct index as long as the int does not wrap.
         */
        private static int counter = 0;

        private final NavigableSet<BacklogElement> elements;

        public ProductionBacklogImpl(BacklogType st){
            // Every rule except INVENTORY_LEFT sorts by getProductPriority, descending, first.
            // Example for FIFO: A (priority 1, index 4) and B (priority 2, index 7) sort B before
            // A. With equal priorities, index 4 precedes 7; LIFO reverses that tie-break.
            Comparator<BacklogElement> c = switch (st) {
                case FIFO -> Comparator.comparingInt((BacklogElement o) -> getProductPriority(o.productionOrder.getProduct())).reversed().thenComparing((o) -> o.index);
                case LIFO -> Comparator.comparingInt((BacklogElement o) -> getProductPriority(o.productionOrder.getProduct())).reversed().thenComparing((o) -> o.index, Comparator.reverseOrder());
                // Within a priority, BIG_FIRST puts larger quantities first and SMALL_FIRST
                // smaller ones. Both then fall back to ascending index.
                case BIG_FIRST -> Comparator.comparingInt((BacklogElement o) -> getProductPriority(o.productionOrder.getProduct())).reversed().thenComparing((o) -> o.productionOrder.getQuantity(), Comparator.reverseOrder()).thenComparing((o) -> o.index);
                case SMALL_FIRST -> Comparator.comparingInt((BacklogElement o) -> getProductPriority(o.productionOrder.getProduct())).reversed().thenComparing((o) -> o.productionOrder.getQuantity()).thenComparing((o) -> o.index);
                // INVENTORY_LEFT ignores priority and puts first the products with the least
                // inventory plus in-production stock, e.g. a product totalling 5 before one
                // totalling 12. Keys are read when elements are compared, so later stock changes
                // need balance.
                case INVENTORY_LEFT -> Comparator.comparingDouble((BacklogElement o) -> getInventoryProductLeft(o.productionOrder.getProduct()) + getProducingProductLeft(o.productionOrder.getProduct())).thenComparing((o) -> o.index);
            };
            // A TreeSet treats elements its comparator calls equal as duplicates and keeps only
            // one. The distinct index tie-break prevents that.
            elements = new TreeSet<>(c);
        }

        public void add(ProductionOrder order){
            elements.add(new BacklogElement(order,counter++));
        }

        public ProductionOrder poll(){
            // Removes and returns the head in sort order, or null when the set is empty.
            BacklogElement be = elements.pollFirst();
            return be != null ? be.productionOrder : null;
        }

        public ProductionOrder poll(Product product){
            // Scans in sort order and removes the first order whose product is the same instance
            // as product. Returns null if none matches.
            for (Iterator<BacklogElement> iterator = elements.iterator(); iterator.hasNext(); ) {
                BacklogElement be = iterator.next();
                if(be.productionOrder.getProduct() == product){
                    iterator.remove();
                    return be.productionOrder;
                }
            }
            return null;
        }

        /**Remove element from backlog
         * @param order element for removing
         * @return removed backlog element, null if not contains
         */
        public ProductionOrder remove(ProductionOrder order){
            // The match is by reference through a linear scan, because the set is sorted by the
            // rule's keys rather than by order identity.
            for(Iterator<BacklogElement> iterator = elements.iterator(); iterator.hasNext();){
                BacklogElement be = iterator.next();
                if(be.productionOrder == order){
                    iterator.remove();
                    return be.productionOrder;
                }
            }
            return null;
        }

        public List<ProductionOrder> getAll(){
            // Stream.toList gives an unmodifiable list. Later changes to the set do not show in
            // it.
            return elements.stream().map(e->e.productionOrder).toList();
        }

        /** Balance backlog after inventory changes (INVENTORY_LEFT backlog type)
         * @param product for balancing
         */
        public void balance(Product product){
            // A TreeSet does not reorder entries whose keys change. Orders of the product are
            // therefore pulled out through the iterator while the tree still matches their old
            // positions, then re-added so they sort under the current key values.
            List<BacklogElement> balancedElements = new ArrayList<>();
            for (Iterator<BacklogElement> iterator = elements.iterator(); iterator.hasNext(); ) {
                BacklogElement be = iterator.next();
                if(be.productionOrder.getProduct() == product) {
                    balancedElements.add(be);
                    iterator.remove();
                }
            }
            elements.addAll(balancedElements);
        }

        /**
         * Pairs an order with its insertion index. It defines no equals, and membership in the set
         * follows the comparator.
         */
        public static class BacklogElement{
            public final ProductionOrder productionOrder;

            public final int index;

            public BacklogElement(ProductionOrder productionOrder, int index){
                this.productionOrder=productionOrder;
                this.index=index;
            }
        }
    }
}
