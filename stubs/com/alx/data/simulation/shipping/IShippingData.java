// Data-layer stand-in: what a shipping policy sees of its shipper: the waiting orders, the vehicles
// at hand, the paths, a way to ask for a check, and the shipment maker.
package com.alx.data.simulation.shipping;

import java.util.List;

import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.ISourcePath;
import com.alx.data.simulation.model.ISourceSim;

public interface IShippingData {
	/** The orders waiting to be shipped, in arrival order. */
	List<IOrder> getOrders();

	int getAvailableVehicles(VehicleType vehicleType);

	ISourceSim getSource();

	/** The path between the two facilities for the vehicle type, or null. */
	ISourcePath getPath(IFacility from, IFacility to, VehicleType vehicleType);

	/** Whether the fleet of the type has its vehicles come back. */
	boolean isPrivateFleet(VehicleType vehicleType);

	/** Asks for a check of the policy now (it then ships getOrdersToShip()). */
	void check(IShippingPolicyType policy);

	IShipment createShipment(List<IOrder> orders, VehicleType vehicleType, IShippingPolicyType policy);
}
