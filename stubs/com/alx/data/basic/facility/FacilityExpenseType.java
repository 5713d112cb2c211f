// Data-layer stand-in: the cause of a facility expense (money: opening, closure, running cost per
// time unit) or of a facility CO2 entry.
package com.alx.data.basic.facility;

public enum FacilityExpenseType {
	FACILITY_OPENING_COST, FACILITY_CLOSURE_COST, FACILITY_RUNNING_COST,
	CO2_FROM_FACILITY_FROM_FACILITY_OPENING, CO2_FROM_FACILITY_FROM_FACILITY_CLOSURE, CO2_FROM_FACILITY_FROM_OTHER_CAUSE
}
