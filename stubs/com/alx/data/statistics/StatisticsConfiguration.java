// Data-layer stand-in: a statistic as configured for a run: its unit and whether it is collected.
package com.alx.data.statistics;

import com.alx.data.basic.units.MeasurementUnit;

public class StatisticsConfiguration {
	private final IStatistics statistics;
	private final MeasurementUnit unit;
	private boolean collected = true;

	public StatisticsConfiguration(IStatistics statistics, MeasurementUnit unit) {
		this.statistics = statistics;
		this.unit = unit;
	}

	public IStatistics getStatistics() {
		return statistics;
	}

	/** The unit values are stored in; null for counts and unitless values. */
	public MeasurementUnit getUnit() {
		return unit;
	}

	public boolean isCollected() {
		return collected;
	}
}
