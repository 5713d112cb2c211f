// Data-layer stand-in: a simulated facility that ships orders (supplier, DC, factory).
package com.alx.data.simulation.model;

import com.alx.data.basic.facility.FacilityData;

public interface ISourceSim<T extends FacilityData> extends IFacility<T> {
	/** An order placed with this facility arrives. */
	void processOrder(IOrder order);

	/** A shipment of this facility came back home. */
	void shipmentReturned(IShipment shipment);
}
