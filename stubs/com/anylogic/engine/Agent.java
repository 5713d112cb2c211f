/*
 * Engine stand-in: the base of every model object (facilities, orders, blocks). It carries the
 * engine, the owner and the population, runs the life cycle (create, start, destroy), answers
 * time, date and random draws from its engine, keeps its extensions, and gives the default answers
 * of the generated per-element hooks (names, event modes, parameters). Presentation members
 * (view areas, levels, shapes, animation settings) exist and draw nothing.
 */
package com.anylogic.engine;

import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.INode;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.LinkToAgentAnimator;
import com.anylogic.engine.presentation.ViewArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Agent extends Utilities {

	// Presentation constants (plain ints, the shapes only keep them).
	public static final int SHAPE_DRAW_2D3D = 0;
	public static final int SHAPE_DRAW_2D = 1;
	public static final int LINE_STYLE_SOLID = 0;
	public static final int LINE_STYLE_DASHED = 1;
	public static final int ALIGNMENT_LEFT = 0;
	public static final int ALIGNMENT_RIGHT = 1;
	public static final int ALIGNMENT_CENTER = 2;
	public static final int ARROW_NONE = 0;
	public static final int LAYOUT_USER_DEFINED = 0;

	public static final EventTimeout.Mode EVENT_TIMEOUT_MODE_ONCE = EventTimeout.Mode.ONCE;
	public static final EventTimeout.Mode EVENT_TIMEOUT_MODE_CYCLIC = EventTimeout.Mode.CYCLIC;
	public static final EventTimeout.Mode EVENT_TIMEOUT_MODE_USER = EventTimeout.Mode.USER;

	public static final TimeUnits MILLISECOND = TimeUnits.MILLISECOND;
	public static final TimeUnits SECOND = TimeUnits.SECOND;
	public static final TimeUnits DAY = TimeUnits.DAY;

	private Engine engine;
	private Agent owner;
	private AgentList<? extends Agent> population;
	/** True when the (engine, owner, population) constructor ran, which builds the structure. */
	private boolean structureBuilt;
	private boolean parametersSet;
	private boolean created;
	private boolean started;
	private boolean destroyed;
	private final List<AgentExtension> extensions = new ArrayList<>();
	private AgentSpaceExtension space;
	private boolean rootStore;
	private Agent environment;
	private FlowchartBlock flowchartBlock;
	private long id;

	/** A lone agent; {@link #createAndStart(Agent)} gives it an owner and an engine. */
	public Agent() {
	}

	/** An agent inside {@code owner} (embedded block or population member). */
	public Agent(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		this.engine = engine;
		this.owner = owner;
		this.population = ownerPopulation;
		this.structureBuilt = true;
	}

	// ---------------------------------------------------------------- structure and life cycle

	void setEngine_xjal(Engine engine) {
		this.engine = engine;
	}

	public Engine getEngine() {
		return engine;
	}

	public Agent getOwner() {
		return owner;
	}

	public Agent getRootAgent() {
		return engine == null ? null : engine.getRoot();
	}

	/** The population this agent belongs to, or null (raw: subclasses narrow it by a cast). */
	@SuppressWarnings("rawtypes")
	public AgentList getPopulation() {
		return population;
	}

	/** Builds the embedded objects of an agent made with the no-argument constructor. */
	public void instantiateBaseStructure_xjal() {
		structureBuilt = true;
	}

	/** Called when the owner changes so that subclasses recompute owner links. */
	public void onOwnerChanged_xjal() {
	}

	/** Parameters given before creation are kept: no default values are applied. */
	public void markParametersAreSet() {
		parametersSet = true;
	}

	/** Gives the parameters their default values; the base class has none. */
	public void setParametersToDefaultValues() {
	}

	/**
	 * Gives this agent {@code owner} (and its engine), builds its structure if not built yet, sets
	 * default parameters unless {@link #markParametersAreSet()} was called, then doCreate, doStart
	 * and onStartup.
	 */
	public void createAndStart(Agent owner) {
		if (owner != null) {
			boolean changed = this.owner != owner;
			this.owner = owner;
			if (engine == null) engine = owner.getEngine();
			if (changed && structureBuilt) onOwnerChanged_xjal();
		}
		if (!structureBuilt) instantiateBaseStructure_xjal();
		if (!parametersSet) setParametersToDefaultValues();
		create();
		start();
	}

	/** Creates a population member or lone agent whose parameters are already set. */
	public void create() {
		doCreate();
	}

	/** Starts an agent after {@link #create()}: doStart then onStartup. */
	public void start() {
		doStart();
		onStartup();
	}

	/** Creates an embedded block whose parameters the owner has set. */
	public void createAsEmbedded() {
		doCreate();
	}

	/** Starts an embedded block: doStart then onStartup. */
	public void startAsEmbedded() {
		doStart();
		onStartup();
	}

	public void doCreate() {
		created = true;
	}

	public void doStart() {
		started = true;
	}

	/** Hook run once the agent has started. */
	public void onStartup() {
	}

	/** Hook run at the end of the run; subclasses pass it on to their blocks. */
	public void doFinish() {
	}

	/**
	 * Destroys this agent: runs onDestroy (which releases its events, ports and blocks and marks it
	 * destroyed), takes it out of any block it sits in and out of its population.
	 */
	public void deleteSelf() {
		if (destroyed) return;
		onDestroy();
		removeFromFlowchart();
		if (population != null) population._remove(this);
	}

	/** Marks the agent destroyed; its pending events (and those of its inner objects) never run. */
	public void onDestroy() {
		destroyed = true;
	}

	/** Marks the agent destroyed without running onDestroy. */
	public void setDestroyed() {
		destroyed = true;
	}

	/** True once the agent has been destroyed. */
	boolean isGone() {
		for (Agent a = this; a != null; a = a.owner) {
			if (a.destroyed) return true;
		}
		return false;
	}

	/** Whether the agent has been started (used by the blocks). */
	@AnyLogicInternalAPI
	public boolean isStarted_xjal() {
		return started;
	}

	/** Takes the agent out of the flowchart block holding it, if any. */
	public void removeFromFlowchart() {
		FlowchartBlock b = flowchartBlock;
		flowchartBlock = null;
		if (b != null) b.remove(this);
	}

	/** Records the block that holds this agent (set by the blocks). */
	@AnyLogicInternalAPI
	public void setFlowchartBlock_xjal(FlowchartBlock block) {
		flowchartBlock = block;
	}

	/** Forgets the user-defined collections this agent was recorded in. */
	public void removeUsdObjects() {
		Agent root = getRootAgent();
		if (root == null) return;
		ExtRootModelAgent ext = root.tryExt(ExtRootModelAgent.class);
		if (ext != null) ext.removeFromCollections_xjal(this);
	}

	/** Applies initial conditions declared for {@code cls}; the files declare none. */
	public void setupInitialConditions_xjal(Class<? extends Agent> cls) {
	}

	/** Lists the embedded objects (blocks) of this agent; subclasses add theirs. */
	public List<Object> getEmbeddedObjects() {
		return null;
	}

	// ---------------------------------------------------------------- time and randomness

	/** Current model time in days since the start date. */
	public double time() {
		return engine.time();
	}

	/** Current calendar date. */
	public Date date() {
		return engine.date();
	}

	/** Model time of {@code date}. */
	public double dateToTime(Date date) {
		return engine.dateToTime(date);
	}

	/** {@code value} given in {@code units} as model time (days). */
	public double toModelTime(double value, TimeUnits units) {
		return value * units.inDays();
	}

	/** One day in model time units. */
	public double day() {
		return toModelTime(1, DAY);
	}

	/** Triangular draw with minimum {@code min}, mode {@code mode}, maximum {@code max}. */
	public double triangular(double min, double mode, double max) {
		double u = engine.random().nextDouble();
		double f = (mode - min) / (max - min);
		if (max == min) return min;
		if (u < f) return min + Math.sqrt(u * (max - min) * (mode - min));
		return max - Math.sqrt((1 - u) * (max - min) * (max - mode));
	}

	/** A uniformly drawn constant of the enum {@code cls}. */
	public <E extends Enum<E>> E randomFrom(Class<E> cls) {
		return randomFrom(cls, engine.random());
	}

	/** Stops the run with {@code message}: throws a RuntimeException. */
	public void error(String message) {
		throw new RuntimeException(message);
	}

	/** Number of this agent, unique in its engine (given in order of first need). */
	public long getId() {
		if (id == 0) id = engine.nextAgentId();
		return id;
	}

	// ---------------------------------------------------------------- parameters

	/** Sets a parameter by name; the base class has none and answers false. */
	public boolean setParameter(String name, Object value, boolean callOnChange) {
		return false;
	}

	/** Reads a parameter by name; the base class has none. */
	public <T> T getParameter(String name) {
		throw new IllegalArgumentException("No parameter " + name + " in " + this);
	}

	/** Names of the parameters; the base class has none. */
	public String[] getParameterNames() {
		return new String[0];
	}

	/** Hook called after any parameter change. */
	public void onChange() {
	}

	// ---------------------------------------------------------------- names of inner elements

	public String getNameOf(Agent element) {
		return null;
	}

	public String getNameOf(AgentList<?> list) {
		return null;
	}

	public String getNameOf(Port<?, ?> port) {
		return null;
	}

	public String getNameOf(EventTimeout e) {
		return null;
	}

	/** Name of this agent within its owner, with its owner's path. */
	public String getFullName() {
		String name = owner == null ? null : owner.getNameOf(this);
		if (name == null) name = getClass().getSimpleName();
		return owner == null ? name : owner.getFullName() + "." + name;
	}

	// ---------------------------------------------------------------- timeout events

	public EventTimeout.Mode getModeOf(EventTimeout e) {
		throw new IllegalArgumentException("Unknown event " + e + " in " + this);
	}

	public double getFirstOccurrenceTime(EventTimeout e) {
		throw new IllegalArgumentException("Unknown event " + e + " in " + this);
	}

	public double evaluateTimeoutOf(EventTimeout e) {
		throw new IllegalArgumentException("Unknown event " + e + " in " + this);
	}

	public void executeActionOf(EventTimeout e) {
		throw new IllegalArgumentException("Unknown event " + e + " in " + this);
	}

	/** Nothing is logged to a database. */
	public boolean isLoggingToDB(EventOriginator originator) {
		return false;
	}

	// ---------------------------------------------------------------- extensions

	/** The extension of type {@code cls} with the highest priority; fails if there is none. */
	public <T extends AgentExtension> T ext(Class<T> cls) {
		T e = tryExt(cls);
		if (e == null) throw new IllegalStateException(this + " has no extension " + cls.getSimpleName());
		return e;
	}

	/** The extension of type {@code cls} with the highest priority, or null. */
	public <T extends AgentExtension> T tryExt(Class<T> cls) {
		ensureDefaultExtensions();
		AgentExtension best = null;
		for (AgentExtension e : extensions) {
			if (cls.isInstance(e) && e.supportsInterface_xjal(cls) && (best == null || e.priority() > best.priority())) best = e;
		}
		return cls.cast(best);
	}

	/** Adds an extension; it then takes part in {@link #ext(Class)} lookups. */
	public void addExt_xjal(AgentExtension e) {
		ensureDefaultExtensions();
		extensions.add(e);
		setupExt_xjal(e);
	}

	/** Removes an extension; answers whether it was present. */
	public boolean removeExt_xjal(AgentExtension e) {
		return extensions.remove(e);
	}

	/** Hook for subclasses to adjust an extension when it is added. */
	public void setupExt_xjal(AgentExtension e) {
	}

	/** Every agent has a place in space (the GIS extension) and the root the model-wide store. */
	private void ensureDefaultExtensions() {
		if (space == null) {
			space = new AgentSpaceExtension(this);
			extensions.add(space);
		}
		if (!rootStore && engine != null && engine.getRoot() == this) {
			rootStore = true;
			extensions.add(new ExtRootModelAgent(this));
		}
	}

	// ---------------------------------------------------------------- space

	/** Sets the environment this agent lives in. */
	public void setEnvironment(Agent environment) {
		this.environment = environment;
	}

	Agent environment_xjal() {
		return environment;
	}

	/** Puts this agent into the space of {@code space}. */
	public void setSpace(Agent space) {
		ext(ExtAgentGIS.class).setSpace(space);
	}

	public void setXYZ(double x, double y, double z) {
		space().setXYZ(x, y, z);
	}

	public void setXYZ(Position p) {
		space().setXYZ(p.x, p.y, p.z);
	}

	public void setRotation(double rotation) {
		space().setRotation(rotation);
	}

	public boolean isAutomaticHorizontalRotation() {
		return ext(ExtAgentGIS.class).isAutomaticHorizontalRotation();
	}

	private AgentSpaceExtension space() {
		ensureDefaultExtensions();
		return space;
	}

	/** The agents within {@code distance} of this one in its environment (raw list). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List agentsInRange(double distance) {
		List<Agent> result = new ArrayList<>();
		if (population == null) return result;
		for (Object o : population) {
			Agent a = (Agent) o;
			if (a != this && ext(ExtAgentGIS.class).distanceTo(a) <= distance) result.add(a);
		}
		return result;
	}

	/** The network node the agent is at, if any. */
	public INode getNetworkNode() {
		return ext(ExtAgentGIS.class).getNetworkNode();
	}

	/** Puts the agent at network node {@code node}. */
	public void setLocation(INode node) {
		ext(ExtAgentGIS.class).setNetworkNode(node);
	}

	/** Records the size of this agent's own space; nothing is drawn. */
	public void setupSpace(double width, double height, double zHeight) {
		space().setSpaceSize(width, height, zHeight);
	}

	/** This agent runs no time steps (there are none in the stand-in). */
	public void disableSteps() {
	}

	/** Network of agents is user defined: nothing is built. */
	public void setNetworkUserDefined() {
	}

	/** Layout of agents is user defined: nothing is placed. */
	public void setLayoutType(int layoutType) {
	}

	// ---------------------------------------------------------------- presentation (draws nothing)

	public Map<String, IElementDescriptor> getElementDesciptors() {
		return createElementDescriptors(getClass());
	}

	public boolean isPublicPresentationDefined() {
		return false;
	}

	public Level[] getLevels() {
		return new Level[0];
	}

	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return null;
	}

	public ShapeModelElementsGroup getModelElementsShape() {
		return null;
	}

	public Scale getScale() {
		return null;
	}

	public LinkToAgentCollection<? extends Agent, ? extends Agent> getLinkToAgentStandard_xjal() {
		return null;
	}

	public AgentAnimationSettings getAnimationSettingsOf(Agent element) {
		return null;
	}

	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> list) {
		return null;
	}

	public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
		return false;
	}

	public int getViewAreas(Map<String, ViewArea> output) {
		return 0;
	}

	public void drawLinksToAgents(boolean underAgents, LinkToAgentAnimator animator) {
	}

	public boolean onShapeClick(int shapeId, int index, double clickX, double clickY) {
		return false;
	}

	/** Design-time properties of elements; the stand-in keeps none. */
	public Object getElementProperty(String element, String property) {
		return null;
	}

	/** Descriptors of the elements of {@code cls}; the stand-in describes none. */
	public static Map<String, IElementDescriptor> createElementDescriptors(Class<?> cls) {
		return Collections.unmodifiableMap(new LinkedHashMap<>());
	}
}
