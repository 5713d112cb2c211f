/*
 * An agent that holds one value of type T and passes it to an overridable action hook whenever its
 * timeout event fires. The event's first occurrence is zero days and its timeout is one day, both
 * converted to model time. The event is started in doStart and released in onDestroy. The value
 * lives in the public field parameter. It can be supplied through the constructor that takes a
 * default, through set_parameter, or by name through setParameter and getParameter. doCreate
 * builds an empty drawing level, wraps it in the presentation group, and sets up the agent's space
 * before start.
 */
package torneno;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.EventOriginator;
import com.anylogic.engine.EventTimeout;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParametrizedEvent<T> extends Agent {
	/**
	A function called when the event is fired.
	 @param parameter - a parameter.
	*/
	public void action(T parameter) {
	}

	@AnyLogicInternalCodegenAPI
	/**
	For internal use only
	*/
	public T _parameter_DefaultValue_xjal(){
		// Null is the default that setParametersToDefaultValues assigns.
		return null;
	}

	public T parameter;
	public void set_parameter(T value){
		// Compares by reference, so the same object or two nulls skip the callbacks, while equal
		// but distinct objects still trigger them.
		if (value == this.parameter)
			return;

		// The previous value is captured before the overwrite so the change hook can see it; the
		// agent-level onChange runs after the hook.
		T oldValue = this.parameter;
		this.parameter = value;
		onChange_parameter_xjal(oldValue);

		onChange();
	}

	/**For internal use only.
	*/
	protected void onChange_parameter(){
		// Passes the current value as the old value, since no earlier value is kept here.
		this.onChange_parameter_xjal(parameter);
	}

	@AnyLogicInternalCodegenAPI
	/**For internal use only.
	*/
	protected void onChange_parameter_xjal(T oldValue){
	}

	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		// Assigns directly, so neither change hook runs.
		parameter = _parameter_DefaultValue_xjal();
	}

	public boolean setParameter(String parameterName, Object value, boolean callOnChange) {
		switch(parameterName) {
			// With callOnChange the value goes through set_parameter and its reference check and
			// callbacks; otherwise it is stored silently.
			case "parameter" : if(callOnChange){ set_parameter((T)value); } else { parameter = (T)value; } return true;
		}
		return super.setParameter(parameterName, value, callOnChange);
	}

	/**
	 * This method's T shadows the class's T, so the caller picks the return type.
	 */
	public <T> T getParameter(String parameterName) {
		switch(parameterName) {
			case "parameter" : return (T)parameter;
		}
		return super.getParameter(parameterName);
	}

	private static String[] _parameterNames_xjal = null;
	/**
	For internal use only.
	*/
	public String[] getParameterNames() {
		// The result is cached in a static field and shared by every instance; the first call
		// appends "parameter" to the superclass names.
		String[] _localvar_result = _parameterNames_xjal;
		if(_localvar_result == null) {
			java.util.List<String> _localvar_list = new java.util.ArrayList<String>(java.util.Arrays.asList(super.getParameterNames()));
			_localvar_list.add("parameter");
			_parameterNames_xjal = _localvar_result = _localvar_list.toArray(new String[_localvar_list.size()]);
		}
		return _localvar_result;
	}

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal;
	static { elementDesciptors_xjal = createElementDescriptors(ParametrizedEvent.class); }

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() { return elementDesciptors_xjal; }


	/**
	 * This event is matched by reference in each getNameOf, getModeOf and execute override below;
	 * any other event is handed to the superclass.
	 */
	public EventTimeout event = new EventTimeout(this);

	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;

	@AnyLogicInternalCodegenAPI
	public String getNameOf(EventTimeout e) {
		if (e == event)
			return "event";
		return super.getNameOf(e);
	}

	@AnyLogicInternalCodegenAPI
	public EventTimeout.Mode getModeOf(EventTimeout e) {
		if (e == event)
			return EVENT_TIMEOUT_MODE_USER;
		return super.getModeOf(e);
	}

	@AnyLogicInternalCodegenAPI
	public double getFirstOccurrenceTime(EventTimeout e) {
		if (e == event) {
			// Zero days converts to zero model time units.
			return toModelTime(0, DAY);
  		}
  		return super.getFirstOccurrenceTime(e);
  	}

	@AnyLogicInternalCodegenAPI
	public double evaluateTimeoutOf(EventTimeout e) {
		if (e == event) {
			// One day converted to model units, for example 24 if the model's time unit is hours.
			return toModelTime(1, DAY);
		}
		return super.evaluateTimeoutOf(e);
	}

	@AnyLogicInternalCodegenAPI
	public void executeActionOf(EventTimeout e) {
		if (e == event) {
			// Reads the field at fire time, so a change made between firings is seen by the next
			// call.
			action(this.parameter);
			return;
		}
		super.executeActionOf(e);
	}

	private double _datasetUpdateTime_xjal(){
		return time();
	}

	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0, 1000, 600);
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 1;

	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String, ViewArea> viewAreas) {
		if(viewAreas != null) {
			// A null map only counts the areas; the result adds this single area to the superclass
			// count.
			viewAreas.put("_origin_VA", _origin_VA);
		}
		return 1 + super.getViewAreas(viewAreas);
	}

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent embeddedAgent) {
		return super.isEmbeddedAgentPresentationVisible(embeddedAgent);
	}

	protected Level level;
	@AnyLogicInternalCodegenAPI private void _initialize_level_xjal() {
		level.addAll(new LevelElement[0]);
	}

	private Level[] _getLevels_xjal;
	public Level[] getLevels(){ return _getLevels_xjal; }

	@AnyLogicInternalCodegenAPI private void _createPersistentElementsBP0_xjal() {
	}

	@AnyLogicInternalCodegenAPI private void _createPersistentElementsAP0_xjal() {
	}

	@AnyLogicInternalCodegenAPI private void _createPersistentElementsBS0_xjal() {
	}

	private void instantiatePersistentElements_xjal() {
		// The level is created during construction, but its elements are added and initialized
		// only in doCreate.
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
		_getLevels_xjal = new Level[] {level};
		_createPersistentElementsBP0_xjal();
	}

	protected ShapeTopLevelPresentationGroup presentation;
	@AnyLogicInternalCodegenAPI public ShapeTopLevelPresentationGroup getPresentationShape() { return presentation; }

	protected ShapeModelElementsGroup icon;
	@AnyLogicInternalCodegenAPI public ShapeModelElementsGroup getModelElementsShape() { return icon; }

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3038429293280161757L;

	/**
	 * Builds the level and references immediately, so they exist before doCreate runs.
	 */
	public ParametrizedEvent(Engine _engine, Agent _owner, AgentList<? extends ParametrizedEvent> _ownerPopulation) {
		super(_engine, _owner, (AgentList) _ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI @Override public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI @Override public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI private void instantiateBaseStructureThis_xjal() {
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI private void setupReferences_xjal() {
	}

	public ParametrizedEvent() {
	}

	public ParametrizedEvent(T defaultParameter) {
		// Flags the parameters as already set, then stores the value directly without change
		// callbacks.
		markParametersAreSet();
		parameter = defaultParameter;
	}

	@AnyLogicInternalCodegenAPI @Override
	public void doCreate() {
		super.doCreate();
		setupPlainVariables_ParametrizedEvent_xjal();
		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		// The level is initialized before it is handed to the top-level presentation group.
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0,
			new Object[] { level }
		);
		icon = new ShapeModelElementsGroup(this,
			(ModelElementDescriptorUtils[])getElementProperty("torneno.ParametrizedEvent.icon", "modelElementDescriptors"),
			new Object[] {
			}
		);
		icon.setIconOffsets(0, 0);
		// Sets the space to 500 by 500, with a depth of zero.
		double x = 500;
		double y = 500;
		double z = 0;
		setupSpace(x, y, z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		setupInitialConditions_xjal(ParametrizedEvent.class);
		_createPersistentElementsBS0_xjal();
	}

	@AnyLogicInternalCodegenAPI @Override
	public void doStart() {
		super.doStart();
		// Starting here schedules the first occurrence from getFirstOccurrenceTime.
		event.start();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		this.setupPlainVariables_ParametrizedEvent_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_ParametrizedEvent_xjal() {
	}

	public Inventories get_Inventories() {
		Agent owner = getOwner();
		// Returns null when there is no owner or the owner is not an Inventories agent.
		return owner instanceof Inventories ? (Inventories) owner : null;
	}

	public AgentList<? extends ParametrizedEvent> getPopulation() {
		return (AgentList<? extends ParametrizedEvent>)super.getPopulation();
	}

	public java.util.List<? extends ParametrizedEvent> agentsInRange(double range) {
		return (java.util.List<? extends ParametrizedEvent>)super.agentsInRange(range);
	}

	@AnyLogicInternalCodegenAPI
	public boolean isLoggingToDB(EventOriginator eventOriginator) {
		if (eventOriginator == event)
			return false;
		return super.isLoggingToDB(eventOriginator);
	}

	@AnyLogicInternalCodegenAPI @Override
	public void onDestroy() {
		// The event is released first, then the held value is dropped before the superclass
		// finishes destruction.
		event.onDestroy();
		parameter = null;
		super.onDestroy();
	}

}
