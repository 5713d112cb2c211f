// Data-layer stand-in: the order in which waiting orders reserve stock (equal: as they came, big first, earliest due time first).
package com.alx.data.basic.facility;

public enum OrderReservingPriorityType {
	EQUAL, BIG_FIRST, ELT
}
