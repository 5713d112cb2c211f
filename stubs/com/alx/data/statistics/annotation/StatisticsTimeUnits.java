// Data-layer stand-in: the aggregation period named on a statistic.
package com.alx.data.statistics.annotation;

public enum StatisticsTimeUnits {
	DAY
}
