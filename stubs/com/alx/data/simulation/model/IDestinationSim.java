// Data-layer stand-in: a simulated facility that receives orders and shipments (customer, DC, factory).
package com.alx.data.simulation.model;

import com.alx.data.basic.facility.FacilityData;

public interface IDestinationSim<T extends FacilityData> extends IFacility<T> {
	/** An order of this facility reached its due time unfulfilled. */
	void onOrderExpired(IOrder order);

	/** A shipment arrived here. */
	void processShipment(IShipment shipment);
}
