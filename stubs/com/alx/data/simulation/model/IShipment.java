// Data-layer stand-in: a shipment of orders from a shipper to one or more destinations.
// The project's Shipment agent implements it.
package com.alx.data.simulation.model;

import java.util.List;

import com.alx.data.basic.transportation.VehicleType;

public interface IShipment {
	ISourceSim getShipper();

	List<IOrder> getOrders();

	List<IOrder> getOrders(IFacility destination);

	List<IDestinationSim> getAllDestinations();

	IDestinationSim getNextDestination();

	int getNVehicles();

	VehicleType getVehicleType();

	double getTravelledDistance();

	boolean isNeedReturn();

	void setStatus(ShipmentStatus status);
}
