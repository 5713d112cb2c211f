// Data-layer stand-in: one statistic (its name and the kinds of key its values are stored under).
package com.alx.data.statistics;

import com.alx.data.statistics.annotation.CollectingType;
import com.alx.data.statistics.annotation.ValueType;

public interface IStatistics {
	String getName();

	/** The full key list: FACILITY_TYPE, FACILITY, then the keys named on the statistic (often ending in PERIOD). */
	StatisticsKeys[] getStatisticsKeys();

	ValueType getValueType();

	CollectingType getCollectingType();

	/** Whether figures added to a value sum up (otherwise the value is their mean). */
	boolean isAccumulative();
}
