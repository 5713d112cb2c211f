// Data-layer stand-in: what a record's period field holds: the periods it applies to (here a TimePeriod,
// which stands for itself, or, for a record given no period, all the periods of its scenario).
package com.alx.data.no.period;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import com.alx.data.DateUtils;
import com.alx.data.basic.Persistable;
import com.alx.data.scenario.Scenario;

public abstract class ATimePeriod extends Persistable {

	/** The period of a record of the scenario: a record given no period stands for all the scenario's periods. */
	public static ATimePeriod orAll(ATimePeriod period, Scenario scenario) {
		return period != null ? period : new ATimePeriod() {
			@Override
			public List<TimePeriod> list() {
				return scenario.getPeriods();
			}
		};
	}

	/** The periods this stands for. */
	public abstract List<TimePeriod> list();

	public boolean contains(TimePeriod period) {
		return period != null && list().contains(period);
	}

	/** Whether the date's day lies in one of the periods. */
	public boolean contains(Date date) {
		LocalDate day = DateUtils.DateToLocalDate(date);
		for (TimePeriod p : list())
			if (!day.isBefore(p.getStartDate()) && !day.isAfter(p.getEndDate()))
				return true;
		return false;
	}
}
