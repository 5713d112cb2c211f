// Data-layer stand-in: the shipping policy "ship what is ready when it arrives": every arriving
// order (and every returning vehicle, and the start) asks for a check, and the check ships the
// waiting orders its vehicle type has a path to (and back, when its fleet returns), in arrival
// order, each that still fits in the available vehicles of the type.
package com.alx.data.simulation.shipping;

import java.util.ArrayList;
import java.util.List;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;

public class ShipOnArrivalPolicy implements IShippingPolicyType {
	private final IShippingData shipper;
	private final VehicleType vehicleType;
	private boolean canceled;

	public ShipOnArrivalPolicy(IShippingData shipper, VehicleType vehicleType) {
		this.shipper = shipper;
		this.vehicleType = vehicleType;
	}

	@Override
	public void onStartup() {
		shipper.check(this);
	}

	@Override
	public void onOrderArrival(IOrder order) {
		shipper.check(this);
	}

	@Override
	public void onInventoryChange(Product product, double available) {
	}

	@Override
	public void onVehicleReturned(int availableVehicles, VehicleType vehicleType) {
		if (vehicleType == this.vehicleType && !shipper.getOrders().isEmpty())
			shipper.check(this);
	}

	@Override
	public void onVehicleShipped(int availableVehicles, VehicleType vehicleType) {
	}

	@Override
	public List<IOrder> getOrdersToShip() {
		List<IOrder> result = new ArrayList<>();
		int vehicles = shipper.getAvailableVehicles(vehicleType);
		if (vehicles <= 0)
			return result;
		if (vehicleType == null || vehicleType.isInfiniteCapacity()) {
			result.addAll(shipper.getOrders().stream().filter(this::reaches).toList());
			return result;
		}
		double load = 0;
		for (IOrder order : shipper.getOrders()) {
			double size = order.getQuantity(vehicleType.getCapacityUnit());
			// vehicles the orders taken so far, and this one, need
			if (!reaches(order) || Math.ceil((load + size - 1e-8) / vehicleType.getCapacity()) > vehicles)
				continue;
			load += size;
			result.add(order);
		}
		return result;
	}

	/** Whether the vehicle type has a path to the order's destination, and back when its fleet returns. */
	private boolean reaches(IOrder order) {
		IFacility source = shipper.getSource(), destination = order.getDestination();
		return shipper.getPath(source, destination, vehicleType) != null
				&& (!shipper.isPrivateFleet(vehicleType) || shipper.getPath(destination, source, vehicleType) != null);
	}

	@Override
	public VehicleType getVehicleType() {
		return vehicleType;
	}

	@Override
	public String getShortDescription() {
		return "Ship on arrival";
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public void cancel() {
		canceled = true;
	}
}
