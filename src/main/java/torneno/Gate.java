/*
 * Models a gate as a simulation agent that also serves as a resource unit, configured by one
 * parameter, gateData, which holds FacilityGateData. Parameter access by name (setParameter,
 * getParameter, getParameterNames) handles "gateData" here and passes every other name to the
 * superclass. Construction builds a single drawing level, and doCreate then wires the
 * presentation, space and layout onto it in a fixed order. All resource behaviour (statistics,
 * tasks, home location, downtime totals) is forwarded to the agent's ResourceUnitExtension, so
 * Gate itself keeps no resource state.
 */
package torneno;

import com.alx.data.simulation.gate.FacilityGateData;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalAPI;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.INode;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Downtime;
import com.anylogic.libraries.processmodeling.IResourceUnit;
import com.anylogic.libraries.processmodeling.ResourcePool;
import com.anylogic.libraries.processmodeling.ResourceTaskType;
import com.anylogic.libraries.processmodeling.ResourceType;
import com.anylogic.libraries.processmodeling.ResourceUnitExtension;
import com.anylogic.libraries.processmodeling.ResourceUnitTask;
import com.anylogic.libraries.processmodeling.ResourceUsageState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

 public class Gate extends Agent implements  IResourceUnit
{
	//Parameters
	public FacilityGateData gateData;
	/**
	 * Static cache shared by all Gate instances, filled lazily on the first getParameterNames
	 * call.
	 */
	@AnyLogicInternalCodegenAPI private static String[] parameterNames;
	@AnyLogicInternalCodegenAPI
	public FacilityGateData _gateData_DefaultValue_xjal() {
		// The default is null, so after setParametersToDefaultValues a gate has no gate data until
		// one is assigned.
		return null;
	}
	public void set_gateData(FacilityGateData value) {
		// Compares references, not contents: passing the same object skips both callbacks, while
		// an equal but distinct object still fires them.
		if(value==gateData)return;
		FacilityGateData oldValue = gateData;
		gateData = value;
		// The type-specific hook runs with the previous value before the general onChange, so a
		// hook can compare old and new (gateData already holds the new one).
		onChange_gateData_xjal(oldValue);
		onChange();
	}
	protected void onChange_gateData() {
		// With no earlier value at hand, the current value is passed in the old-value slot.
		onChange_gateData_xjal(gateData);
	}
	@AnyLogicInternalCodegenAPI protected void onChange_gateData_xjal(FacilityGateData oldValue) {
	}

	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		// The superclass resets its own parameters first, then gateData is reset.
		gateData = _gateData_DefaultValue_xjal();
	}

	/* Method: setParameter */
	/**
	 * @param name parameter name
	 * @param value parameter value
	 * @param execOnChange defines whether the onChange callback of the parameter is executed
	 * @return true if the parameter was set here, otherwise the result of the superclass
	 */
	public boolean setParameter(String name, Object value, boolean execOnChange) {
		switch (name) {
		case "gateData" : {
			// When true, the value goes through set_gateData, so the same-reference skip and both
			// callbacks apply; when false, the field is assigned silently. A non-null value that
			// is not FacilityGateData throws ClassCastException in either branch.
			if(execOnChange) {
				set_gateData((FacilityGateData)value);
			} else {
				this.gateData = (FacilityGateData)value;
			}
			return true;
		}
		}
		// Any name other than "gateData" is resolved by the superclass.
		return super.setParameter(name, value, execOnChange);
	}

	/* Method: getParameter */
	/**
	 * @param name parameter name
	 * @return parameter value
	 */
	@SuppressWarnings("unchecked")
	public <T> T getParameter(String name) {
		Object value;
		switch (name) {
		case "gateData" : {
			value = this.gateData;
			// The cast is unchecked, so a wrong T fails only where the caller uses the result.
			return (T)(value);
		}
		}
		value = super.getParameter(name);
		return (T)(value);
	}

	/**
	 * @return Parameters names array
	 */
	public String[] getParameterNames() {
		// The array is read once into a local. The first call copies the superclass names and
		// appends "gateData"; for example, superclass names {"a"} give {"a", "gateData"}. Later
		// calls return the cached array.
		String[] proc = parameterNames;
		if (proc == null) {
			java.util.List<String> list = new java.util.ArrayList<String>(java.util.Arrays.asList(super.getParameterNames()));
			list.add("gateData");
			parameterNames = proc = list.toArray(new String[list.size()]);
		}
		return proc;
	}
	
	
	
	
	/**
	 * The descriptor map is built once per class when the class initialises, and the same map is
	 * returned to every instance.
	 */
	@AnyLogicInternalCodegenAPI  private static Map<String,IElementDescriptor> elementDesciptors = createElementDescriptors(Gate.class); @Override @AnyLogicInternalCodegenAPI public Map<String,IElementDescriptor> getElementDesciptors(){return elementDesciptors;}
	@AnyLogicInternalCodegenAPI protected static final int _STATECHART_COUNT_xjal = 0;
	
	
	

	

	/**
	 * Returns the current model time from time().
	 */
	private double datasetUpdateTime(){return time();}

	
	
	
	
	
	/**
	 * A single view area named "[Origin]" at the origin, 1000 by 600 in size.
	 */
	public ViewArea _origin_VA = new ViewArea(this,"[Origin]", 0, 0.0, 1000.0, 600.0);
	@AnyLogicInternalCodegenAPI protected static final int _SHAPE_NEXT_ID_xjal = 1;
	/**
	 * A null map only counts areas. The result adds this class's one area to the superclass's
	 * count.
	 */
	public int getViewAreas (Map<String,ViewArea> output) { if (output!=null) output.put("_origin_VA", _origin_VA); return 1 + super.getViewAreas (output); }
	@AnyLogicInternalCodegenAPI public boolean isPublicPresentationDefined() { return false; }


	@Override @AnyLogicInternalCodegenAPI public boolean isEmbeddedAgentPresentationVisible(Agent s) {return super.isEmbeddedAgentPresentationVisible(s);}


	//Levels
	protected Level level;
	/**
	 * Adds no elements. It relies on level already existing, so it must run after
	 * instantiatePersistentElements.
	 */
	@AnyLogicInternalCodegenAPI private void initializeLevel() {
		{
		LevelElement[] levelitems = {};
		level.addAll(levelitems);
		}
	}

	//Levels array
	private Level[] levels;
	
	public Level[] getLevels() {return levels;}
	@AnyLogicInternalCodegenAPI private void createPersistentElementsBP0(){
	}
	@AnyLogicInternalCodegenAPI private void createPersistentElementsAP0(){
	}
	@AnyLogicInternalCodegenAPI private void createPersistentElementsBS0(){}
	//Instantiation function
	private void instantiatePersistentElements(){
		// The level is created before the levels array that exposes it and before doCreate
		// initialises it.
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
		levels = new Level[]{level};
		createPersistentElementsBP0();
	}

	
	//Presentation shape
	protected ShapeTopLevelPresentationGroup presentation;
	@AnyLogicInternalCodegenAPI public ShapeTopLevelPresentationGroup getPresentationShape() 			{ return presentation; }

	//Model shape group
	protected ShapeModelElementsGroup icon;
	@AnyLogicInternalCodegenAPI public ShapeModelElementsGroup getModelElementsShape() 			{ return icon; }


	/**
	 * Builds the level at once, so a gate made through this constructor has level and levels set
	 * before doCreate.
	 */
	public Gate(Engine _engine, Agent _owner, AgentList<? extends Gate> ownerPopulation) {
		super(_engine, _owner, (AgentList)ownerPopulation);
		instantiateBaseStructureThis();
	}
	/**
	 * After an owner change, setupReferences runs again; its body is empty here.
	 */
	@Override @AnyLogicInternalCodegenAPI public void onOwnerChanged_xjal() { super.onOwnerChanged_xjal(); setupReferences(); }
	@Override @AnyLogicInternalCodegenAPI public void instantiateBaseStructure_xjal() { super.instantiateBaseStructure_xjal(); instantiateBaseStructureThis(); }

	@AnyLogicInternalCodegenAPI private void instantiateBaseStructureThis(){

		instantiatePersistentElements();
		setupReferences();
		
	}

	@AnyLogicInternalCodegenAPI private void setupReferences() { 
	}

	/**
	 * Agent constructor
	 */
	public Gate() {
		// Unlike the engine constructor, this one builds no level. The base structure must come
		// later through instantiateBaseStructure_xjal.
		super();
	}
	

	/**
	 * Constructor for population
	 */
	public Gate (FacilityGateData gateData) {
		// The parameter is marked as set, then assigned directly, so set_gateData's callbacks do
		// not run for this initial value.
		markParametersAreSet();
		this.gateData = gateData;	
	}


	@AnyLogicInternalCodegenAPI  public void doCreate() {
		 
		// Superclass creation and plain-variable setup come before the presentation is built.
		super.doCreate();
		setupPlainVariablesGate();
		
		Map<String, Set<?>> usdMapping = (Map<String, Set<?>>)(getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () ->  new LinkedHashMap<String, Set<?>>()));


		createPersistentElementsAP0();
		
		// Level items are added before level.initialize(), and the presentation group is created
		// only after that, wrapping this level.
		initializeLevel();
		this.level.initialize();

		presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, new Object[]{level});
		// The icon's descriptors are read from the element property "torneno.Gate.icon"; a value
		// that is not a ModelElementDescriptorUtils array would throw ClassCastException here.
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.Gate.icon", "modelElementDescriptors"), new Object[0]);
		icon.setIconOffsets(0, 0);

		double x = 500;
		double y = 500;
		double z = 0;
		// The agent's space is set to 500 by 500 with zero depth.
		setupSpace(x, y, z);

		disableSteps();

		setNetworkUserDefined();
		// Network and layout are both user defined, so no automatic placement is applied.
		setLayoutType(LAYOUT_USER_DEFINED);

		// Initial conditions are applied after space and layout, once the agent's structure is
		// complete.
		setupInitialConditions_xjal(Gate.class); // Injects initial conditions
		
		
		
		createPersistentElementsBS0();
	}
	
	 @AnyLogicInternalCodegenAPI  public void doStart() {
		// Start-up only runs the superclass behaviour.
		super.doStart();
		
		

		
		
		
	}

	@AnyLogicInternalCodegenAPI public void setupPlainVariables_xjal() {
		setupPlainVariablesGate();
	}
	@AnyLogicInternalCodegenAPI private void setupPlainVariablesGate() {
		
		
		
	}

	/**
	 * Narrows the population and neighbour lists to Gate element types; the casts are unchecked.
	 */
	@Override public com.anylogic.engine.AgentList<? extends Gate> getPopulation() { return (com.anylogic.engine.AgentList<? extends Gate>)super.getPopulation(); }
	@Override public java.util.List<? extends Gate> agentsInRange(double _distance) { return (java.util.List<? extends Gate>)super.agentsInRange(_distance); }

	/**
	 * This method and every one below look up ResourceUnitExtension through ext() on each call and
	 * forward to it, returning its result unchanged.
	 */
	public ResourcePool resourcePool() { return ext(ResourceUnitExtension.class).resourcePool(); }
	public ResourceType getResourceType() { return ext(ResourceUnitExtension.class).getResourceType(); }


	/**
	 * The overloads narrow mean time to repair to one Downtime type, express it in given
	 * TimeUnits, or both; the mtbf overloads below follow the same pattern.
	 */
	public double mttr()														{ return ext(ResourceUnitExtension.class).mttr(); }
	public double mttr(Downtime type)											{ return ext(ResourceUnitExtension.class).mttr(type); }
	public double mttr(TimeUnits units)											{ return ext(ResourceUnitExtension.class).mttr(units); }
	public double mttr(Downtime type, TimeUnits units)							{ return ext(ResourceUnitExtension.class).mttr(type, units); }

	public double mtbf()														{ return ext(ResourceUnitExtension.class).mtbf(); }
	public double mtbf(Downtime type)											{ return ext(ResourceUnitExtension.class).mtbf(type); }
	public double mtbf(TimeUnits units)											{ return ext(ResourceUnitExtension.class).mtbf(units); }
	public double mtbf(Downtime type, TimeUnits units)							{ return ext(ResourceUnitExtension.class).mtbf(type, units); }

	public boolean isBusy()														{ return ext(ResourceUnitExtension.class).isBusy(); }
	public boolean isIdle()														{ return ext(ResourceUnitExtension.class).isIdle(); }
	public double getUtilization()												{ return ext(ResourceUnitExtension.class).getUtilization(); }
	public double timeInState(ResourceUsageState usageState)					{ return ext(ResourceUnitExtension.class).timeInState(usageState); }
	public double timeInState(ResourceUsageState usageState, TimeUnits units)	{ return ext(ResourceUnitExtension.class).timeInState(usageState, units); }

	public void resetStats()													{ ext(ResourceUnitExtension.class).resetStats(); }

	public boolean isReserved()													{ return ext(ResourceUnitExtension.class).isReserved(); }

	public Agent getReservedBy()												{ return ext(ResourceUnitExtension.class).getReservedBy(); }
	public Agent getServicedEntity()											{ return ext(ResourceUnitExtension.class).getServicedEntity(); }
	
	public ResourceTaskType currentTaskType()									{ return ext(ResourceUnitExtension.class).currentTaskType(); }
	public ResourceUnitTask currentTask()										{ return ext(ResourceUnitExtension.class).currentTask(); }
	/**
	 * Task adding and removal are marked as internal API, and the extension keeps the task list.
	 */
	@AnyLogicInternalAPI public void addTask(ResourceUnitTask task) 			{ ext(ResourceUnitExtension.class).addTask(task); }
	@AnyLogicInternalAPI public void removeTask(ResourceUnitTask task)			{ ext(ResourceUnitExtension.class).removeTask(task); }

	public void setHomeLocation(INode node)										{ ext(ResourceUnitExtension.class).setHomeLocation(node); }
	public INode getHomeLocation()												{ return ext(ResourceUnitExtension.class).getHomeLocation(); }
	public void setHomePosition(double x, double y)								{ ext(ResourceUnitExtension.class).setHomePosition(x, y); }
	public void setHomePosition(double x, double y, double z)					{ ext(ResourceUnitExtension.class).setHomePosition(x, y, z); }
	public double getHomeX()													{ return ext(ResourceUnitExtension.class).getHomeX(); }
	public double getHomeY()													{ return ext(ResourceUnitExtension.class).getHomeY(); }
	public double getHomeZ()													{ return ext(ResourceUnitExtension.class).getHomeZ(); }
	public double getHomeRotation()												{ return ext(ResourceUnitExtension.class).getHomeRotation(); }

	public void setAttached(boolean flag)										{ ext(ResourceUnitExtension.class).setAttached(flag); }
	public boolean isAttached()													{ return ext(ResourceUnitExtension.class).isAttached(); }

	public double totalDowntime()												{ return ext(ResourceUnitExtension.class).totalDowntime(); }
	public double totalRepairTime()												{ return ext(ResourceUnitExtension.class).totalRepairTime(); }
	public double totalMaintenanceTime()										{ return ext(ResourceUnitExtension.class).totalMaintenanceTime(); }
	public double totalBreaksTime()												{ return ext(ResourceUnitExtension.class).totalBreaksTime(); }
	public double totalCustomTasksTime()										{ return ext(ResourceUnitExtension.class).totalCustomTasksTime(); }

	/**
	 * These overloads give the same totals as those above, converted to the given TimeUnits.
	 */
	public double totalDowntime(TimeUnits units)								{ return ext(ResourceUnitExtension.class).totalDowntime(units); }
	public double totalRepairTime(TimeUnits units)								{ return ext(ResourceUnitExtension.class).totalRepairTime(units); }
	public double totalMaintenanceTime(TimeUnits units)							{ return ext(ResourceUnitExtension.class).totalMaintenanceTime(units); }
	public double totalBreaksTime(TimeUnits units)								{ return ext(ResourceUnitExtension.class).totalBreaksTime(units); }
	public double totalCustomTasksTime(TimeUnits units)							{ return ext(ResourceUnitExtension.class).totalCustomTasksTime(units); }

}
