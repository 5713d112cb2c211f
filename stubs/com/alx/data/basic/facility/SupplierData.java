// Data-layer stand-in: a supplier record.
package com.alx.data.basic.facility;

public class SupplierData extends FacilityData implements ISourceData {

	public SupplierData(String name, LocationData location) {
		super(name, location);
	}

	@Override
	public FacilityType getFacilityType() {
		return FacilityType.SUPPLIER;
	}
}
