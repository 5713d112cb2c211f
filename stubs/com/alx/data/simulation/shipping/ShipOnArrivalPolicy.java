// Data-layer stand-in: the shipping policy "ship what is ready when it arrives": every arriving
// order (and every returning vehicle, the start, and a shipment leaving while orders wait) asks
// for a check, and the check ships the waiting orders in arrival order, first come first served:
// an order the vehicles at hand cannot carry holds back those behind it. Passed over are orders
// its vehicle type has no path to (and back, when its fleet returns), orders bigger than the whole
// fleet, and, until the next check, orders for a new stop with no path from the last stop.
package com.alx.data.simulation.shipping;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.IntSupplier;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;

public class ShipOnArrivalPolicy implements IShippingPolicyType {
	private final IShippingData shipper;
	private final VehicleType vehicleType;
	/** The size of the type's fleet (0 where it has no limit). */
	private final IntSupplier fleetSize;
	private boolean canceled;

	public ShipOnArrivalPolicy(IShippingData shipper, VehicleType vehicleType, IntSupplier fleetSize) {
		this.shipper = shipper;
		this.vehicleType = vehicleType;
		this.fleetSize = fleetSize;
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
		if (vehicleType == this.vehicleType && !shipper.getOrders().isEmpty())
			shipper.check(this);
	}

	@Override
	public List<IOrder> getOrdersToShip() {
		List<IOrder> result = new ArrayList<>();
		// the route's stops, in the order the shipment visits them
		List<IFacility> stops = new ArrayList<>();
		int vehicles = shipper.getAvailableVehicles(vehicleType);
		if (vehicles <= 0)
			return result;
		boolean unlimited = vehicleType == null || vehicleType.isInfiniteCapacity();
		// the most vehicles of the type that can be at hand
		int fleet = Math.max(fleetSize.getAsInt(), vehicles);
		double load = 0;
		for (IOrder order : shipper.getOrders()) {
			IFacility destination = order.getDestination();
			double size = unlimited ? 0 : order.getQuantity(vehicleType.getCapacityUnit());
			// passed over: no path there (and back), bigger than the whole fleet, or a new stop with no path from the last
			if (!reaches(order) || !unlimited && Math.ceil((size - 1e-8) / vehicleType.getCapacity()) > fleet
					|| !stops.isEmpty() && !stops.contains(destination) && shipper.getPath(stops.get(stops.size() - 1), destination, vehicleType) == null)
				continue;
			// first come, first served: one the vehicles at hand cannot carry with those taken holds back the rest
			if (!unlimited && Math.ceil((load + size - 1e-8) / vehicleType.getCapacity()) > vehicles)
				break;
			load += size;
			result.add(order);
			if (!stops.contains(destination))
				stops.add(destination);
		}
		// by stop, so that each vehicle-sized part of the list also runs from stop to stop
		result.sort(Comparator.comparing(order -> stops.indexOf(order.getDestination())));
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
