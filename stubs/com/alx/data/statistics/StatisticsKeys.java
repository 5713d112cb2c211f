// Data-layer stand-in: the kinds of key a statistic is broken down by. Every stored key list starts with the owner
// facility's type and name (FACILITY_TYPE, FACILITY), followed by the keys named on the statistic.
package com.alx.data.statistics;

public enum StatisticsKeys {
	FACILITY_TYPE, FACILITY,
	PRODUCT, SOURCE, DESTINATION, VEHICLE_TYPE, PERIOD, STAFF_TYPE, PRODUCTION_LINE, CURRENT_PRODUCT, NEW_PRODUCT
}
