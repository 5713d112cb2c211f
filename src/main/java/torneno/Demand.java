/*
 * Collects orders from a population of DemandGenerator agents and forwards those with a positive
 * quantity through the out_order port, while the rest go into a sink. Every generator, whether
 * created at startup or through add_demandGenerator, has its port connected to selectOutput.in;
 * selectOutput.outT is mapped onto out_order, and outF feeds the sink. Each generator's order
 * hooks are routed back to this agent. Order creation and the creation condition go to newOrder
 * and createOrdersCondition, which subclasses can override, and the exit hook nets each order
 * against the per-product tails map. Embedded blocks are built in instantiateBaseStructureThis,
 * wired in doCreate and started in doStart after the generators, and onDestroy tears them down and
 * clears tails.
 */
package torneno;

import com.alx.data.basic.product.Product;
import com.alx.data.experiment.simulation.ALX;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentArrayList;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalType;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.Port;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeCurve;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.SelectOutput;
import com.anylogic.libraries.processmodeling.Sink;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Demand - для унификации заказов
 */
 
public class Demand<T extends Order> extends com.anylogic.engine.Agent {

////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////               SUPPLY METHODS             /////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////
public LinkedHashMap<Product,Double>	tails = new LinkedHashMap<>(); 	// мантисса в царстве дискретной математики
/**
 * Hook run for every order that selectOutput sends out through its true exit; the body is empty so
 * a subclass can react to each forwarded order.
 */
public void	onAtExit(T order)                   	{}
/**
 * Supplies the order agent that each generator creates, since every generator's newOrder delegates
 * here; a subclass overrides it to produce its own Order type.
 */
public com.anylogic.engine.Agent 	newOrder()  {return new Order();};
/**
 * Gate that every generator consults before creating orders for a product and cost bound; it is
 * always true here, so nothing is held back unless a subclass overrides it.
 */
public boolean		createOrdersCondition(Product product, double costBound) {return true;}


	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
	}

	//////////////////////////////
	@AnyLogicInternalCodegenAPI
	private static final java.util.Map<String, IElementDescriptor> elementDesciptors = createElementDescriptors(Demand.class);

	@AnyLogicInternalCodegenAPI
	public java.util.Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors;
	}

	@AnyLogicInternalCodegenAPI
	protected static final int STATECHART_COUNT = 0;

	@Override
	public String getNameOf(Agent ao) {
	    // Gives the engine the field name of each embedded block; any other agent is resolved by
	    // the superclass.
	    if (ao == selectOutput) {
	        return "selectOutput";
	    }
	    if (ao == sink) {
	        return "sink";
	    }
	    return super.getNameOf(ao);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(Agent ao) {
	    return super.getAnimationSettingsOf(ao);
	}


////////////////////////
	public class _demandGenerator_Population extends AgentArrayList<DemandGenerator<T>> {
	    @AnyLogicInternalCodegenAPI
	    private static final long serialVersionUID = 3074458601712958613L;

	    _demandGenerator_Population(Agent owner) {
	        super(owner);
	    }

	    @Override
	    @AnyLogicInternalCodegenAPI
		public DemandGenerator<T> instantiateAgent(int index) {
	        // Creation is delegated to the outer agent so the new generator carries the hook
	        // overrides from instantiateDemandGenerator.
	        return instantiateDemandGenerator(index);
	    }

	    @Override
	    @AnyLogicInternalCodegenAPI
		public void callSetupParameters(DemandGenerator<T> agent, int index, TableInput input) {
	        setupParametersDemandGenerator(agent, index, input);
	    }

	    @Override
	    @AnyLogicInternalCodegenAPI
		public void callCreate(DemandGenerator<T> agent, int index, TableInput input) {
	        // Runs before the generator's own create, so its environment and its connection to
	        // selectOutput.in already exist when it is created.
	        doBeforeCreateDemandGenerator(agent, index, input);
	        agent.create();
	    }

	    @AnyLogicInternalCodegenAPI
		public boolean isPresentationEnabled() {
	        return false;
	    }

	}

	@AnyLogicCustomProposalType(value = AnyLogicCustomProposalType.Label.POPULATION, customText = "DemandGenerator<T>")
	public Demand<T>._demandGenerator_Population demandGenerator = new _demandGenerator_Population(this);

	@Override
	public String getNameOf(AgentList<?> aolist) {
	    if (aolist == demandGenerator) {
	        return "demandGenerator";
	    }
	    return super.getNameOf(aolist);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist) {
	    return super.getAnimationSettingsOf(aolist);
	}

	public DemandGenerator<T> demandGenerator(int index) {
	    return demandGenerator.get(index);
	}

	/** @see DemandGenerator
	*/
	public DemandGenerator<T> add_demandGenerator() {
	    // The new generator takes the next free index, for example 3 when three generators exist.
	    // instantiateDemandGenerator already appends it to the population, so the setup, create
	    // and start steps that follow act on a listed member.
	    int index = demandGenerator.size();
	    DemandGenerator<T> result = instantiateDemandGenerator(index);
	    demandGenerator.callSetupParameters(result, index);
	    demandGenerator.callCreate(result, index);
	    // Started immediately, unlike the generators present during doCreate, which are started
	    // later by doStart.
	    result.start();
	    return result;
	}

	/** @see DemandGenerator
	*/
	public boolean remove_demandGenerator(DemandGenerator<T> object) {
	    // Returns false without touching the generator when it is not in this population;
	    // otherwise the generator is detached from the flowchart and marked destroyed.
	    if (!demandGenerator._remove(object)) {
	        return false;
	    }
	    object.removeFromFlowchart();
	    object.setDestroyed();
	    object.removeUsdObjects();
	    return true;
	}

	protected DemandGenerator<T> instantiateDemandGenerator(int index) {
	    // Anonymous subclass that forwards the generator's three hooks to this agent's private
	    // handlers, passing along the generator's population index.
	    DemandGenerator<T> result = new DemandGenerator<T>(getEngine(), this, demandGenerator) {
	        @AnyLogicInternalCodegenAPI
	        private static final long serialVersionUID = 3074458601712958613L;

	        @Override
	    public void onAtExit(T order) { demandGeneratorOnAtExit(this, order, index); }

	        @Override
	    public com.anylogic.engine.Agent 	newOrder() { return demandGeneratorNewOrder(this, index); }

	        @Override
	    public boolean		createOrdersCondition(Product product, double costBound) { return demandGeneratorCreateOrdersCondition(this, product, costBound, index); }
	    };
	    demandGenerator._add(result);
	    return result;
	}

	private void setupParametersDemandGenerator(DemandGenerator<T> _self, int index, TableInput input) {
		
	}

	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateDemandGenerator(DemandGenerator<T> _self, int index, TableInput input) {
	    // Every generator is placed at the origin of this agent's environment and wired straight
	    // into selectOutput, so all generators share one input stream; selectOutput must already
	    // exist, which instantiateBaseStructureThis ensures.
	    _self.setEnvironment(this);
		double x = 0;
		double y = 0;
		double z = 0;
		_self.setXYZ(x, y, z);
		selectOutput.in.connect(_self.port);
		
	}

public SelectOutput<T>		selectOutput;

protected SelectOutput<T> instantiateSelectOutput() {
    // Embedded routing block whose condition and true-exit action are redirected to the handlers
    // further down.
    SelectOutput<T> result = new SelectOutput<T>(getEngine(), this, null) {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = 3074458601715920021L;

	    public boolean condition(T forkAgent) { return selectOutputCondition(this, forkAgent); }

	        @Override
	    public void onExitTrue(T forkAgent) { selectOutputOnExitTrue(this, forkAgent); }
	};
    return result;
}

	private void setupParametersSelectOutput(SelectOutput<T> _self, TableInput input) {
	    // With a deterministic condition, selectOutputCondition alone decides whether an order
	    // leaves through outT or outF.
	    _self.conditionIsProbabilistic = false;
	}

	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateSelectOutput(SelectOutput<T> _self, TableInput input) {
		
	}

public Sink<Agent>		sink;

protected Sink<Agent> instantiateSink() {
    // Terminal block that absorbs the orders leaving selectOutput through its false exit.
    Sink<Agent> result = new Sink(getEngine(), this, null);
    return result;
}

	private void setupParametersSink(Sink<Agent> _self, TableInput input) {
	}

	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreateSink(Sink<Agent> _self, TableInput input) {
		
	}

// Subtracts the accumulated tail of the product from the order quantity and keeps any overshoot as the new tail
private void demandGeneratorOnAtExit(DemandGenerator<T> _self, T order, int index)
{ double Q = order.getQuantity();		
	// Trace: Q = 5 with a stored tail of 0.3 gives q = 4.7, so the tail is reset and the order
	// carries 4.7. Q = 0.2 with a tail of 0.5 gives q = -0.3, so 0.3 is kept as the tail and the
	// order gets -0.3. The product needs an existing entry in tails, because the looked-up value
	// is unboxed.
	Product product = order.getProduct();
	double q = Q-tails.get(product);
		if(q > 1e-9){
			tails.put(product, new Double(0));
		}
		else {
			tails.put(product, new Double(-q));
			} 		
	// The order always takes q, even when q is zero or negative; such an order fails the quantity
	// test in selectOutputCondition if it reaches selectOutput with that value.
	order.setQuantity(q);
}	

/**
 * Lets every generator share one overridable newOrder on this agent; the generator and index
 * arguments are not used.
 */
private com.anylogic.engine.Agent 	demandGeneratorNewOrder(DemandGenerator<T> _self, int index)  {	return newOrder();}

/**
 * Lets every generator share one overridable createOrdersCondition on this agent; the generator
 * and index arguments are not used.
 */
private  boolean		demandGeneratorCreateOrdersCondition(DemandGenerator<T> _self, Product product, double costBound, int index) {	return createOrdersCondition(product, costBound);}

private  boolean		selectOutputCondition(SelectOutput<T> _self, T forkAgent) {
	// True sends the order to outT and on through out_order. False, which covers zero and negative
	// quantities such as the -0.3 from the tail netting, and the residues up to 1e-9 that the
	// netting keeps as a tail, sends it to the sink.
	return forkAgent.getQuantity() > 1e-9;
}

private void selectOutputOnExitTrue(SelectOutput<T> _self, T order) {
	// Runs only for orders leaving through the true exit, so the hook sees forwarded orders and
	// never the ones sent to the sink.
	onAtExit(order);
}

/**
 * Passes the coefficient to every generator currently in the population; generators added later do
 * not receive it.
 */
public void applyDemandCoefficient(double coefficient)
{	demandGenerator.forEach(demandGenerator -> demandGenerator.applyDemandCoefficient(coefficient));}

/**
 * Mirror of applyDemandCoefficient that forwards the same coefficient to each current generator
 * for removal.
 */
public void removeDemandCoefficient(double coefficient)
{	demandGenerator.forEach(demandGenerator -> demandGenerator.removeDemandCoefficient(coefficient));}

/**
 * Adds to the carried tail for a product. The product must already have an entry, since the stored
 * value is unboxed before the addition. The next order of that product that goes through the
 * generator exit hook is reduced by the resulting tail.
 */
public void addTail(Product product, double tail){	tails.put(product,tails.get(product) + tail);}


private double datasetUpdateTime(){
	// Current model time.
	return time();
	}

////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////      PRESENTATION METHODS       //////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////
	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0, 1000, 600);

	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(java.util.Map<String, ViewArea> output) {
	    // A null map still yields the count, which is this agent's one view area plus those of the
	    // superclass.
	    if (output != null) {
	        output.put("_origin_VA", _origin_VA);
	    }
	    return 1 + super.getViewAreas(output);
	}

	@AnyLogicInternalCodegenAPI
	protected static final java.awt.Font iconInfoIn1Font = new java.awt.Font("SansSerif", 0, 10);


	@AnyLogicInternalCodegenAPI protected static final int	POLYLINE											= 0x0001;
	@AnyLogicInternalCodegenAPI protected static final int	SHAPE_BODY											= 0x0002;
	@AnyLogicInternalCodegenAPI protected static final int	PERSON												= 0x0003;
	@AnyLogicInternalCodegenAPI protected static final int	ICON_INFO_IN1										= 0x0004;
	@AnyLogicInternalCodegenAPI protected static final int	SHAPE_NEXT_ID										= 0x0005;

	protected ShapePolyLine	polyline;

	protected ShapeCurve	shapeBody;

	protected ShapeGroup	person;

	protected ShapeText		iconInfoIn1;

	protected Level						level;

	private Level[] levels;

	/**
	 * Top level presentation group embedded shapes container
	 */
	protected ShapeTopLevelPresentationGroup presentation;

	/**
	 * Model elements group embedded shapes container
	 */
	protected ShapeModelElementsGroup icon;

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
	    return false;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
	    return super.isEmbeddedAgentPresentationVisible(_a);
	}

	/**
	 * Offsets of the icon polyline's points from its anchor, one entry per point; the three
	 * polyline arrays must stay the same length.
	 */
	@AnyLogicInternalCodegenAPI	protected static final double[] polylinePointsDX()	{ return new double[]	{ 0, 0, 8, 8, 17, 8, 8 }; }

	@AnyLogicInternalCodegenAPI	protected static final double[] polylinePointsDY()	{ return new double[]	{ 0, 6, 6, 11, 3, -5, 0 }; }

	@AnyLogicInternalCodegenAPI	protected static final double[] polylinePointsDZ()	{ return new double[]	{ 0, 0, 0, 0, 0, 0, 0 }; }

	/**
	 * Offsets of the icon body curve's points, eighteen per axis; the three shapeBody arrays must
	 * stay the same length.
	 */
	@AnyLogicInternalCodegenAPI	protected static final double[] shapeBodyPointsDX()	{ return new double[]	{ 0, 0, 2, -1, -2, -2, -2, 0, 4, 6, 6, 6, 5, 2, 4, 4, 4, 0 }; }

	@AnyLogicInternalCodegenAPI	protected static final double[] shapeBodyPointsDY()	{ return new double[]	{ 0, 4, 2, 3, 4, 6, 7, 7, 7, 7, 6, 4, 3, 2, 4, 0, -3, -3 }; }

	@AnyLogicInternalCodegenAPI	protected static final double[] shapeBodyPointsDZ()	{ return new double[]	{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }; }

	@AnyLogicInternalCodegenAPI
	private void initializeLevel() {
		// Adds no shapes; the level is still initialized in doCreate before the presentation group
		// wraps it.
		level.addAll(
	);
	}

	@AnyLogicInternalCodegenAPI
	private void setIconInfoIn1DynamicParams(ShapeText shape) {
	    // The icon label shows how many orders have left selectOutput through the true exit,
	    // refreshed on every dynamic-property update.
	    shape.setText(selectOutput.outT.count());
	}

	public Level[] getLevels() {
		return levels;
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBP0() {
		// Icon shapes are built here, before doCreate, so that person can wrap shapeBody and the
		// icon group can list all three.
		polyline = new ShapePolyLine(SHAPE_DRAW_2D, true, -9, -3, 0.0, null, ColorConstants.cornflowerBlue, 7, polylinePointsDX(), polylinePointsDY(), polylinePointsDZ(), true, 10, 1, LINE_STYLE_SOLID);
		shapeBody = new ShapeCurve(true, -2, -7, null, ColorConstants.cornflowerBlue, 18, true, shapeBodyPointsDX(), shapeBodyPointsDY(), true, 1, LINE_STYLE_SOLID);
		iconInfoIn1 = new ShapeText(SHAPE_DRAW_2D, true, 4, 3, 0.0, 0, ColorConstants.blue, "0", iconInfoIn1Font, ALIGNMENT_LEFT) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 3074458581231921285L;

			@Override
			public void updateDynamicProperties() {
			    // The text is set before the superclass update runs.
			    setIconInfoIn1DynamicParams(this);
			    super.updateDynamicProperties();
			}
		};
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsAP0() {
		// Requires shapeBody from createPersistentElementsBP0 to exist already.
		person = new ShapeGroup(this, SHAPE_DRAW_2D, true, -10, 13, 0.0, 0, new Object[]{shapeBody});
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBS0() {
	}

	private void instantiatePersistentElements() {
		// levels always holds just this one level, which getLevels returns.
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
		this.levels = new Level[] {level};
		createPersistentElementsBP0();
	}

	/**
	 * @return the top level presentation group
	 */
	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
	    return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
	    return icon;
	}


	/**
	 * Output port through which forwarded orders leave; doCreate maps it onto selectOutput.outT.
	 */
	public Port<Object, Object>	out_order				= new Port<>(this);

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?, ?> p) {
	    if (p == out_order) {
	        return "out_order";
	    }
	    return super.getNameOf(p);
	}

    @AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3074458670166964693L;

	public Demand(Engine engine, Agent owner, AgentList<? extends Demand> ownerPopulation) {
		super(engine, owner, ownerPopulation);
		// Builds selectOutput, sink and the icon shapes as soon as the agent is constructed, ahead
		// of doCreate.
		instantiateBaseStructureThis();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		// Re-runs reference setup after the owner changes; setupReferences has an empty body.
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
		// selectOutput must exist before any generator is created, because
		// doBeforeCreateDemandGenerator connects each generator to it.
		selectOutput = instantiateSelectOutput();
		sink = instantiateSink();
		instantiatePersistentElements();
		setupReferences();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences() {

	}

	/**
	 * No-argument constructor that builds no embedded blocks or shapes, unlike the engine
	 * constructor.
	 */
	public Demand() {
	}

	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations() {
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		instantiatePopulations();
		setupPlainVariablesDemand();
		// usdMapping is fetched from the root agent's custom objects, or created there as an empty
		// map, and is not used further in this method.
		java.util.Map<String, Set<?>> usdMapping = (java.util.Map<String, Set<?>>)getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> {
		   return new LinkedHashMap<>();
		});
		createPersistentElementsAP0();
		initializeLevel();
		level.initialize();
		// The presentation group needs the level that was initialized just above.
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0.0, 0.0, 0.0, 0.0, new Object[]{level});
		instantiatePopulations();
		// The icon group needs polyline, person and iconInfoIn1 to be built already.
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.Demand.icon", "modelElementDescriptors"), new Object[]{polyline,person,iconInfoIn1});
		icon.setIconOffsets(-10.0, 0.0);
		double x = 500;
		double y = 500;
		double z = 0;
		setupSpace(x, y, z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		// selectOutput and sink are created before the ports are wired and before the generator
		// loop connects each generator to selectOutput.in.
		setupParametersSelectOutput(selectOutput, null);
		doBeforeCreateSelectOutput(selectOutput, null);
		selectOutput.createAsEmbedded();
		setupParametersSink(sink, null);
		doBeforeCreateSink(sink, null);
		sink.createAsEmbedded();
		// Orders leaving through outT appear on out_order, and outF is wired to the sink, which
		// completes the routing decided in selectOutputCondition.
		out_order.map((Port) selectOutput.outT);
		sink.in.connect((Port) selectOutput.outF);
		demandGenerator.setEnvironment(this);
		// Runs over the generators already in the population; instantiatePopulations adds none, so
		// the loop is empty unless generators were added earlier.
		for(int demandGeneratorIdx = 0; demandGeneratorIdx < demandGenerator.size(); demandGeneratorIdx++) {
		DemandGenerator demandGeneratorInstance = (DemandGenerator)demandGenerator.get(demandGeneratorIdx);

			setupParametersDemandGenerator(demandGeneratorInstance, demandGeneratorIdx, null);
			doBeforeCreateDemandGenerator(demandGeneratorInstance, demandGeneratorIdx, null);
			demandGeneratorInstance.createAsEmbedded();
		}
		setupInitialConditions_xjal(Demand.class);
		createPersistentElementsBS0();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
		// Generators are started before the blocks they feed.
		for(com.anylogic.engine.Agent embeddedObject : demandGenerator) {
			embeddedObject.startAsEmbedded();
		}
		selectOutput.startAsEmbedded();
		sink.startAsEmbedded();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onStartup() {
		super.onStartup();
			// Registers this agent with ALX once the model starts.
			ALX.register(this);
			};



	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariablesDemand();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariablesDemand() {

	}


	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		// The superclass may return null, in which case a new list is used.
		if (list == null) {
			list = new LinkedList<>();
		}
				list.add(demandGenerator);
		list.add(selectOutput);
		list.add(sink);
		return list;
	}

	@Override
	public AgentList<? extends Demand> getPopulation() {
		return (AgentList<? extends Demand>)super.getPopulation();
	}
	@Override
	public java.util.List<? extends Demand> agentsInRange(double distance) {
		return (java.util.List<? extends Demand>)super.agentsInRange(distance);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// Destroys the port, the generators and both blocks, then empties tails so no carried
		// remainder outlives the agent.
		out_order.onDestroy();
		for(com.anylogic.engine.Agent e : demandGenerator) {
			e.onDestroy();
		}
		selectOutput.onDestroy();
		sink.onDestroy();
		tails.clear();
		super.onDestroy();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		super.doFinish();
		// Finishes the generators first, then selectOutput and sink, the same order used at start.
		for(com.anylogic.engine.Agent agent : demandGenerator) {
			agent.doFinish();
		}
		selectOutput.doFinish();
		sink.doFinish();
	}
}
