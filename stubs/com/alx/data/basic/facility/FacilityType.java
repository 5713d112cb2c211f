// Data-layer stand-in: the kind of a facility record.
package com.alx.data.basic.facility;

public enum FacilityType {
	CUSTOMER, SUPPLIER, DC, FACTORY
}
