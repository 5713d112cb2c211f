// Data-layer stand-in: a simulated facility (customer, supplier, DC, factory) with its data record
// and its location. The project's facility agents implement it.
package com.alx.data.simulation.model;

import com.alx.data.basic.facility.FacilityData;

public interface IFacility<T extends FacilityData> {
	T getData();

	ILocationSim getLocation();
}
