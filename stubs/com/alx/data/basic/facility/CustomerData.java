// Data-layer stand-in: a customer record.
package com.alx.data.basic.facility;

public class CustomerData extends FacilityData implements IDestinationData {

	public CustomerData(String name, LocationData location) {
		super(name, location);
	}

	@Override
	public FacilityType getFacilityType() {
		return FacilityType.CUSTOMER;
	}
}
