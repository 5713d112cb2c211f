/*
 * Wraps a statistics table (CustomTableData) in an agent whose parameters give column headers,
 * per-column number/string flags, per-column empty-as-NA flags and optional initial rows.
 * init(name, container, scenario) finds the statistics with the same name in the container's
 * settings, builds the table through CustomTableDsl, names its owner after the nearest IFacility
 * and adds the table to the container. Collection is enabled only when that statistics exists and
 * the settings call it collectable; while disabled, setValue and both addRow overloads drop their
 * input. On startup the table goes to the additionalInitialization hook and the agent registers
 * itself with the root. The initOwnerName event, first fired at time zero, fills in the owner name
 * once the facility's data is available.
 */
package torneno;

import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.statistics.CustomTableColumnMeta;
import com.alx.data.statistics.CustomTableData;
import com.alx.data.statistics.CustomTableDataRow;
import com.alx.data.statistics.CustomTableDsl;
import com.alx.data.statistics.IContainer;
import com.alx.data.statistics.IStatistics;
import com.alx.data.statistics.StatisticsConfiguration;
import com.alx.data.statistics.annotation.ValueType;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomSerialization;
import com.anylogic.engine.AnyLogicCustomSerializationMode;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.EventOriginator;
import com.anylogic.engine.EventTimeout;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class CustomStatisticsTable extends Agent implements IStatisticsAgent {

    /**
     * Header names. init walks indexes 0..columns.length-1 and reads isNumber[i] and
     * showEmptyAsNA[i] at each one, so both arrays must be at least as long as this one.
     */
    public String[] columns;

    /**
     * true makes the column NUMBER in init, false makes it STRING; this is the only source of
     * column types.
     */
    public boolean[] isNumber;

    /**
     * Passed per column as the third argument of CustomTableColumnMeta in init.
     */
    public boolean[] showEmptyAsNA;

    /**
     * Initial rows, each handed to the table builder in list order; null means the table starts
     * empty.
     */
    public ArrayList<Object[]> values;

    /**
     * Called from onStartup with the current tableData; does nothing here.
     */
    public void additionalInitialization(CustomTableData tableData) {

    }

    /**
     * Gate for every write; stays false until init finds a collectable statistics.
     */
    private boolean enabled;
    private IStatistics data;
    private IContainer container;
    /**
     * Null until init builds it and again after onDestroy, so the reading methods below need init
     * to have run.
     */
    private CustomTableData tableData;

    public Object getValue(int row, int col) {
        return tableData.get(row, col);
    }

    /**
     * Returns the parameter array itself, not anything read back from tableData.
     */
    public String[] getHeaders() {
        return columns;
    }

    /**
     * Ignores its arguments; column types come only from isNumber in init.
     */
    public void setValueTypes(ValueType... types) {
        // do nothing
    }

    public void setValue(int row, int col, Object value){
        if (!enabled) {
            return;
        }
        // Only an empty owner name is replaced; a name set by init, including "NOT FOUND", is
        // kept. Unlike init, this looks only at the direct owner: an IFacility owner gives its
        // data name, and any other owner gives its toString().
        if (tableData.getOwnerName().isEmpty()) {
            Agent owner = getOwner();
            if (owner instanceof IFacility) {
                tableData.setOwnerName(((IFacility) owner).getData().getName());
            } else {
                tableData.setOwnerName(owner.toString());
            }
        }
        tableData.set(row, col, value);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public Object[] getRow(int row) {
        // Rows are stored as Object[], and this cast relies on that.
        return (Object[]) tableData.getValues().get(row);
    }

    public void addRow(Object[] row) {
        if (enabled) {
            tableData.addRow(row);
        }
    }

    @Override
    public void init(String name, IContainer container, Scenario scenario) {
        // Matches on the statistics name. With several equal names findAny may return any of them,
        // and with none data stays null, which keeps the table disabled.
        data = container.getSettings().getStatisticsConfigurations().stream()
                .filter(s -> s.getStatistics().getName().equals(name))
                .map(StatisticsConfiguration::getStatistics)
                .findAny()
                .orElse(null);
        this.container = container;
        // One column meta per header index. Example: columns {"A","B"}, isNumber {true,false}
        // gives A as NUMBER and B as STRING.
        List<CustomTableColumnMeta> tableMeta = IntStream.range(0, columns.length)
                .mapToObj(i -> new CustomTableColumnMeta(columns[i],
                        isNumber[i] ? CustomTableColumnMeta.ColumnType.NUMBER : CustomTableColumnMeta.ColumnType.STRING,
                        showEmptyAsNA[i]))
                .collect(Collectors.toList());
        CustomTableDsl.CustomTableBuilder tableBuilder = CustomTableDsl.headers()
                .header(tableMeta)
                .rows()
                .name(name);
        // Initial rows are fed to the builder before create, so they are in the table from the
        // start.
        if (values != null) {
            values.forEach(tableBuilder::row);
        }
        tableData = tableBuilder.create();
        Agent owner = getOwner();
        // Walks up the owner chain to the nearest IFacility, stopping at the root agent; if none
        // is found, or its data is not set yet, the owner name becomes "NOT FOUND" and the
        // initOwnerName event tries again later.
        while (!(owner instanceof IFacility) && owner != getRootAgent()) {
            owner = owner.getOwner();
            if (owner == getRootAgent()) {
                break;
            }
        }
        // Falls back to "NOT FOUND" both when the walk reached the root without a facility and
        // when the facility's data is still null.
        String ownerName = owner instanceof IFacility && ((IFacility) owner).getData() != null ? ((IFacility) owner).getData().getName() : "NOT FOUND";
        tableData.setOwnerName(ownerName);
        // The table is added to the container even when collection turns out disabled, so its
        // headers and initial rows still appear there.
        container.addCustomTable(tableData);
        // Both conditions are required; a missing statistics short-circuits before isCollectable
        // is asked.
        setEnabled(data != null && container.getSettings().isCollectable(data));
    }

    public int getRowN() {
        return tableData.getRowCount();
    }

    public IStatistics getData() {
        return data;
    }

    /**
     * Same enabled gate as the Object[] overload.
     */
    public void addRow(CustomTableDataRow row) {
        if (enabled) {
            tableData.addRow(row);
        }
    }


    /**
     * Reports the current model time.
     */
    private double _datasetUpdateTime_xjal(){
       return time();
    }


    /**
     * Returns the direct owner only when it has this type, otherwise null; no walk up the owner
     * chain.
     */
    public DefaultSiteStatistics get_DefaultSiteStatistics() {
        Agent owner = getOwner();
        if (owner instanceof DefaultSiteStatistics) {
            return (DefaultSiteStatistics) owner;
        }
        return null;
    }

    /**
     * Same check as above for the supplier type; setupReferences_xjal stores its result in
     * defaultSupplierStatistics.
     */
    public DefaultSupplierStatistics get_DefaultSupplierStatistics() {
        Agent owner = getOwner();
        if (owner instanceof DefaultSupplierStatistics) {
            return (DefaultSupplierStatistics) owner;
        }
        return null;
    }

    /**
     * A single 1000 by 600 view area at the origin, listed by getViewAreas.
     */
    public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0, 1000, 600);


    /**
     * The eight shapes below make up the agent's icon, which doCreate assembles into the icon
     * group.
     */
    protected ShapeRectangle rectangle;
    protected ShapeRectangle rectangle1;
    protected ShapeLine line;
    protected ShapeLine line1;
    protected ShapeLine line2;
    protected ShapeLine line3;
    protected ShapeLine line4;
    protected ShapeLine line5;
    protected Level level;


    protected ShapeTopLevelPresentationGroup presentation;
    protected ShapeModelElementsGroup icon;

    /**
     * Holds the direct owner when it is a DefaultSupplierStatistics, else null;
     * setupReferences_xjal refreshes it.
     */
    @AnyLogicCustomSerialization(AnyLogicCustomSerializationMode.REFERENCE)
    public transient DefaultSupplierStatistics defaultSupplierStatistics;

    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {
        return false;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
        return super.isEmbeddedAgentPresentationVisible(_a);
    }

    @AnyLogicInternalCodegenAPI
    private void _initialize_level_xjal() {

        // Adds no elements to the level.
        level.addAll(new LevelElement[0]);
    }

    public Level[] getLevels() {
        return _getLevels_xjal;
    }


    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsBP0_xjal(){

    // Icon body: a 20 by 14.929 rectangle at (-9, -5.929) with a cornsilk fill.
    rectangle =new ShapeRectangle(
    SHAPE_DRAW_2D, true,
    -9,-5.929,
    0,0,
    ColorConstants.black, ColorConstants.cornsilk,
    20,14.929,
    10, 0,
    LINE_STYLE_SOLID
    );
    // Header strip sharing the body's corner and width but only 2.929 high, filled navajoWhite.
    rectangle1 =new ShapeRectangle(
    SHAPE_DRAW_2D, true,
    -9,-5.929,
    0,0,
    ColorConstants.black, ColorConstants.navajoWhite,
    20,2.929,
    10, 0,
    LINE_STYLE_SOLID
    );
    // line, line1 and line2 differ only in x (-4, 1, 6) and run 15 on the second axis, and line3
    // to line5 differ only in y (0, 3, 6) and run -20 on the first axis, together drawing a grid
    // over the body.
    line =new ShapeLine(
    SHAPE_DRAW_2D, true,
    -4,-6,
    0, ColorConstants.black,
    0, 15,
    0, 0,
    10,
    LINE_STYLE_SOLID
    );
    line1 =new ShapeLine(
    SHAPE_DRAW_2D, true,
    1,-6,
    0, ColorConstants.black,
    0, 15,
    0, 0,
    10,
    LINE_STYLE_SOLID
    );
    line2 =new ShapeLine(
    SHAPE_DRAW_2D, true,
    6,-6,
    0, ColorConstants.black,
    0, 15,
    0, 0,
    10,
    LINE_STYLE_SOLID
    );
    line3 =new ShapeLine(
    SHAPE_DRAW_2D, true,
    11,0,
    0, ColorConstants.black,
    -20, 0,
    0, 0,
    10,
    LINE_STYLE_SOLID
    );
    line4 =new ShapeLine(
    SHAPE_DRAW_2D, true,
    11,3,
    0, ColorConstants.black,
    -20, 0,
    0, 0,
    10,
    LINE_STYLE_SOLID
    );
    line5 =new ShapeLine(
    SHAPE_DRAW_2D, true,
    11,6,
    0, ColorConstants.black,
    -20, 0,
    0, 0,
    10,
    LINE_STYLE_SOLID
    );
    }


    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsAP0_xjal(){
    }


    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsBS0_xjal(){
    }


    /**
     * Shape ids 1 to 8 follow the order in which the shapes are created; 9 is the next free id.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle = 1;

    @AnyLogicInternalCodegenAPI
    protected static final int _rectangle1 = 2;

    @AnyLogicInternalCodegenAPI
    protected static final int _line = 3;

    @AnyLogicInternalCodegenAPI
    protected static final int _line1 = 4;

    @AnyLogicInternalCodegenAPI
    protected static final int _line2 = 5;

    @AnyLogicInternalCodegenAPI
    protected static final int _line3 = 6;

    @AnyLogicInternalCodegenAPI
    protected static final int _line4 = 7;

    @AnyLogicInternalCodegenAPI
    protected static final int _line5 = 8;

    @AnyLogicInternalCodegenAPI
    protected static final int _SHAPE_NEXT_ID_xjal = 9;


    /**
     * Creates the level and the levels array before the shapes; doCreate later initializes this
     * level and puts it in the presentation group.
     */
    private void instantiatePersistentElements_xjal(){
    level = new Level(this, "level", SHAPE_DRAW_2D3D, 0,true, true);
        _getLevels_xjal = new Level[]{
        level};
        _createPersistentElementsBP0_xjal();
    }


    private Level[] _getLevels_xjal;

    @AnyLogicInternalCodegenAPI
    public ShapeTopLevelPresentationGroup getPresentationShape(){
        return presentation;
    }

    @AnyLogicInternalCodegenAPI
    public ShapeModelElementsGroup getModelElementsShape(){
        return icon;
    }
    /*
    * Constructor required to create embedded children.
    */
    public CustomStatisticsTable(Engine engine, Agent owner, AgentList<? extends CustomStatisticsTable> ownerPopulation){
        // Builds the shapes and owner references right away; the no-argument constructor does
        // neither.
        super(engine, owner, (AgentList)ownerPopulation);
        instantiateBaseStructureThis_xjal();
    }
    /*
    * This method is called when the owner of the object changes.
    */
    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal(){
        // A new owner may or may not be a supplier statistics agent, so the reference is
        // recomputed.
        super.onOwnerChanged_xjal();
        setupReferences_xjal();
    }
    /*
    * This method instantiates all children.
    */
    @Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal(){
        super.instantiateBaseStructure_xjal();
        instantiateBaseStructureThis_xjal();
    }
    /*
    * Instantiates the persistent elements inside "this" and sets up references.
    */
    @AnyLogicInternalCodegenAPI
    private void instantiateBaseStructureThis_xjal(){
        instantiatePersistentElements_xjal();
        setupReferences_xjal();
    }
    /*
    * Updates references to owner agents.
    */
    @AnyLogicInternalCodegenAPI
    private void setupReferences_xjal(){
        // Null whenever the owner is of any other type.
        defaultSupplierStatistics = this.get_DefaultSupplierStatistics();
    }

    public CustomStatisticsTable(){
    }

    public CustomStatisticsTable(String[] columns, boolean[] isNumber, boolean[] showEmptyAsNA,
            ArrayList<Object[]> values) {
        // The arrays and list are stored as given, so later changes made by the caller show
        // through.
        markParametersAreSet();
        this.columns = columns;
        this.isNumber = isNumber;
        this.showEmptyAsNA = showEmptyAsNA;
        this.values = values;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doCreate() {
        super.doCreate();
        // Resets enabled to false and data, container and tableData to null.
        setupPlainVariables_CustomStatisticsTable_xjal();
        // makes sure the root agent holds the "UsdCollections" map
        Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class)
                .getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
        _createPersistentElementsAP0_xjal();
        _initialize_level_xjal();
        level.initialize();
        // The presentation group holds the level, and the icon group holds all eight shapes in
        // creation order.
        presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, new Object[]{level});
        icon = new ShapeModelElementsGroup(this,
                (ModelElementDescriptorUtils[]) getElementProperty("torneno.CustomStatisticsTable.icon",
                "modelElementDescriptors"),
                new Object[]{rectangle, rectangle1, line, line1, line2, line3, line4, line5});
        icon.setIconOffsets(0, 0);
        double _x_xjal = 500;
        double _y_xjal = 500;
        double _z_xjal = 0;
        // Space is set to 500 by 500 with zero depth.
        setupSpace(_x_xjal, _y_xjal, _z_xjal);
        disableSteps();
        setNetworkUserDefined();
        setLayoutType(LAYOUT_USER_DEFINED);
        setupInitialConditions_xjal(CustomStatisticsTable.class);
        _createPersistentElementsBS0_xjal();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doStart() {
        super.doStart();
        // Schedules initOwnerName; see getFirstOccurrenceTime for when it first fires.
        initOwnerName.start();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onStartup() {
        super.onStartup();
        // Receives whatever tableData holds at this point. The cast requires the root agent to
        // implement IStatisticsRegistrator; otherwise it throws ClassCastException.
        additionalInitialization(tableData);
        ((IStatisticsRegistrator) getEngine().getRoot()).registerCustomTable(this);
    }
    /*
    * This method initializes all plain variables of the object.
    */
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal(){
        setupPlainVariables_CustomStatisticsTable_xjal();
    }
    @AnyLogicInternalCodegenAPI
    private void setupPlainVariables_CustomStatisticsTable_xjal(){
        enabled = false;
        data = null;
        container = null;
        tableData = null;
    }

    @Override
    public AgentList<? extends CustomStatisticsTable> getPopulation() {
        return (AgentList<? extends CustomStatisticsTable>)super.getPopulation();
    }

    @Override
    public List<? extends CustomStatisticsTable> agentsInRange(double distance) {
       return (List<? extends CustomStatisticsTable>)super.agentsInRange(distance);
    }

    @AnyLogicInternalCodegenAPI
    public boolean isLoggingToDB(LoggingType loggingType){

        // This agent never logs to the database for any logging type.
        return false;
    }



    @AnyLogicInternalCodegenAPI
    public String[] _columns_DefaultValue_xjal(){
    // Default of two text columns, matching the two-element flag defaults below.
    return new String[]{"Столбец 1","Столбец 2"};
    }
    public void set_columns(String[] val) {
        // Compares references only: passing back the same array after editing it returns early
        // with no callbacks.
        if (val == this.columns) {
            return;
        }

        String[] oldVal = this.columns;
        this.columns = val;
        onChange_columns_xjal(oldVal);
        onChange();
    }
    protected void onChange_columns(){
        // Passes the current value as the old value, because no earlier value is known here.
        onChange_columns_xjal(this.columns);
    }
    @AnyLogicInternalCodegenAPI
    protected void onChange_columns_xjal(String[] oldVal) {
       
    }
    @AnyLogicInternalCodegenAPI
    public boolean[] _isNumber_DefaultValue_xjal(){
    return new boolean[]{false,false};
    }
    public void set_isNumber(boolean[] val) {
        if (val == this.isNumber) {
            return;
        }

        boolean[] oldVal = this.isNumber;
        this.isNumber = val;
        onChange_isNumber_xjal(oldVal);
        onChange();
    }
    protected void onChange_isNumber(){
        onChange_isNumber_xjal(this.isNumber);
    }
    @AnyLogicInternalCodegenAPI
    protected void onChange_isNumber_xjal(boolean[] oldVal) {
       
    }
    @AnyLogicInternalCodegenAPI
    public boolean[] _showEmptyAsNA_DefaultValue_xjal(){
    return new boolean[]{false,false};
    }
    public void set_showEmptyAsNA(boolean[] val) {
        if (val == this.showEmptyAsNA) {
            return;
        }

        boolean[] oldVal = this.showEmptyAsNA;
        this.showEmptyAsNA = val;
        onChange_showEmptyAsNA_xjal(oldVal);
        onChange();
    }
    protected void onChange_showEmptyAsNA(){
        onChange_showEmptyAsNA_xjal(this.showEmptyAsNA);
    }
    @AnyLogicInternalCodegenAPI
    protected void onChange_showEmptyAsNA_xjal(boolean[] oldVal) {
       
    }
    @AnyLogicInternalCodegenAPI
    public ArrayList<Object[]> _values_DefaultValue_xjal(){
    // No initial rows by default.
    return null;
    }
    public void set_values(ArrayList<Object[]> val) {
        if (val == this.values) {
            return;
        }

        ArrayList<Object[]> oldVal = this.values;
        this.values = val;
        onChange_values_xjal(oldVal);
        onChange();
    }
    protected void onChange_values(){
        onChange_values_xjal(this.values);
    }
    @AnyLogicInternalCodegenAPI
    protected void onChange_values_xjal(ArrayList<Object[]> oldVal) {
       
    }

    @Override
    public void setParametersToDefaultValues() {
        // The four defaults replace whatever the parameters held.
        super.setParametersToDefaultValues();
        this.columns = _columns_DefaultValue_xjal();
        this.isNumber = _isNumber_DefaultValue_xjal();
        this.showEmptyAsNA = _showEmptyAsNA_DefaultValue_xjal();
        this.values = _values_DefaultValue_xjal();
    }
    @Override
    public boolean setParameter(String paramName, Object paramValue, boolean callOnChange) {
        switch(paramName){
            case "columns":
                // With callOnChange the setter runs and fires change callbacks; without it the field is
                // assigned directly and no callback fires.
                if(callOnChange){
                    set_columns((String[])paramValue);
                }else{
                    // The cast is unchecked, so a value of the wrong type fails here with
                    // ClassCastException.
                    this.columns = (String[])paramValue;
                }
                return true;
            case "isNumber":
                if(callOnChange){
                    set_isNumber((boolean[])paramValue);
                }else{
                    this.isNumber = (boolean[])paramValue;
                }
                return true;
            case "showEmptyAsNA":
                if(callOnChange){
                    set_showEmptyAsNA((boolean[])paramValue);
                }else{
                    this.showEmptyAsNA = (boolean[])paramValue;
                }
                return true;
            case "values":
                if(callOnChange){
                    set_values((ArrayList<Object[]>)paramValue);
                }else{
                    this.values = (ArrayList<Object[]>)paramValue;
                }
                return true;
        }
        return super.setParameter(paramName, paramValue, callOnChange);
    }
    @Override
    public <T> T getParameter(String paramName) {
        // Returns the field uncast to T; a mismatched T fails only where the caller uses the
        // result.
        switch(paramName){
            case "columns":
                return (T)this.columns;
            case "isNumber":
                return (T)this.isNumber;
            case "showEmptyAsNA":
                return (T)this.showEmptyAsNA;
            case "values":
                return (T)this.values;
        }
        return super.<T>getParameter(paramName);
    }
    @Override
    public String[] getParameterNames() {
        // The list is built on the first call and cached in a static field, so every instance gets
        // the same array.
        String[] names = _parameterNames_xjal;
        if(names == null){
            List<String> visibleParams = new ArrayList<>(Arrays.asList(super.getParameterNames()));
            visibleParams.add("columns");
            visibleParams.add("isNumber");
            visibleParams.add("showEmptyAsNA");
            visibleParams.add("values");
            names = visibleParams.toArray(new String[visibleParams.size()]);
            _parameterNames_xjal = names;
        }
        return names;
    }
    @AnyLogicInternalCodegenAPI
    private static String[] _parameterNames_xjal;
    @AnyLogicInternalCodegenAPI
    private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(CustomStatisticsTable.class);

    @AnyLogicInternalCodegenAPI
    public Map<String, IElementDescriptor> getElementDesciptors() {
        return elementDesciptors_xjal;
    }

    /* =================== Event initOwnerName ================================ */

    public EventTimeout initOwnerName = new EventTimeout(this);

    @AnyLogicInternalCodegenAPI
    protected static final int _STATECHART_COUNT_xjal = 0;

    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOf(EventTimeout ev) {
        if (ev == initOwnerName) return "initOwnerName";
        return super.getNameOf(ev);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public EventTimeout.Mode getModeOf(EventTimeout ev) {
        // Fires once per start; the retries come from restart in the action, not from this mode.
        if (ev == initOwnerName) return EVENT_TIMEOUT_MODE_ONCE;
        return super.getModeOf(ev);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getFirstOccurrenceTime(EventTimeout ev) {
        if (ev == initOwnerName) {
            // Zero days is model time zero, so the first attempt runs at the start.
            return toModelTime(0, DAY);
        }
        return super.getFirstOccurrenceTime(ev);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double evaluateTimeoutOf(EventTimeout ev) {
        return super.evaluateTimeoutOf(ev);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void executeActionOf(EventTimeout ev) {
        if(ev == initOwnerName) {
            // Alias used to restart this same event.
            EventTimeout self = ev;
            Agent agent = this.getOwner();
            // Same walk as in init: stops at the first IFacility or at the root.
            while ((!(agent instanceof IFacility)) && agent != getRootAgent()) {
                agent = agent.getOwner();
                if (agent == getRootAgent()) {
                    break;
                }
            }
            // With no facility found nothing is set and no restart happens, so the name init gave
            // stays.
            if (agent instanceof IFacility) {
                if (((IFacility) agent).getData() != null) {
                    this.tableData.setOwnerName(((IFacility) agent).getData().getName());
                } else {
                    // facility data is not ready yet, try again a day later
                    self.restart(1, TimeUnits.DAY);
                }
            }
            // Returns so that the superclass never handles this event.
            return;
        }
        super.executeActionOf(ev);
    }



    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isLoggingToDB(EventOriginator eo) {
        // This event is never logged.
        if (eo == initOwnerName) return false;
        return super.isLoggingToDB(eo);
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void onDestroy(){

          // Stops the event before the fields are cleared, because its action dereferences
          // tableData.
          initOwnerName.onDestroy();
        container = null;
        tableData = null;
        data = null;
        super.onDestroy();
    }


    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -8635499074768035437L;

    @Override
    @AnyLogicInternalCodegenAPI
    public int getViewAreas(Map<String, ViewArea> output) {
        if (output != null) {output.put("_origin_VA", _origin_VA);}
        // Adds the one local view area to whatever the superclass reports.
        return 1+ super.getViewAreas(output);
    }


}
