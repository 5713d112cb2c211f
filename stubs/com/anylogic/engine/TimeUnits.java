/*
 * Engine stand-in: time units. Each unit knows its length in days (the model time unit), so
 * convertTo and the agents' toModelTime agree.
 */
package com.anylogic.engine;

public enum TimeUnits {
	MILLISECOND(1.0 / 86_400_000.0),
	SECOND(1.0 / 86_400.0),
	DAY(1.0);

	private final double days;

	TimeUnits(double days) {
		this.days = days;
	}

	/** {@code value} of this unit expressed in {@code target} units. */
	public double convertTo(double value, TimeUnits target) {
		if (target == this) return value;
		return value * days / target.days;
	}

	/** Length of one unit in model time units (days). */
	double inDays() {
		return days;
	}
}
