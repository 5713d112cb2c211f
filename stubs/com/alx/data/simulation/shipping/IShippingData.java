// Data-layer stand-in: what a shipping policy sees of its shipper: the waiting orders, the vehicles
// at hand, a way to ask for a check, and the shipment maker.
package com.alx.data.simulation.shipping;

import java.util.List;

import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;

public interface IShippingData {
	/** The orders waiting to be shipped, in arrival order. */
	List<IOrder> getOrders();

	int getAvailableVehicles(VehicleType vehicleType);

	/** Asks for a check of the policy now (it then ships getOrdersToShip()). */
	void check(IShippingPolicyType policy);

	IShipment createShipment(List<IOrder> orders, VehicleType vehicleType, IShippingPolicyType policy);
}
