// Data-layer stand-in: a named period of the scenario, from its start date to its end date (both
// days included).
package com.alx.data.no.period;

import java.time.LocalDate;
import java.util.List;

public class TimePeriod extends ATimePeriod {
	private final String name;
	private final LocalDate startDate;
	private final LocalDate endDate;

	public TimePeriod(String name, LocalDate startDate, LocalDate endDate) {
		this.name = name;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public String getName() {
		return name;
	}

	public LocalDate getStartDate() {
		return startDate;
	}

	/** The last day of the period. */
	public LocalDate getEndDate() {
		return endDate;
	}

	@Override
	public List<TimePeriod> list() {
		return List.of(this);
	}

	@Override
	public String toString() {
		return name;
	}
}
