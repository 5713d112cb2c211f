// Data-layer stand-in: the shipping policy "ship what is ready when it arrives": every arriving
// order (and every returning vehicle, and the start) asks for a check, and the check ships the
// waiting orders, in arrival order, as far as the available vehicles of the type can carry them.
package com.alx.data.simulation.shipping;

import java.util.ArrayList;
import java.util.List;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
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
			result.addAll(shipper.getOrders());
			return result;
		}
		double load = 0;
		for (IOrder order : shipper.getOrders()) {
			double size = order.getQuantity(vehicleType.getCapacityUnit());
			// vehicles the orders taken so far, and this one, need
			if (Math.ceil((load + size - 1e-8) / vehicleType.getCapacity()) > vehicles)
				break;
			load += size;
			result.add(order);
		}
		return result;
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
