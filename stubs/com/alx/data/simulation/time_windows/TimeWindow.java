// Data-layer stand-in: a time-window record: a facility works from startTime to endTime (an end at
// or before the start means the next day) on the given days of the week, within a period.
package com.alx.data.simulation.time_windows;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.EnumSet;
import java.util.Set;

import com.alx.data.DateUtils;
import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.FacilityData;
import com.alx.data.no.period.ATimePeriod;

public class TimeWindow extends Persistable {
	private final FacilityData facility;
	private final TimeWindowType type;
	private final ATimePeriod timePeriod;
	private final Set<DayOfWeek> days;
	private final LocalTime startTime;
	private final LocalTime endTime;

	/** A window open all day, every day, always. */
	public TimeWindow(TimeWindowType type) {
		this(null, type, null, LocalTime.MIDNIGHT, LocalTime.MIDNIGHT, DayOfWeek.values());
	}

	/** @param timePeriod when the window applies; null for always */
	public TimeWindow(FacilityData facility, TimeWindowType type, ATimePeriod timePeriod, LocalTime startTime,
			LocalTime endTime, DayOfWeek... days) {
		this.facility = facility;
		this.type = type;
		this.timePeriod = timePeriod;
		this.startTime = startTime;
		this.endTime = endTime;
		this.days = days.length == 0 ? EnumSet.noneOf(DayOfWeek.class) : EnumSet.of(days[0], days);
	}

	public FacilityData getFacility() {
		return facility;
	}

	public boolean isApplicable(TimeWindowType type) {
		return this.type == type;
	}

	public boolean isApplicable(LocalDateTime date) {
		return timePeriod == null || timePeriod.contains(DateUtils.LocalDateTimeToDate(date));
	}

	public boolean isToday(DayOfWeek day) {
		return days.contains(day);
	}

	/** Number of opening spells in a week (one per working day). */
	public int getPiecesCount() {
		return days.size();
	}

	public LocalTime getStartTime() {
		return startTime;
	}

	/** The opening on the day of {@code day}. */
	public LocalDateTime byStart(LocalDateTime day) {
		return day.toLocalDate().atTime(startTime);
	}

	/** The closing of the spell that opens on the day of {@code day}. */
	public LocalDateTime byEnd(LocalDateTime day) {
		LocalDateTime end = day.toLocalDate().atTime(endTime);
		return endTime.isAfter(startTime) ? end : end.plusDays(1);
	}
}
