/*
 * Gates a flow of agents by a weekly schedule of time windows: agents enter through in_port into a
 * zero-delay Delay (queue), wait there while the Hold (hold) is blocked, and leave through o once
 * it opens. initAndRun picks the windows that apply to timeWindowType and the current date, and
 * calculateSchedule turns them into a flat array of alternating start and end model times covering
 * the next seven days. The user-mode event holdTrigger walks that array: createNextTrigger
 * schedules the next entry, and each firing flips the hold open or shut and schedules the one
 * after. pause, resume and turnOff, usually reached through onSiteStateChange, override the gate
 * without discarding the last scheduled state.
 */
package torneno;

import com.alx.data.DateUtils;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.SiteState;
import com.alx.data.simulation.time_windows.TimeWindow;
import com.alx.data.simulation.time_windows.TimeWindowType;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalPriority;
import com.anylogic.engine.AnyLogicCustomSerialization;
import com.anylogic.engine.AnyLogicCustomSerializationMode;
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
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.UtilitiesCollection;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.LinkToAgentAnimator;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Delay;
import com.anylogic.libraries.processmodeling.Hold;

import java.awt.Font;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimeWindowProcessing extends Agent {
	/**
	 * Selects which of ownerWindows count in getValidWindows, and is the type given to the
	 * fallback window when none match.
	 */
	public TimeWindowType timeWindowType;
	@AnyLogicInternalCodegenAPI
	private static String[] parameterNames;
	/**
	 * Source windows for the schedule; setWindows replaces this list, but the schedule only
	 * changes at the next initAndRun.
	 */
	public ArrayList<TimeWindow> ownerWindows = new ArrayList<>();
	/**
	 * Alternating open/close times in model time units, one start and one end per window per day,
	 * filled only by calculateSchedule and read by createNextTrigger and holdTrigger's action.
	 */
	private double[] durationList;
	/**
	 * Number of schedule entries already handed to holdTrigger; when the event fires it is one
	 * past the entry being applied, and it keeps growing past the array length so it can count
	 * passes through the week.
	 */
	private int index;
	/**
	 * Blocked state the schedule last asked for, kept so resume can restore it after a pause.
	 */
	private boolean lastState;
	/**
	 * When true, trigger firings still advance the schedule but leave the hold untouched.
	 */
	private boolean stopped;

	/*
	 * ==========================================================================
	 * Parameter handling
	 * ==========================================================================
	 */

	@AnyLogicInternalCodegenAPI
	public TimeWindowType _timeWindowType_DefaultValue_xjal() {
		return null;
	}

	/**
	 * Compares by reference, so passing the current value fires no change hooks; the new type
	 * affects the schedule only after the next initAndRun.
	 */
	public void set_timeWindowType(TimeWindowType value) {
		if (value == timeWindowType) {
			return;
		}
		TimeWindowType oldValue = timeWindowType;
		timeWindowType = value;
		onChange_timeWindowType_xjal(oldValue);
		onChange();
	}

	protected void onChange_timeWindowType() {
		onChange_timeWindowType_xjal(timeWindowType);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_timeWindowType_xjal(TimeWindowType oldValue) {
	}

	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		timeWindowType = _timeWindowType_DefaultValue_xjal();
	}

	/**
	 * With callOnChange false the field is assigned directly and neither onChange hook runs.
	 */
	@Override
	public boolean setParameter(String name, Object value, boolean callOnChange) {
		if ("timeWindowType".equals(name)) {
			if (callOnChange) {
				set_timeWindowType((TimeWindowType) value);
			} else {
				timeWindowType = (TimeWindowType) value;
			}
			return true;
		}

		return super.setParameter(name, value, callOnChange);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getParameter(String name) {
		if ("timeWindowType".equals(name)) {
			return (T) timeWindowType;
		}

		return (T) super.getParameter(name);
	}

	@Override
	public String[] getParameterNames() {
		// Built once and cached in the static field, so every instance shares the super names plus
		// timeWindowType.
		String[] result = parameterNames;
		if (result == null) {
			List<String> list = new ArrayList<>(Arrays.asList(super.getParameterNames()));
			list.add("timeWindowType");
			result = list.toArray(new String[list.size()]);
			parameterNames = result;
		}
		return result;
	}

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDescriptors = createElementDescriptors(TimeWindowProcessing.class);

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDescriptors;
	}

	@AnyLogicCustomProposalPriority(type = AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
	public static final Scale scale = new Scale(10.0);

	public Scale getScale() {
		return scale;
	}

	/**
	 * Runs in user mode, so it fires only when code schedules it, here through createNextTrigger's
	 * restartTo calls.
	 */
	public EventTimeout holdTrigger = new EventTimeout(this);
	@AnyLogicInternalCodegenAPI
	protected static final int STATECHART_COUNT = 0;
	public Hold<Agent> hold;
	public Delay<Agent> queue;

	@Override
	public String getNameOf(EventTimeout e) {
		if (e == holdTrigger) {
			return "holdTrigger";
		}

		return super.getNameOf(e);
	}

	@Override
	public EventTimeout.Mode getModeOf(EventTimeout e) {
		if (e == holdTrigger) {
			return EVENT_TIMEOUT_MODE_USER;
		}

		return super.getModeOf(e);
	}

	@Override
	public double getFirstOccurrenceTime(EventTimeout e) {
		// First firing is at time zero; its action reads durationList, which only
		// calculateSchedule fills.
		if (e == holdTrigger) {
			return toModelTime(0.0, DAY);
		}

		return super.getFirstOccurrenceTime(e);
	}

	@Override
	public double evaluateTimeoutOf(EventTimeout e) {
		if (e == holdTrigger) {
			return toModelTime(0.0, DAY);
		}

		return super.evaluateTimeoutOf(e);
	}

	@Override
	public void executeActionOf(EventTimeout e) {
		if (e == holdTrigger) {
			// even schedule entries open the hold, odd ones close it
			lastState = index % 2 == 0;
			// While paused or turned off the hold is not touched and onTrigger is skipped, but
			// lastState is still updated for resume.
			if (!stopped) {
				hold.setBlocked(lastState);
				onTrigger();
			}
			// Rescheduling happens even when stopped, so a paused gate stays in step with the
			// schedule.
			createNextTrigger();
			return;
		}

		super.executeActionOf(e);
	}

	@Override
	public String getNameOf(Agent ao) {
		if (ao == hold) {
			return "hold";
		}

		if (ao == queue) {
			return "queue";
		}

		return super.getNameOf(ao);
	}

	public AgentAnimationSettings getAnimationSettingsOf(Agent ao) {
		return super.getAnimationSettingsOf(ao);
	}

	@Override
	public String getNameOf(AgentList<?> aolist) {
		return super.getNameOf(aolist);
	}

	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist) {
		return super.getAnimationSettingsOf(aolist);
	}

	/*
	 * ==========================================================================
	 * Instantiation methods
	 * ==========================================================================
	 */

	protected Hold<Agent> instantiateHold() {
		Hold<Agent> result = new Hold<Agent>(getEngine(), this, null);
		return result;
	}

	private void setupParametersHold(Hold<Agent> self, TableInput t) {
		self.mode = self._mode_DefaultValue_xjal();
		self.nEntitiesForSelfBlock = self._nEntitiesForSelfBlock_DefaultValue_xjal();
		self.initiallyBlocked = self._initiallyBlocked_DefaultValue_xjal();
	}

	private void doBeforeCreateHold(Hold<Agent> self, TableInput t) {
	}

	@SuppressWarnings("unused")
	protected Delay<Agent> instantiateQueue() {
		Delay<Agent> result = new Delay<Agent>(getEngine(), TimeWindowProcessing.this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2488242145594718372L;

			@Override
			public double delayTime(Agent agent) {
				return queueDelayTime(this, agent);
			}

			@Override
			public TimeUnits getUnitsForCodeOf_delayTime() {
				return MILLISECOND;
			}
		};
		return result;
	}

	private void setupParametersQueue(Delay<Agent> self, TableInput t) {
		self.type = self._type_DefaultValue_xjal();
		self.capacity = self._capacity_DefaultValue_xjal();
		// Unlimited capacity, so arrivals are never refused while the gate is shut.
		self.maximumCapacity = true;
		self.entityLocation = self._entityLocation_DefaultValue_xjal();
		self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
		self.restoreEntityLocationOnExit = self._restoreEntityLocationOnExit_DefaultValue_xjal();
		self.forceStatisticsCollection = self._forceStatisticsCollection_DefaultValue_xjal();
	}

	private void doBeforeCreateQueue(Delay<Agent> self, TableInput t) {
	}

	private double queueDelayTime(Delay<Agent> self, Agent agent) {
		// Zero milliseconds, which is zero in any unit, so the conversion leaves it at 0.
		double value = 0.0;
		value = MILLISECOND.convertTo(value, SECOND);
		return value;
	}

	/**
	 * Walks seven days starting with today, and for each day appends the start and end times of
	 * every window active that day, sorted by start time, giving a time-ordered list over one
	 * week.
	 */
	private void calculateSchedule(List<TimeWindow> windows) {
		// DayOfWeek values run 1 (Monday) to 7 (Sunday), so this gives 0 for Monday; on a
		// Wednesday dayIndex is 2.
		int dayIndex = DateUtils.DateToLocalDateTime(date()).getDayOfWeek().getValue() - 1;
		DayOfWeek[] week = DayOfWeek.values();

		// Sized for two entries per piece over all windows, using the total of getPiecesCount.
		durationList = new double[2 * windows.stream().mapToInt(TimeWindow::getPiecesCount).sum()];
		int j = 0;

		for (int i = 0; i < week.length; i++) {

			// Wraps around the week: with dayIndex 2, i = 0 is Wednesday and i = 5 is Monday.
			DayOfWeek currentDay = week[(dayIndex + i) % week.length];
			// Same time of day as now, shifted by i days, used as the base date for that day's
			// window times.
			LocalDateTime currentDateTime = DateUtils.DateToLocalDateTime(date()).plusDays(i);

			List<TimeWindow> onThisDay = UtilitiesCollection.filter(windows, w1 -> w1.isToday(currentDay));
			// Sorting by start time keeps the pairs within a day in time order, so open and close
			// entries alternate.
			onThisDay.sort((w1, w2) -> w1.getStartTime().compareTo(w2.getStartTime()));

			for (TimeWindow w : onThisDay) {
				// Window times are anchored to the calendar date for that day and then converted
				// to model time with dateToTime.
				Date startDate = DateUtils.LocalDateTimeToDate(w.byStart(currentDateTime));
				Date endDate = DateUtils.LocalDateTimeToDate(w.byEnd(currentDateTime));

				durationList[j++] = dateToTime(startDate);
				durationList[j++] = dateToTime(endDate);
			}
		}
	}

	/**
	 * Schedules holdTrigger at the next entry and advances index; with an empty schedule nothing
	 * is scheduled and the hold keeps its current state.
	 */
	private void createNextTrigger() {
		if (durationList.length > 0) {
			// A window of today that closed before now is skipped (start and end together).
			while (index % 2 == 0 && 7 * (index / durationList.length) + durationList[(index + 1) % durationList.length] <= time())
				index += 2;
			// Completed passes through the list: with 4 entries and index 5, weeksCount is 1.
			int weeksCount = index / durationList.length;
			// Adds 7 model time units per completed pass to the entry's time, then reads entry
			// index mod length; with 4 entries and index 5 the time is 7 + durationList[1] and
			// index becomes 6.
			double restartTime = 7 * weeksCount + durationList[index++ % durationList.length];
			// A window of today that opened before now opens now.
			holdTrigger.restartTo(Math.max(restartTime, time()));
		}
	}

	/**
	 * Empty hook called after each scheduled state change that is not suppressed by stopped.
	 */
	public void onTrigger() {
	}

	/**
	 * Cancels the pending trigger, so the schedule no longer advances; resume afterwards restores
	 * lastState but only initAndRun restarts the schedule.
	 */
	public void turnOff() {
		holdTrigger.reset();
		hold.block();
		stopped = true;
	}

	/**
	 * Leaves holdTrigger running so lastState keeps following the schedule while the hold is held
	 * shut.
	 */
	public void pause() {
		stopped = true;
		hold.block();
	}

	/**
	 * Does nothing unless stopped, then reapplies the state the schedule last requested.
	 */
	public void resume() {
		if (stopped) {
			stopped = false;
			hold.setBlocked(lastState);
		}
	}

	public void onSiteStateChange(SiteState state) {
		// States other than these three leave the gate unchanged.
		if (state == SiteState.Open)
			resume();
		if (state == SiteState.Closed)
			turnOff();
		if (state == SiteState.TemporaryClosed)
			pause();
	}

	/**
	 * Rebuilds the schedule from the current windows and starts it; the hold starts blocked and
	 * opens only when the first start time fires. stopped is not cleared here.
	 */
	public void initAndRun() {
		List<TimeWindow> windows = getValidWindows();
		hold.block();
		// index must be 0 before createNextTrigger so the first scheduled entry is a start time
		// and the parity rule in executeActionOf holds.
		index = 0;
		holdTrigger.reset();
		calculateSchedule(windows);
		createNextTrigger();
	}

	/**
	 * Keeps windows matching both timeWindowType and the current date.
	 */
	private List<TimeWindow> getValidWindows() {
		LocalDateTime currentDate = DateUtils.DateToLocalDateTime(date());

		List<TimeWindow> filteredByType = UtilitiesCollection.filter(ownerWindows,
				w -> w.isApplicable(timeWindowType) && w.isApplicable(currentDate));

		if (filteredByType.isEmpty()) {
			// When nothing matches, a window built from timeWindowType alone is used, so the
			// schedule is never computed from an empty list.
			filteredByType.add(new TimeWindow(timeWindowType));
		}

		return filteredByType;
	}

	public boolean isOpen() {
		return !hold.isBlocked();
	}

	public void setWindows(List<TimeWindow> windows) {
		// Copies into a new list, so later changes to the caller's list are not seen here.
		ownerWindows = new ArrayList<>(windows);
	}

	/*
	 * ==========================================================================
	 * ViewAreas and intervals
	 * ==========================================================================
	 */

	private double datasetUpdateTime() {
		return time();
	}

	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);

	@Override
	public int getViewAreas(Map<String, ViewArea> output) {
		// A null map is allowed and only the count is returned; this class adds one view area to
		// the super count.
		if (output != null) {
			output.put("_origin_VA", _origin_VA);
		}
		return 1 + super.getViewAreas(output);
	}

	/*
	 * ==========================================================================
	 * Elements for presentation
	 * ==========================================================================
	 */

	@AnyLogicInternalCodegenAPI
	protected static final Font iconInfoIn2Font = new Font("SansSerif", Font.PLAIN, 10);
	@AnyLogicInternalCodegenAPI
	protected static final Font iconInfoIn3Font = iconInfoIn2Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font iconInfoIn4Font = iconInfoIn2Font;

	@AnyLogicInternalCodegenAPI
	protected static final int rectangle1Id = 1;
	@AnyLogicInternalCodegenAPI
	protected static final int ovalId = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int polyline3Id = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int polylineId = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int roundRectangleId = 5;
	@AnyLogicInternalCodegenAPI
	protected static final int roundRectangle1Id = 6;
	@AnyLogicInternalCodegenAPI
	protected static final int iconInfoIn2Id = 7;
	@AnyLogicInternalCodegenAPI
	protected static final int iconInfoIn3Id = 8;
	@AnyLogicInternalCodegenAPI
	protected static final int iconInfoIn4Id = 9;
	@AnyLogicInternalCodegenAPI
	protected static final int roundRectangle2Id = 10;
	@AnyLogicInternalCodegenAPI
	protected static final int roundRectangle3Id = 11;
	@AnyLogicInternalCodegenAPI
	protected static final int roundRectangle4Id = 12;

	@AnyLogicInternalCodegenAPI
	protected static final int SHAPE_NEXT_ID = 13;

	protected ShapeRectangle rectangle1;
	protected ShapeOval oval;
	protected ShapePolyLine polyline3;
	protected ShapePolyLine polyline;
	protected ShapeRoundedRectangle roundRectangle;
	protected ShapeRoundedRectangle roundRectangle1;
	protected ShapeText iconInfoIn2;
	protected ShapeText iconInfoIn3;
	protected ShapeText iconInfoIn4;
	protected ShapeRoundedRectangle roundRectangle2;
	protected ShapeRoundedRectangle roundRectangle3;
	protected ShapeRoundedRectangle roundRectangle4;
	protected Level level;
	private Level[] levels;
	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent a) {
		return super.isEmbeddedAgentPresentationVisible(a);
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] polyline3PointsDX() {
		return new double[] { 0, 0, 0, 3 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] polyline3PointsDY() {
		return new double[] { 0, -5, 0, 4 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] polyline3PointsDZ() {
		return new double[] { 0, 0, 0, 0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] polylinePointsDX() {
		return new double[] { 0, 0, 0, 21, 21, 21 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] polylinePointsDY() {
		return new double[] { 0, 8, 4, 4, 8, 0 };
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] polylinePointsDZ() {
		return new double[] { 0, 0, 0, 0, 0, 0 };
	}

	@AnyLogicInternalCodegenAPI
	private void initializeLevel() {
		level.addAll(new LevelElement[] { roundRectangle, roundRectangle1, roundRectangle2, roundRectangle3, roundRectangle4 });
	}

	@AnyLogicInternalCodegenAPI
	private void iconInfoIn2SetDynamicParams(ShapeText shape) {
		// Agents that entered the queue but have not left it, which are the agents waiting while
		// the hold is blocked.
		shape.setText(queue.in.count() - queue.out.count());
	}

	@AnyLogicInternalCodegenAPI
	private void iconInfoIn3SetDynamicParams(ShapeText shape) {
		shape.setText(queue.in.count());
	}

	@AnyLogicInternalCodegenAPI
	private void iconInfoIn4SetDynamicParams(ShapeText shape) {
		shape.setText(queue.out.count());
	}

	public Level[] getLevels() {
		return levels;
	}

	/**
	 * Shapes in this method are created once; the rounded rectangles go into level through
	 * initializeLevel, and the rest form the icon group built in doCreate.
	 */
	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBP0() {
		rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D, true, 245, 100, 0, 0, null, ColorConstants.peru, 46, 30, 10, 0, LINE_STYLE_SOLID);
		oval = new ShapeOval(SHAPE_DRAW_2D, true, 268, 110, 0, 0, ColorConstants.white, ColorConstants.red, 7.5, 7.5, 10, 2, LINE_STYLE_SOLID);
		polyline3 = new ShapePolyLine(SHAPE_DRAW_2D, true, 268, 110, 0, ColorConstants.white, null, 4, polyline3PointsDX(), polyline3PointsDY(), polyline3PointsDZ(), false, 10, 2, LINE_STYLE_SOLID);
		polyline = new ShapePolyLine(SHAPE_DRAW_2D, true, 257, 117, 0, ColorConstants.white, null, 6, polylinePointsDX(), polylinePointsDY(), polylinePointsDZ(), false, 10, 2, LINE_STYLE_SOLID);
		roundRectangle = new ShapeRoundedRectangle(false, 70, 350, 0, ColorConstants.black, ColorConstants.white, 160, 80, 10, 1, LINE_STYLE_SOLID);
		roundRectangle1 = new ShapeRoundedRectangle(false, 70, 450, 0, ColorConstants.black, ColorConstants.white, 160, 120, 10, 1, LINE_STYLE_SOLID);
		iconInfoIn2 = new ShapeText(SHAPE_DRAW_2D, true, 243, 97, 0, 0, ColorConstants.red, "0", iconInfoIn2Font, ALIGNMENT_RIGHT) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2488242149600012448L;

			@Override
			public void updateDynamicProperties() {
				iconInfoIn2SetDynamicParams(this);
				super.updateDynamicProperties();
			}
		};
		iconInfoIn3 = new ShapeText(SHAPE_DRAW_2D, true, 243, 119, 0, 0, ColorConstants.blue, "0", iconInfoIn3Font, ALIGNMENT_RIGHT) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2488242149600012448L;

			@Override
			public void updateDynamicProperties() {
				iconInfoIn3SetDynamicParams(this);
				super.updateDynamicProperties();
			}
		};
		iconInfoIn4 = new ShapeText(SHAPE_DRAW_2D, true, 294, 119, 0, 0, ColorConstants.blue, "0", iconInfoIn4Font, ALIGNMENT_LEFT) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2488242149600012452L;

			@Override
			public void updateDynamicProperties() {
				iconInfoIn4SetDynamicParams(this);
				super.updateDynamicProperties();
			}
		};
		roundRectangle2 = new ShapeRoundedRectangle(false, 70, 270, 0, ColorConstants.black, ColorConstants.white, 160, 60, 10, 1, LINE_STYLE_SOLID);
		roundRectangle3 = new ShapeRoundedRectangle(false, 250, 270, 0, ColorConstants.black, ColorConstants.white, 190, 160, 10, 1, LINE_STYLE_DASHED);
		roundRectangle4 = new ShapeRoundedRectangle(false, 250, 450, 0, ColorConstants.black, ColorConstants.white, 190, 120, 10, 1, LINE_STYLE_SOLID);
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsAP0() {
	}

	@AnyLogicInternalCodegenAPI
	private void createPersistentElementsBS0() {
	}

	private void instantiatePersistentElements() {
		// Level must exist before doCreate calls initializeLevel and level.initialize.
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

	/*
	 * ==========================================================================
	 * Structure
	 * ==========================================================================
	 */

	public Port<Object, Object> in_port = new Port<>(this);
	public Port<Object, Object> o = new Port<>(this);

	@Override
	public String getNameOf(Port<?, ?> port) {
		if (port == in_port) {
			return "in_port";
		}
		if (port == o) {
			return "o";
		}
		return super.getNameOf(port);
	}

	/*
	 * ==========================================================================
	 * Parameters and variables
	 * ==========================================================================
	 */

	@AnyLogicCustomSerialization(AnyLogicCustomSerializationMode.REFERENCE)
	public transient ProductionLineProcessor productionLineProcessor;

	/*
	 * ==========================================================================
	 * Agent construction and initialization
	 * ==========================================================================
	 */

	public TimeWindowProcessing(Engine engine, Agent owner, AgentList<? extends TimeWindowProcessing> ownerPopulation) {
		super(engine, owner, ownerPopulation);
		// Creates hold, queue, shapes and the owner link; instantiateBaseStructure_xjal repeats
		// this for the no-argument construction path.
		instantiateBaseStructureThis();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		// The owner link is recomputed whenever the owner changes.
		setupReferences();
	}

	/*
	 * ==========================================================================
	 * Agent initialization and lifecycle controllers
	 * ==========================================================================
	 */

	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis() {
		hold = instantiateHold();
		queue = instantiateQueue();
		instantiatePersistentElements();
		setupReferences();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences() {
		// Null unless the owner is a ProductionLineProcessor.
		productionLineProcessor = get_ProductionLineProcessor();
	}

	public TimeWindowProcessing() {
	}

	public TimeWindowProcessing(TimeWindowType timeWindowType) {
		// Marks parameters as given so the default reset does not overwrite the supplied type.
		markParametersAreSet();
		this.timeWindowType = timeWindowType;
	}

	/*
	 * ==========================================================================
	 * Generated API
	 * ==========================================================================
	 */

	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		instantiatePopulations();
		setupPlainVariablesTimeWindowProcessing();
		final Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<String, Set<?>>());
		createPersistentElementsAP0();
		initializeLevel();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, new Object[] { level });
		instantiatePopulations();
		// The icon group takes the small shapes and the three counters, offset to where they are
		// drawn.
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[]) getElementProperty("torneno.TimeWindowProcessing.icon", "modelElementDescriptors"), new Object[] { rectangle1, oval, polyline3, polyline, iconInfoIn2, iconInfoIn3, iconInfoIn4 });
		icon.setIconOffsets(240, 90);
		double x = 500.0;
		double y = 500.0;
		double z = 0.0;
		setupSpace(x, y, z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		// Each embedded block gets its parameters before createAsEmbedded, since creation uses
		// them.
		setupParametersHold(hold, null);
		doBeforeCreateHold(hold, null);
		hold.createAsEmbedded();
		setupParametersQueue(queue, null);
		doBeforeCreateQueue(queue, null);
		queue.createAsEmbedded();
		// Routes the outer ports to the inner blocks and links queue output to hold input, giving
		// the path in_port → queue → hold → o.
		o.map((Port) hold.out);
		in_port.map((Port) queue.in);
		queue.out.connect((Port) hold.in);
		setupInitialConditions_xjal(TimeWindowProcessing.class);
		createPersistentElementsBS0();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
		// Starts holdTrigger, whose first firing is at time zero.
		holdTrigger.start();
		hold.startAsEmbedded();
		queue.startAsEmbedded();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onStartup() {
		super.onStartup();
		// Registers this agent with ALX once startup begins.
		ALX.register(this);
	}

	/*
	 * ==========================================================================
	 * Customized setup of plain variables
	 * ==========================================================================
	 */

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariablesTimeWindowProcessing();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariablesTimeWindowProcessing() {
		// Starts the gate unpaused.
		stopped = false;
	}

	/*
	 * ==========================================================================
	 * Model API (link getters)
	 * ==========================================================================
	 */

	public ProductionLineProcessor get_ProductionLineProcessor() {
		final Agent owner = getOwner();
		if (owner instanceof ProductionLineProcessor) return (ProductionLineProcessor)(owner);
		return null;
	}

	/*
	 * ==========================================================================
	 * Connections
	 * ==========================================================================
	 */

	@AnyLogicInternalCodegenAPI
	public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal = new LinkToAgentAnimationSettingsImpl(false, ColorConstants.black, 1, LINE_STYLE_SOLID, ARROW_NONE, 0);
	public LinkToAgentCollection<Agent, Agent> connections = (LinkToAgentCollection<Agent, Agent>) new LinkToAgentStandardImpl(this, _connections_commonAnimationSettings_xjal);

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2488242144503999648L;

	public LinkToAgentCollection<? extends Agent, ? extends Agent> getLinkToAgentStandard_xjal() {
		return connections;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void drawLinksToAgents(boolean underAgents, LinkToAgentAnimator animator) {
		super.drawLinksToAgents(underAgents, animator);
		if (underAgents){
			animator.drawLink(this, connections, true, true);
		}
	}

	/*
	 * ==========================================================================
	 * Embedded objects
	 * ==========================================================================
	 */

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		// The super list may be null, so a new list is created before the hold and queue are
		// added.
		if (list == null) {
			list = new LinkedList<>();
		}
		list.add(hold);
		list.add(queue);
		return list;
	}

	@Override
	public AgentList<? extends TimeWindowProcessing> getPopulation() {
		return (AgentList<? extends TimeWindowProcessing>)(super.getPopulation());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<? extends TimeWindowProcessing> agentsInRange(double distance) {
		return (List<? extends TimeWindowProcessing>)(super.agentsInRange(distance));
	}

	/*
	 * ==========================================================================
	 * Destroying
	 * ==========================================================================
	 */

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// Tears down the event, ports and embedded blocks before the base class.
		holdTrigger.onDestroy();
		in_port.onDestroy();
		o.onDestroy();
		hold.onDestroy();
		queue.onDestroy();
		super.onDestroy();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		super.doFinish();
		// Finishes the embedded blocks after the base class finish.
		hold.doFinish();
		queue.doFinish();
	}

}
