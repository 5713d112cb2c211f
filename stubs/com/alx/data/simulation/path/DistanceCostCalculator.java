// Data-layer stand-in: the transport cost calculator of a path: every vehicle of the shipment costs
// and emits the path's rate per distance unit times the distance.
package com.alx.data.simulation.path;

import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IShipment;

public class DistanceCostCalculator implements ITransportationCostCalculator {
	private final PathData path;

	public DistanceCostCalculator(PathData path) {
		this.path = path;
	}

	private static int vehicles(IShipment shipment) {
		return shipment == null ? 1 : Math.max(1, shipment.getNVehicles());
	}

	@Override
	public double cost(IShipment shipment, double distance, VehicleType vehicleType, IFacility<?> from, IFacility<?> to) {
		return path.getCostPerDistance() * distance * vehicles(shipment);
	}

	@Override
	public double CO2Emissions(IShipment shipment, double distance, VehicleType vehicleType, IFacility<?> from,
			IFacility<?> to) {
		return path.getCo2PerDistance() * distance * vehicles(shipment);
	}
}
