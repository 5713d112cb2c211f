// Data-layer stand-in: a facility expense record: what one facility costs, for a cause (opening,
// closure: once; running: per time unit), in some periods.
package com.alx.data.basic.facility;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.no.period.ATimePeriod;

public class FacilityExpense extends Persistable {
	private final FacilityData facility;
	private final FacilityExpenseType expenseType;
	private final ATimePeriod timePeriod;
	private final double value;
	private final MeasurementUnit costUnit;
	private final MeasurementUnit timeUnit;

	/**
	 * @param timePeriod when it applies; null for always
	 * @param timeUnit   for a running cost, the time unit the value is per
	 */
	public FacilityExpense(FacilityData facility, FacilityExpenseType expenseType, ATimePeriod timePeriod, double value,
			MeasurementUnit costUnit, MeasurementUnit timeUnit) {
		this.facility = facility;
		this.expenseType = expenseType;
		this.timePeriod = timePeriod;
		this.value = value;
		this.costUnit = costUnit;
		this.timeUnit = timeUnit;
	}

	public boolean isAppliable(FacilityData data) {
		return facility == data;
	}

	public FacilityExpenseType getExpenseType() {
		return expenseType;
	}

	public ATimePeriod getTimePeriod() {
		return timePeriod;
	}

	public double getValue() {
		return value;
	}

	public MeasurementUnit getCostUnit() {
		return costUnit;
	}

	public MeasurementUnit getTimeUnit() {
		return timeUnit;
	}
}
