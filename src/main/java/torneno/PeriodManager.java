/*
 * Drives scenario time periods for a simulation agent. init loads each TimePeriod into two
 * date-sorted maps, one keyed by start date and one by end date, and arms a single timeout event
 * for the earliest pending change. Each firing of that event runs executeEvent, which calls
 * onPeriodStart or onPeriodEnd for the pending period, removes the handled date and picks the next
 * change from whichever map comes first. End dates count as inclusive, so an end is acted on the
 * day after its date. The remaining members build the agent's icon shapes and wire the event into
 * the engine's lifecycle.
 */
package torneno;

import com.alx.data.DateUtils;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.scenario.Scenario;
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
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PeriodManager extends Agent {

	/**
	 * Period whose start or end the armed event will handle next; executeEvent tells the two apart
	 * by comparing its start date with the current date, and it is still null when init found no
	 * pending date.
	 */
	public TimePeriod nextPeriodStateChange;

	/**
	 * Empty hooks that the scheduling logic calls. When init finds no period on or after the
	 * current date, onPeriodStart is called with null, so an override has to accept a null
	 * argument.
	 */
	public void onPeriodStart(TimePeriod p){}
	public void onPeriodEnd(TimePeriod p){}

	@Override
	public void setParametersToDefaultValues(){
		super.setParametersToDefaultValues();
	}

	// ------------------------------------------------------- Custom code ------------------------------------------------------- //
	public TreeMap<LocalDate,TimePeriod> periodStarts = new TreeMap<>();
	/**
	 * Pending dates, removed as they are handled, so ceilingKey finds only unhandled ones. put
	 * replaces on equal keys, so of two periods sharing a start (or end) date only the last one
	 * loaded stays in that map.
	 */
	public TreeMap<LocalDate,TimePeriod> periodEnds = new TreeMap<>();

	/**
	 * One timeout shared by init and executeEvent; each scheduling decision restarts it, so at
	 * most one state change is pending at a time.
	 */
	public EventTimeout event = new EventTimeout(this);

	/**
	 * Call once per scenario; a second call adds to the maps without clearing them.
	 */
	void init(Scenario scenario){

		for (TimePeriod p:scenario.getPeriods()){
			periodStarts.put(p.getStartDate(),p);
			periodEnds.put(p.getEndDate(),p);
		}

		// ceilingKey returns the smallest date on or after today, so a period starting or ending
		// today still counts as pending.
		LocalDate now = DateUtils.DateToLocalDate(date());
		LocalDate nextStart = periodStarts.ceilingKey(now);
		LocalDate nextEnd = periodEnds.ceilingKey(now);

		// No date is left, so the event fires after zero delay and executeEvent, seeing a null
		// pending period, reports onPeriodStart(null).
		if (nextStart == null && nextEnd == null) {
			event.restart(0);
		} else if (nextStart != null && (nextEnd == null || nextStart.isBefore(nextEnd.plusDays(1)))) {
			// The start wins when it falls on or before the next end date (isBefore end plus one
			// day). Example: starts on day 1 and 5, ends on day 10 and 20, today is day 1; 1 is
			// before 11, so the event is set for day 1 with that period pending.
			event.restartTo(DateUtils.LocalDateToDate(nextStart));
			nextPeriodStateChange = periodStarts.get(nextStart);
		} else {
			// The next end comes before any start, so this period is already running: its start is
			// reported now and the event is set for the day after its end, because the end date
			// itself still belongs to the period.
			TimePeriod p = periodEnds.get(nextEnd);
			onPeriodStart(p);
			nextPeriodStateChange = p;
			event.restartTo(DateUtils.LocalDateToDate(nextEnd.plusDays(1)));
		}
	}

	/**
	 * Handles the pending period start or end and schedules the next state change
	 */
	private void executeEvent() {
		// The date comparison below relies on the event having been set for exactly the pending
		// start date or the day after its end date.
		LocalDate now = DateUtils.DateToLocalDate(date());
		// Only reached when init found no dates; returning here schedules nothing further.
		if (nextPeriodStateChange == null) {
			onPeriodStart(null);
			return;
		} else {
			// A start is handled on its own date and any other date means the end is due. Removing
			// the key keeps the next ceilingKey lookup from finding it again.
			if (nextPeriodStateChange.getStartDate().equals(now)) {
				periodStarts.remove(nextPeriodStateChange.getStartDate());
				onPeriodStart(nextPeriodStateChange);
			} else {
				periodEnds.remove(nextPeriodStateChange.getEndDate());
				onPeriodEnd(nextPeriodStateChange);
			}
		}
		// Continuing the example: after the start on day 1, start 5 is before 11, so day 5 is
		// next; after day 5 only end 10 remains ahead of end 20, so the event moves to day 11 and
		// then to day 21.
		LocalDate nextStart = periodStarts.ceilingKey(now);
		LocalDate nextEnd = periodEnds.ceilingKey(now);

		// Both maps are exhausted; the event is not restarted and stays idle.
		if (nextStart == null && nextEnd == null) {
			return;
		} else if (nextStart != null && (nextEnd == null || nextStart.isBefore(nextEnd.plusDays(1)))) {
			event.restartTo(DateUtils.LocalDateToDate(nextStart));
			nextPeriodStateChange = periodStarts.get(nextStart);
		} else {
			TimePeriod p = periodEnds.get(nextEnd);
			// As in init, an end with no earlier pending start raises onPeriodStart for that period
			// before its end is scheduled, unless its start was already handled (and removed).
			if (periodStarts.containsKey(p.getStartDate()))
				onPeriodStart(p);
			nextPeriodStateChange = p;
			event.restartTo(DateUtils.LocalDateToDate(nextEnd.plusDays(1)));
		}
	}

	// ------------------------------------------------------ Generated code ----------------------------------------------------- //

	@Override
	public AgentList<? extends PeriodManager> getPopulation() {
		return super.getPopulation();
	}

	@Override
	public List<? extends PeriodManager> agentsInRange(double radius) {
		return super.agentsInRange(radius);
	}

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(PeriodManager.class);

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}

	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;

	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOf(EventTimeout _e)
	{
		// Identity checks route the engine's per-event queries; any other event goes to the
		// superclass. The mode, first-time, timeout and action methods below follow the same
		// pattern.
		if (_e == event) {
			return "event";
		}
		return super.getNameOf(_e);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public EventTimeout.Mode getModeOf(EventTimeout _e)
	{
		if (_e == event) {
			return EVENT_TIMEOUT_MODE_USER;
		}
		return super.getModeOf(_e);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double getFirstOccurrenceTime(EventTimeout _e)
	{
		if (_e == event) {
			return toModelTime(0.0, DAY);
		}
		return super.getFirstOccurrenceTime(_e);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double evaluateTimeoutOf(EventTimeout _e)
	{
		if (_e == event) {
			return toModelTime(1.0, DAY);
		}
		return super.evaluateTimeoutOf(_e);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void executeActionOf(EventTimeout _e)
	{
		if (_e == event) {
			// Every firing, whatever scheduled it, lands in executeEvent.
			executeEvent();
			return;
		}
		super.executeActionOf(_e);
	}

	private double _datasetUpdateTime_xjal()
	{
		return time();
	}

	/**
	 * Public view areas
	 */
	@AnyLogicInternalCodegenAPI
	@Override
	public int getViewAreas(Map<String, ViewArea> _output) {
		// A null map still gets the count: one area here plus whatever the superclass reports.
		if (_output != null) {
			_output.put("_origin_VA", _origin_VA);
		}
		return 1 + super.getViewAreas(_output);
	}

	/**
	 * @return false, this class defines no public presentation
	 */
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	/**
	 * @return true if the presentation for an embedded object should be visible.
	 */
	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
		return super.isEmbeddedAgentPresentationVisible(_a);
	}

	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0., 0., 1000., 600.);

	@AnyLogicInternalCodegenAPI
	protected static final int _line = 1;
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline3 = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline2 = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline1 = 5;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle = 6;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle1 = 7;

	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 8;

	protected ShapeLine line;
	protected ShapePolyLine polyline3;
	protected ShapePolyLine polyline2;
	protected ShapePolyLine polyline;
	protected ShapePolyLine polyline1;
	protected ShapeRectangle rectangle;
	protected ShapeRectangle rectangle1;
	protected Level level;
	/**
	 * Point offsets of the polyline shapes
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline3_pointsDX_xjal() {
		// Offsets are relative to the shape's own x and y: polyline3 placed at (-4,-4) with points
		// (0,0), (8,0), (4,4) spans x from -4 to 4 and y from -4 to 0.
		return new double[] {0.0, 8.0, 4.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline3_pointsDY_xjal() {
		return new double[] {0.0, 0.0, 4.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline3_pointsDZ_xjal() {
		return new double[] {0.0, 0.0, 0.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX_xjal() {
		return new double[] {0.0, 2.0, 12.0, 14.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY_xjal() {
		return new double[] {0.0, -2.0, -2.0, 0.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDZ_xjal() {
		return new double[] {0.0, 0.0, 0.0, 0.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal() {
		return new double[] {0.0, 7.0, 14.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal() {
		return new double[] {0.0, 7.0, 0.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDZ_xjal() {
		return new double[] {0.0, 0.0, 0.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDX_xjal() {
		return new double[] {0.0, 7.0, 14.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDY_xjal() {
		return new double[] {0.0, -7.0, 0.0};
	}
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDZ_xjal() {
		return new double[] {0.0, 0.0, 0.0};
	}

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal()
	{
		// The level receives an empty element list before doCreate initializes it.
		level.addAll(new LevelElement[] {});
	}

	private Level[] _getLevels_xjal;
	public Level[] getLevels() {
		return _getLevels_xjal;
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
		// icon in doCreate groups these seven shapes, so this method must have run before
		// doCreate.
		line = new ShapeLine(
				SHAPE_DRAW_2D, true, 0.0, 6.0, 0.0, ColorConstants.dodgerBlue, 0.0, -7.0, 0.0, 1.0, 10.0, LINE_STYLE_SOLID
			);
		polyline3 = new ShapePolyLine(
				SHAPE_DRAW_2D, true, -4.0, -4.0, 0.0, null, ColorConstants.dodgerBlue, 3, _polyline3_pointsDX_xjal(), _polyline3_pointsDY_xjal(), _polyline3_pointsDZ_xjal(), true, 10.0, 1.0, LINE_STYLE_SOLID
			);
		polyline2 = new ShapePolyLine(
				SHAPE_DRAW_2D, true, -7.0, 7.0, 0.0, null, ColorConstants.dodgerBlue, 4, _polyline2_pointsDX_xjal(), _polyline2_pointsDY_xjal(), _polyline2_pointsDZ_xjal(), true, 10.0, 1.0, LINE_STYLE_SOLID
			);
		polyline = new ShapePolyLine(
				SHAPE_DRAW_2D, true, -7.0, -7.0, 0.0, ColorConstants.black, null, 3, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), true, 10.0, 1.0, LINE_STYLE_SOLID
			);
		polyline1 = new ShapePolyLine(
				SHAPE_DRAW_2D, true, -7.0, 7.0, 0.0, ColorConstants.black, null, 3, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), true, 10.0, 1.0, LINE_STYLE_SOLID
			);
		rectangle = new ShapeRectangle(
				SHAPE_DRAW_2D, true, -8.0, 6.0, 0.0, 0.0, null, ColorConstants.peru, 16.0, 3.0, 10.0, 1.0, LINE_STYLE_SOLID
			);
		rectangle1 = new ShapeRectangle(
				SHAPE_DRAW_2D, true, -8.0, -9.0, 0.0, 0.0, null, ColorConstants.peru, 16.0, 3.0, 10.0, 1.0, LINE_STYLE_SOLID
			);
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}

	private void instantiatePersistentElements_xjal() {
		// The level is created before the shapes and stored in _getLevels_xjal, which getLevels
		// returns.
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);

		_getLevels_xjal = new Level[] { level };

		_createPersistentElementsBP0_xjal();
	}

  	protected ShapeTopLevelPresentationGroup presentation;
  	protected ShapeModelElementsGroup icon;

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		return icon;
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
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

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6338205866903307465L;

	/**
	 * This constructor builds the shapes at once; the no-argument one leaves that to
	 * instantiateBaseStructure_xjal.
	 */
	public PeriodManager(Engine _engine, Agent _owner, AgentList<? extends PeriodManager> _ownerPopulation) {
		super(_engine, _owner, _ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}

	public PeriodManager() {
		super();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void doCreate() {
		super.doCreate();
		setupPlainVariables_PeriodManager_xjal();

		Map<String, Set<?>> usdMapping = getRootAgent().ext(com.anylogic.engine.ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		// Initialized only after _initialize_level_xjal has added its element list.
		level.initialize();

    	presentation = new ShapeTopLevelPresentationGroup(this, true,
				0.0, 0.0, 0.0, 0.0,
				new Object[] { level }
		);
    	// Reuses the seven shapes from _createPersistentElementsBP0_xjal as the agent's icon.
    	icon = new ShapeModelElementsGroup(this,
			(ModelElementDescriptorUtils[])getElementProperty("torneno.PeriodManager.icon", "modelElementDescriptors"),
			new Object[] { line, polyline3, polyline2, polyline, polyline1, rectangle, rectangle1 }
		);
    				icon.setIconOffsets(0.0, 0.0);
		double _x_xjal = 500;
		double _y_xjal = 500;
		double _z_xjal = 0;
		// Places the agent in a 500 by 500 space and disables time steps, so its period logic runs
		// only through init and the event.
		setupSpace(_x_xjal, _y_xjal, _z_xjal);
		disableSteps();

		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		setupInitialConditions_xjal(PeriodManager .class);
		_createPersistentElementsBS0_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void doStart() {
		super.doStart();
		// The event is started only after the superclass start has run.
		event.start();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_PeriodManager_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_PeriodManager_xjal() {
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isLoggingToDB(EventOriginator _e) {
		// Firings of the period event are kept out of database logging.
		if (_e == event) {
			return false;
		}
		return super.isLoggingToDB(_e);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onDestroy() {
		// The event is torn down before the superclass destroys the agent.
		event.onDestroy();
		super.onDestroy();
	}

}
