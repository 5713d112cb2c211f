// Data-layer stand-in: a facility CO2 record: an amount emitted per time unit by one facility in
// some periods, for a cause (opening, closure, other).
package com.alx.data.basic.facility;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.no.period.ATimePeriod;

public class FacilityCO2 extends Persistable {
	private final FacilityData facility;
	private final FacilityExpenseType expenseType;
	private final ATimePeriod timePeriod;
	private final double value;
	private final MeasurementUnit timeUnit;

	/** @param value CO2 emitted per one {@code timeUnit} */
	public FacilityCO2(FacilityData facility, FacilityExpenseType expenseType, ATimePeriod timePeriod, double value,
			MeasurementUnit timeUnit) {
		this.facility = facility;
		this.expenseType = expenseType;
		this.timePeriod = timePeriod;
		this.value = value;
		this.timeUnit = timeUnit;
	}

	/** Whether this record is about the given facility. */
	public boolean isAppliable(FacilityData data) {
		return facility == data;
	}

	public FacilityExpenseType getExpenseType() {
		return expenseType;
	}

	public ATimePeriod getTimePeriod() {
		return ATimePeriod.orAll(timePeriod, getScenario());
	}

	public double getValue() {
		return value;
	}

	public MeasurementUnit getTimeUnit() {
		return timeUnit;
	}
}
