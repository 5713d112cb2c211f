// Data-layer stand-in: a shipping policy: decides when waiting orders leave and which of them.
package com.alx.data.simulation.shipping;

import java.util.List;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.model.IOrder;

public interface IShippingPolicyType {
	void onStartup();

	void onOrderArrival(IOrder order);

	void onInventoryChange(Product product, double available);

	void onVehicleReturned(int availableVehicles, VehicleType vehicleType);

	void onVehicleShipped(int availableVehicles, VehicleType vehicleType);

	/** The orders to ship now (a list the caller may change), or an empty list. */
	List<IOrder> getOrdersToShip();

	VehicleType getVehicleType();

	String getShortDescription();

	boolean isCanceled();

	void cancel();
}
