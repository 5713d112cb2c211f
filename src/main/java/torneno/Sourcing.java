/*
 * Routes incoming orders through an optional per-product sourcing policy and then decides where
 * each resulting order leaves. An order arriving on the in port reaches the exit block. There its
 * product is looked up in sourcingPolicies, and either the order itself or every order the policy
 * returns is injected into the enter block. From enter, selectOutput sends orders that have a
 * shipper to the out port. The rest go to selectOutput1, which sends them all either to the sink,
 * which calls onDrop, or to the noSource port, depending on dropIfNotFound. Blocks and shapes are
 * built in the constructor, created and wired in doCreate, started in doStart, and the agent
 * registers itself with ALX at startup.
 */
package torneno;

import com.alx.data.basic.product.Product;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.sourcing.ISourcingType;
import com.alx.data.simulation.sourcing.SourcingData;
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
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Enter;
import com.anylogic.libraries.processmodeling.Exit;
import com.anylogic.libraries.processmodeling.SelectOutput;
import com.anylogic.libraries.processmodeling.Sink;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The type parameter T is not referenced in the shown body; the blocks are typed as Agent and
 * every order is cast to IOrder at the point of use.
 */
public class Sourcing<T extends Order> extends Agent {
    /**
     * Chooses the fate of orders that leave enter without a shipper: true sends all of them to the
     * sink and onDrop, false sends all of them out through noSource.
     */
    public boolean dropIfNotFound;
    /**
     * Cached list of parameter names, shared by every Sourcing instance because it is static;
     * filled on the first getParameterNames call.
     */
    @AnyLogicInternalCodegenAPI
    private static String[] parameterNames;

    /**
     * Supplies the default of true that setParametersToDefaultValues assigns to dropIfNotFound.
     */
    @AnyLogicInternalCodegenAPI
    public boolean _dropIfNotFound_DefaultValue_xjal() {
        return true;
    }
    /**
     * Does nothing when the value is unchanged; otherwise stores it and then runs the change hook
     * with the previous value followed by the general onChange.
     */
    public void set_dropIfNotFound(boolean value) {
        if (value == this.dropIfNotFound) return;
        boolean oldValue_ = this.dropIfNotFound;
        this.dropIfNotFound = value;
        onChangeDropIfNotFound(oldValue_);
        onChange();
    }
    /**
     * Runs the change hook with the current value, which is passed in the place of the old value.
     */
    protected void onChange_dropIfNotFound() {
        onChangeDropIfNotFound(this.dropIfNotFound);
    }
    @AnyLogicInternalCodegenAPI
    protected void onChangeDropIfNotFound(boolean oldValue) { }
    /**
     * Called for every order the sink receives, which means orders without a shipper while
     * dropIfNotFound is true; the body here does nothing with the order.
     */
    public void onDrop(IOrder order) {
    }

    /**
     * Resets the inherited parameters first, then dropIfNotFound to its default of true.
     */
    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
        this.dropIfNotFound = _dropIfNotFound_DefaultValue_xjal();
    }
    /**
     * Handles only dropIfNotFound and delegates every other name to the superclass, which also
     * decides the return value for unknown names. With callOnChange true the change hooks run;
     * otherwise the field is written directly. A non-Boolean value throws ClassCastException, and
     * a null value throws NullPointerException when it is unboxed.
     */
    @Override
    public boolean setParameter(String name, Object value, boolean callOnChange) {
        switch (name) {
            case "dropIfNotFound":
                if ( callOnChange )
                {
                    set_dropIfNotFound( (Boolean) value );
                }
                else
                {
                    this.dropIfNotFound = (Boolean) value;
                }
                return true;
            default:
                break;
        }
        return super.setParameter(name, value, callOnChange);
    }

    /**
     * Returns dropIfNotFound boxed as a Boolean for that name and defers to the superclass for all
     * others. The unchecked cast means a caller expecting a different type fails only where the
     * result is used.
     */
    @Override @SuppressWarnings("unchecked")
    public <T> T getParameter(String name) {
        Object result;
        switch (name) {
            case "dropIfNotFound":
                result = this.dropIfNotFound;
                return (T) result;
            default:
                break;
        }
        result = super.getParameter(name);
        return (T) result;
    }


    @Override
    public String[] getParameterNames() {
        String[] ret = parameterNames; // The array is created lazily on first call
        // The superclass names come first and "dropIfNotFound" is appended. Because the result is
        // cached statically, later changes in the superclass list are not picked up.
        if(ret == null) {
            List<String> list = new ArrayList<String>(Arrays.asList(super.getParameterNames()));
            list.add("dropIfNotFound");
            ret = list.toArray(new String[list.size()]);
            parameterNames = ret;
        }
        return ret;
    }

    /**
     * Maps each product to the policy applied in exitOnExit. A product with no entry, or one
     * mapped to null, passes through unchanged. Insertion order is kept, and the map is cleared in
     * onDestroy.
     */
    public LinkedHashMap<Product,ISourcingType> sourcingPolicies =new LinkedHashMap<>();
    /**
     * Sourcing data kept by this agent; in the shown code it is only cleared in onDestroy.
     */
    public ArrayList<SourcingData> allSourcingData =new ArrayList<>();








    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public Map<String, IElementDescriptor> getElementDesciptors(){
        return elementDesciptors;
    }

    /**
     * Built once per class from Sourcing.class and returned by getElementDesciptors for every
     * instance.
     */
    @AnyLogicInternalCodegenAPI
    private static Map<String, IElementDescriptor> elementDesciptors = createElementDescriptors(Sourcing.class);

    @AnyLogicInternalCodegenAPI
    protected static final int STATECHART_COUNT = 0;

    /**
     * Receives orders from the in port; its onExit hook hands each one to exitOnExit instead of
     * forwarding it along a connection.
     */
    public Exit<Agent> exit;

    /**
     * Injection point for orders after sourcing; its out port feeds selectOutput.
     */
    public Enter<Agent> enter;

    /**
     * Splits orders on whether a shipper is set; the true branch is mapped to the out port.
     */
    public SelectOutput<Agent> selectOutput;

    /**
     * Splits the orders without a shipper using the dropIfNotFound flag alone.
     */
    public SelectOutput<Agent> selectOutput1;

    /**
     * Terminal block for dropped orders; its onEnter hook calls onDrop.
     */
    public Sink<Agent> sink;

    /**
     * Get the agent name of the given agent object.
     * @param ao the agent object
     * @return  {@code String}
     */
    public String getNameOf(Agent ao) {
        // Matches by reference against the five embedded blocks, so only these exact instances get
        // a local name; anything else is named by the superclass.
        if (ao == exit) return "exit";
        if (ao == enter) return "enter";
        if (ao == selectOutput) return "selectOutput";
        if (ao == selectOutput1) return "selectOutput1";
        if (ao == sink) return "sink";
        return super.getNameOf(ao);
    }

    /**
     * Get the animation settings for agent object.
     * @param ao the agent object
     * @return {@code AgentAnimationSettings}
     */
    public AgentAnimationSettings getAnimationSettingsOf(Agent ao) {
        return super.getAnimationSettingsOf(ao);
    }

    /**
     * Get the name of the given population of agents
     * @param aolist the list of agent objects
     * @return {@code String}
     */
    public String getNameOf(AgentList<?> aolist) {
        return super.getNameOf(aolist);
    }

    /**
     * Get the animation settings for the given list of agent objects
     * @param aolist the list of agent objects
     * @return {@code AgentAnimationSettings}
     */
    public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist) {
        return super.getAnimationSettingsOf(aolist);
    }

    /**
     * Creates the exit block with its onExit override. Logging to the database is switched off for
     * this block, as it is for every block in this agent.
     */
    protected Exit<Agent> instantiateExit() {
        Exit<Agent> result = new Exit<Agent>(getEngine(), this, null) {
            @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -6184986237174722205L;

            @AnyLogicInternalCodegenAPI  @Override public boolean isLoggingToDB(LoggingType loggingType) { return false; }

            @Override
            public void onExit(Agent agent) {
                exitOnExit(this, agent);
            }

        };
        return result;
    }

    private void setupParametersExit(Exit<Agent> self, TableInput table) {
    }

    @AnyLogicInternalCodegenAPI
    private void doBeforeCreateExit(Exit<Agent> self, TableInput table) {
    }

    protected Enter<Agent> instantiateEnter() {
        Enter<Agent> result = new Enter<Agent>(getEngine(), this, null) {
            @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -6184986237175048925L;

            @AnyLogicInternalCodegenAPI  @Override public boolean isLoggingToDB(LoggingType loggingType) { return false; }

        };
        return result;
    }

    /**
     * Gives the enter block the library defaults for location type, network location, custom
     * population and push protocol; the table argument is not read.
     */
    private void setupParametersEnter(Enter<Agent> self, TableInput table) {
        self.locationType = self._locationType_DefaultValue_xjal();
        self.locationXYZInNetwork = self._locationXYZInNetwork_DefaultValue_xjal();
        self.addToCustomPopulation = self._addToCustomPopulation_DefaultValue_xjal();
        self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
    }

    @AnyLogicInternalCodegenAPI
    private void doBeforeCreateEnter(Enter<Agent> self, TableInput table) {
    }

    protected SelectOutput<Agent> instantiateSelectOutput() {
        SelectOutput<Agent> result = new SelectOutput<Agent>(getEngine(), this, null) {
            @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -6184986237175069645L;

            @AnyLogicInternalCodegenAPI  @Override public boolean isLoggingToDB(LoggingType loggingType) { return false; }

            // Delegates the routing decision to selectOutputCondition; true leads to outT, false
            // to outF.
            @Override
            public boolean condition(Agent agent) {
                return selectOutputCondition(this, agent);
            }

        };
        return result;
    }

    /**
     * Turns off probabilistic mode, so condition is read as a true/false test rather than a
     * probability.
     */
    private void setupParametersSelectOutput(SelectOutput<Agent> self, TableInput table) {
        self.conditionIsProbabilistic = false;
    }

    @AnyLogicInternalCodegenAPI
    private void doBeforeCreateSelectOutput(SelectOutput<Agent> self, TableInput table) {
    }

    protected SelectOutput<Agent> instantiateSelectOutput1() {
        SelectOutput<Agent> result = new SelectOutput<Agent>(getEngine(), this, null) {
            @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -6184986237174787738L;

            @AnyLogicInternalCodegenAPI  @Override public boolean isLoggingToDB(LoggingType loggingType) { return false; }

            @Override
            public boolean condition(Agent agent) {
                return selectOutput1Condition(this, agent);
            }

        };
        return result;
    }

    /**
     * Like the first splitter, this one uses a deterministic condition, here the dropIfNotFound
     * flag.
     */
    private void setupParametersSelectOutput1(SelectOutput<Agent> self, TableInput table) {
        self.conditionIsProbabilistic = false;
    }

    @AnyLogicInternalCodegenAPI
    private void doBeforeCreateSelectOutput1(SelectOutput<Agent> self, TableInput table) {
    }

    protected Sink<Agent> instantiateSink() {
        Sink<Agent> result = new Sink<Agent>(getEngine(), this, null) {
            @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -6184986237174804366L;

            @AnyLogicInternalCodegenAPI  @Override public boolean isLoggingToDB(LoggingType loggingType) { return false; }

            @Override
            public void onEnter(Agent agent) {
                sinkOnEnter(this, agent);
            }

        };
        return result;
    }

    private void setupParametersSink(Sink<Agent> self, TableInput table) {
    }

    @AnyLogicInternalCodegenAPI
    private void doBeforeCreateSink(Sink<Agent> self, TableInput table) {
    }


    /**
     * Runs for each order leaving exit. The agent must implement IOrder, otherwise the cast throws
     * ClassCastException. Every order that reaches exit, and every order a policy returns, goes on
     * into enter.
     */
    private void exitOnExit(Exit<Agent> self, Agent agent) {

        IOrder o= (IOrder) agent;
        // A null product is looked up like any other key; it finds a policy only if one was stored
        // under null.
        ISourcingType sourcing = sourcingPolicies.get(o.getProduct());
        // Without a policy the original order is injected as is, so orders for unmapped products
        // still reach the shipper check.
        if(sourcing==null)
        {
            enter.take((Agent) o);

        }else {
            // The policy may return any number of orders, and each one is injected separately. For
            // example, one order turned into two partial orders produces two agents at enter. If
            // the policy returns none, nothing continues downstream, and each returned order must
            // be an Agent for the cast to work.
            sourcing.applySourcing(o).forEach(order -> enter.take((Agent) order));
        }
    }

    /**
     * An order counts as routed once the policy or an earlier step has given it a shipper; those
     * orders go to the out port.
     */
    private boolean selectOutputCondition(SelectOutput<Agent> self, Agent agent) {
        return ((IOrder) agent).getShipper() !=null;
    }

    /**
     * Ignores the agent entirely, so every order without a shipper goes the same way: to the sink
     * when the flag is true, to noSource when it is false.
     */
    private boolean selectOutput1Condition(SelectOutput<Agent> self, Agent agent) {
        return dropIfNotFound;
    }

    /**
     * The cast to IOrder must hold for every agent reaching the sink, which is true for agents
     * that passed exitOnExit.
     */
    private void sinkOnEnter(Sink<Agent> self, Agent agent) {

        onDrop((IOrder) agent);
    }

    private double datasetUpdateTime() {
        return time();
    }


    /**
     * Default view area at the origin, 1000 by 600.
     */
    public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0, 1000, 600);


    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public int getViewAreas(Map<String, ViewArea> output) {
        // A null map only counts the areas; the return value always includes this agent's one area
        // plus the superclass count.
        if (output != null) {
            output.put("_origin_VA", _origin_VA);
        }
        return 1 + super.getViewAreas(output);
    }

    // Animation

    @AnyLogicInternalCodegenAPI
    protected static final Font textFont = new Font("Arial", Font.BOLD, 16);

    @AnyLogicInternalCodegenAPI
    protected static final Font iconInfoInFont = new Font("SansSerif", 0, 10);

    @AnyLogicInternalCodegenAPI
    protected static final Font iconInfoIn1Font = iconInfoInFont;

    @AnyLogicInternalCodegenAPI
    protected static final Font iconInfoIn2Font = iconInfoInFont;

    /**
     * IDs run from 1 to 8 for the eight icon shapes, and SHAPE_NEXT_ID is the first one not in
     * use.
     */
    @AnyLogicInternalCodegenAPI
    protected static final int POLYLINE_ID = 1;

    @AnyLogicInternalCodegenAPI
    protected static final int POLYLINE1_ID = 2;

    @AnyLogicInternalCodegenAPI
    protected static final int RECTANGLE3_ID = 3;

    @AnyLogicInternalCodegenAPI
    protected static final int RECTANGLE4_ID = 4;

    @AnyLogicInternalCodegenAPI
    protected static final int TEXT_ID = 5;

    @AnyLogicInternalCodegenAPI
    protected static final int ICON_INFO_IN_ID = 6;

    @AnyLogicInternalCodegenAPI
    protected static final int ICON_INFO_IN1_ID = 7;

    @AnyLogicInternalCodegenAPI
    protected static final int ICON_INFO_IN2_ID = 8;

    @AnyLogicInternalCodegenAPI
    protected static final int SHAPE_NEXT_ID = 9;

    protected ShapePolyLine polyline;

    protected ShapePolyLine polyline1;

    protected ShapeRectangle rectangle3;

    protected ShapeRectangle rectangle4;

    protected ShapeText text;

    protected ShapeText iconInfoIn;

    protected ShapeText iconInfoIn1;

    protected ShapeText iconInfoIn2;


    // Levels

    protected Level level;

    private Level[] levels;


    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public boolean isPublicPresentationDefined() {
        return false;
    }

    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
        return super.isEmbeddedAgentPresentationVisible(agent);
    }

    /**
     * Point offsets relative to the polyline origin at (-60, 15). Tracing 0,40,40,0 against
     * 0,0,-30,-30, the closed outline is a 40 by 30 box spanning x -60 to -20 and y -15 to 15.
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] polylinePointsDX() {
        return new double[] {
            0,
            40,
            40,
            0,
        };
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] polylinePointsDY() {
        return new double[] {
            0,
            0,
            -30,
            -30,
        };
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] polylinePointsDZ() {
        return new double[] {
            0,
            0,
            0,
            0,
        };
    }

    /**
     * Five-point open outline placed at (-43, 6). From (0,0) it rises to (0,-9), peaks at (8,-12),
     * then drops back through (17,-9) to (17,0).
     */
    @AnyLogicInternalCodegenAPI
    protected static final double[] polyline1PointsDX() {
        return new double[] {
            0,
            0,
            8,
            17,
            17,
        };
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] polyline1PointsDY() {
        return new double[] {
            0,
            -9,
            -12,
            -9,
            0,
        };
    }

    @AnyLogicInternalCodegenAPI
    protected static final double[] polyline1PointsDZ() {
        return new double[] {
            0,
            0,
            0,
            0,
            0,
        };
    }

    @AnyLogicInternalCodegenAPI
    /**
     * This method initializes level data.
     */
    private void initializeLevel() {
        // The level holds no level elements; it is given an empty array.
        this.level.addAll(new LevelElement[0]);
    }

    /**
     * Shows the number of orders that have entered exit.in, which is the count of orders received
     * on the in port.
     */
    @AnyLogicInternalCodegenAPI
    private void iconInfoInSetDynamicParams(final ShapeText shape) {
            shape.setText(this.exit.in.count());
    }

    /**
     * Shows how many orders left through selectOutput.outT, that is, orders sent to the out port.
     */
    @AnyLogicInternalCodegenAPI
    private void iconInfoIn1SetDynamicParams(final ShapeText shape) {
            shape.setText(this.selectOutput.outT.count());
    }

    /**
     * Shows how many orders left through selectOutput1.outF, that is, orders sent to noSource.
     */
    @AnyLogicInternalCodegenAPI
    private void iconInfoIn2SetDynamicParams(final ShapeText shape) {
            shape.setText(this.selectOutput1.outF.count());
    }


    /**
     * Getter for Levels
     * @return levels array
     */
    public Level[] getLevels() {
        return levels;
    }

    @AnyLogicInternalCodegenAPI
    private void createPersistentElementsBP0() {
        // Creating 'ShapePolyLine' for 'polyline':
        this.polyline = new ShapePolyLine(SHAPE_DRAW_2D, true,
                -60, 15, 0,
                null, ColorConstants.yellowGreen, 4,
                polylinePointsDX(), polylinePointsDY(), polylinePointsDZ(),
                true, 10, 1,
                LINE_STYLE_SOLID);

        // Creating 'ShapePolyLine' for 'polyline1':
        this.polyline1 = new ShapePolyLine(SHAPE_DRAW_2D, true,
                -43, 6, 0,
                ColorConstants.white, null, 5,
                polyline1PointsDX(), polyline1PointsDY(), polyline1PointsDZ(),
                false, 10, 2,
                LINE_STYLE_SOLID);

        // Creating 'ShapeRectangle' for 'rectangle3':
        this.rectangle3 = new ShapeRectangle(SHAPE_DRAW_2D, true,
                -40, -1, 0,
                0,
                null, ColorConstants.white,
                11, 2, 10, 1,
                LINE_STYLE_SOLID);

        // Creating 'ShapeRectangle' for 'rectangle4':
        this.rectangle4 = new ShapeRectangle(SHAPE_DRAW_2D, true,
                -40, 3, 0,
                0,
                null, ColorConstants.white,
                11, 2, 10, 1,
                LINE_STYLE_SOLID);

        // Creating 'ShapeText' for 'text':
        this.text = new ShapeText(SHAPE_DRAW_2D, true,
                -52, -8, 0,
                0,
                ColorConstants.white, "?",
                textFont, ALIGNMENT_CENTER);

        // Creating 'ShapeText' for 'iconInfoIn':
        this.iconInfoIn = new ShapeText(SHAPE_DRAW_2D, true,
                -65, 0, 0,
                0,
                ColorConstants.blue, "0",
                iconInfoInFont, ALIGNMENT_RIGHT) {
                    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -6184986241180565449L;
                    @AnyLogicInternalCodegenAPI
                    @Override
                    public void updateDynamicProperties() {
                        // The counter text is set before the superclass update, so each refresh
                        // shows the current count.
                        iconInfoInSetDynamicParams( this );
                        super.updateDynamicProperties();
                    }

                    };

        // Creating 'ShapeText' for 'iconInfoIn1':
        this.iconInfoIn1 = new ShapeText(SHAPE_DRAW_2D, true,
                -14, 0, 0,
                0,
                ColorConstants.blue, "0",
                iconInfoIn1Font, ALIGNMENT_LEFT) {
                    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -6184986241180565402L;
                    @AnyLogicInternalCodegenAPI
                    @Override
                    public void updateDynamicProperties() {
                        iconInfoIn1SetDynamicParams( this );
                        super.updateDynamicProperties();
                    }

                    };

        // Creating 'ShapeText' for 'iconInfoIn2':
        this.iconInfoIn2 = new ShapeText(SHAPE_DRAW_2D, true,
                -35, 15, 0,
                0,
                ColorConstants.blue, "0",
                iconInfoIn2Font, ALIGNMENT_LEFT) {
                    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = -6184986241180548809L;
                    @AnyLogicInternalCodegenAPI
                    @Override
                    public void updateDynamicProperties() {
                        iconInfoIn2SetDynamicParams( this );
                        super.updateDynamicProperties();
                    }

                    };

    }

    @AnyLogicInternalCodegenAPI
    private void createPersistentElementsAP0() {
    }

    @AnyLogicInternalCodegenAPI
    private void createPersistentElementsBS0() {
    }

    private void instantiatePersistentElements() {
        // The agent has a single level and no state charts
        this.level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
        // Only one level exists, and getLevels returns this array.
        this.levels = new Level[] {
                this.level
        };

        // Icon shapes must exist before doCreate puts them into the icon group.
        createPersistentElementsBP0();
    }

    protected ShapeTopLevelPresentationGroup presentation;

    protected ShapeModelElementsGroup icon;

    @AnyLogicInternalCodegenAPI
    public ShapeTopLevelPresentationGroup getPresentationShape() {
        return this.presentation;
    }

    @AnyLogicInternalCodegenAPI
    public ShapeModelElementsGroup getModelElementsShape() {
        return this.icon;
    }

    /**
     * Outgoing port, mapped in doCreate to selectOutput.outT, so orders that have a shipper leave
     * here.
     */
    public Port<Object, Object> out = new Port<Object, Object>(this);

    /**
     * Incoming port, mapped in doCreate to exit.in, so orders sent here enter the sourcing flow.
     */
    public Port<Object, Object> in = new Port<Object, Object>(this);

    /**
     * Outgoing port, mapped to selectOutput1.outF, so orders without a shipper leave here when
     * dropIfNotFound is false.
     */
    public Port<Object, Object> noSource = new Port<Object, Object>(this);

    /**
     * Get the name of the given port
     * @param port the port
     * @return {@code String}
     */
    @AnyLogicInternalCodegenAPI
    public String getNameOf(Port<?, ?> port) {
        if (port == out) return "out";
        if (port == in) return "in";
        if (port == noSource) return "noSource";
        return super.getNameOf(port);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6184986173824282589L;

    /**
     * Builds the blocks and shapes right away. They are created and wired only later, in doCreate.
     */
    public Sourcing(Engine engine, Agent owner, AgentList<? extends Sourcing> ownerPopulation) {
        super(engine, owner, (AgentList) ownerPopulation);
        instantiateBaseStructureThis();
    }

    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
        setupReferences();
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void instantiateBaseStructure_xjal() {
        // Builds this class's blocks and shapes after the superclass structure, using the same
        // steps as the engine constructor.
        super.instantiateBaseStructure_xjal();
        instantiateBaseStructureThis();
    }

    @AnyLogicInternalCodegenAPI
    private void instantiateBaseStructureThis() {
        // The blocks are built before the shapes because the counter shapes read exit,
        // selectOutput and selectOutput1 when they update.
        this.exit = instantiateExit();
        this.enter = instantiateEnter();
        this.selectOutput = instantiateSelectOutput();
        this.selectOutput1 = instantiateSelectOutput1();
        this.sink = instantiateSink();

        instantiatePersistentElements();

        setupReferences();
    }

    @AnyLogicInternalCodegenAPI
    private void setupReferences() {
    }

    public Sourcing() {
    }

    /**
     * Marks the parameters as set before storing the value, so the given flag is used instead of
     * the default.
     */
    public Sourcing(boolean dropIfNotFound) {
        markParametersAreSet();
        this.dropIfNotFound = dropIfNotFound;
    }

    @AnyLogicInternalCodegenAPI
    private void instantiatePopulations() {
    }

    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public void doCreate() {
        // The superclass runs first; the level, presentation group, icon, blocks and port wiring
        // are then set up in that order.
        super.doCreate();
        instantiatePopulations();
        setupPlainVariablesSourcing();

        Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());

        createPersistentElementsAP0();

        initializeLevel();

        // Initialize level data

            this.level.initialize();

        // The top-level presentation holds only the single level.
        this.presentation = new ShapeTopLevelPresentationGroup(this, true,
                0, 0, 0, 0,
                new Object[] {
                        this.level
                });

        instantiatePopulations();

        // Creating shapes from ModelElements descriptors
        this.icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[]) getElementProperty("torneno.Sourcing.icon", "modelElementDescriptors"),
                new Object[] {
                    this.polyline,
                    this.polyline1,
                    this.rectangle3,
                    this.rectangle4,
                    this.text,
                    this.iconInfoIn,
                    this.iconInfoIn1,
                    this.iconInfoIn2
              });
        // Shifts the icon group by -60 on x, matching the shapes whose coordinates start at about
        // -65.
        this.icon.setIconOffsets(-60, 0);

        double x = 500;
        double y = 500;
        double z = 0;
        // Sets up a 500 by 500 space at depth 0 with steps turned off and user-defined network and
        // layout.
        setupSpace(x, y, z);
        disableSteps();
        setNetworkUserDefined();
        setLayoutType(LAYOUT_USER_DEFINED);
        // Create embedded agents
        setupParametersExit(this.exit, null);
        // Each block gets its parameters set before createAsEmbedded, because creation uses those
        // values, for example the false conditionIsProbabilistic on the splitters.
        doBeforeCreateExit(this.exit, null);
        this.exit.createAsEmbedded();

        setupParametersEnter(this.enter, null);
        doBeforeCreateEnter(this.enter, null);
        this.enter.createAsEmbedded();

        setupParametersSelectOutput(this.selectOutput, null);
        doBeforeCreateSelectOutput(this.selectOutput, null);
        this.selectOutput.createAsEmbedded();

        setupParametersSelectOutput1(this.selectOutput1, null);
        doBeforeCreateSelectOutput1(this.selectOutput1, null);
        this.selectOutput1.createAsEmbedded();

        setupParametersSink(this.sink, null);
        doBeforeCreateSink(this.sink, null);
        this.sink.createAsEmbedded();
        // Connect ports of agents
        // User-defined connecting of ports

        this.in.map((Port) this.exit.in);
        // Together with in mapped to exit.in just above, this completes the route: enter feeds
        // selectOutput, its false branch feeds selectOutput1, whose true branch goes to the sink.
        // Exit has no outgoing connection because exitOnExit hands orders to enter directly.
        this.out.map((Port) this.selectOutput.outT);
        this.selectOutput.in.connect((Port) this.enter.out);
        this.selectOutput.outF.connect((Port) this.selectOutput1.in);
        this.sink.in.connect((Port) this.selectOutput1.outT);
        this.noSource.map((Port) this.selectOutput1.outF);

        // Applies the initial conditions only after every block exists and the ports are wired.
        setupInitialConditions_xjal(Sourcing.class);

        createPersistentElementsBS0();

    }

    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public void doStart() {
        // Blocks are started in the same order they were created, after the agent itself.
        super.doStart();
        this.exit.startAsEmbedded();

        this.enter.startAsEmbedded();

        this.selectOutput.startAsEmbedded();

        this.selectOutput1.startAsEmbedded();

        this.sink.startAsEmbedded();

    }

    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public void onStartup() {
        super.onStartup();
        // Registers the agent with ALX once startup has finished.
        ALX.register(this);
    }

    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public void setupPlainVariables_xjal() {
        setupPlainVariablesSourcing();
    }

    @AnyLogicInternalCodegenAPI
    /**
     * Assigns initial values to user-defined variables.
     */
    private void setupPlainVariablesSourcing() {
    }

    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings({"unused", "unchecked"})
    public List<Object> getEmbeddedObjects() {
        // Starts from the superclass list, or a new list when that list is null, and appends the
        // five blocks.
        List<Object> list = super.getEmbeddedObjects();
        if (list == null) list = new LinkedList<Object>();
        list.add(this.exit);
        list.add(this.enter);
        list.add(this.selectOutput);
        list.add(this.selectOutput1);
        list.add(this.sink);
        return list;
    }

    /** {@inheritDoc}*/@SuppressWarnings("unchecked")
public AgentList<? extends Sourcing> getPopulation() {return (AgentList<? extends Sourcing>) super.getPopulation();
}

/** {@inheritDoc}*/@SuppressWarnings("unchecked")
public List<? extends Sourcing> agentsInRange(double distance) {return (List<? extends Sourcing>) super.agentsInRange(distance);
}

    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public void onDestroy() {
        // Ports and blocks are torn down before the policy map and data list are cleared, and the
        // superclass runs last.
        this.out.onDestroy();
        this.in.onDestroy();
        this.noSource.onDestroy();
        this.exit.onDestroy();
        this.enter.onDestroy();
        this.selectOutput.onDestroy();
        this.selectOutput1.onDestroy();
        this.sink.onDestroy();
        // Clearing drops the references to policies and data; a later order reaching exit would
        // pass through without sourcing.
        this.sourcingPolicies.clear();
        this.allSourcingData.clear();
        super.onDestroy();
    }

    @AnyLogicInternalCodegenAPI
    /**
     * {@inheritDoc}
     */
    public void doFinish() {
        // The agent finishes first, then each block in creation order.
        super.doFinish();
        this.exit.doFinish();

        this.enter.doFinish();

        this.selectOutput.doFinish();

        this.selectOutput1.doFinish();

        this.sink.doFinish();

    }

}
