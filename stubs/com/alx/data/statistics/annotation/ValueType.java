// Data-layer stand-in: what a statistic measures; it decides the statistic's unit in the settings.
package com.alx.data.statistics.annotation;

public enum ValueType {
	Money, Orders, Products, Time, Distance, CO2, Ratio, Vehicles, None, CustomTable
}
