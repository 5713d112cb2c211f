// Data-layer stand-in: a simulated path (one leg between two locations for one vehicle type).
package com.alx.data.simulation.model;

import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.path.PathData;

public interface ISourcePath {
	PathData getData();

	VehicleType getVehicleType();

	/** Length in kilometres. */
	double getDistance();

	/** Transport cost of the shipment on this path, in the path data's cost unit. */
	double cost(IShipment shipment, IFacility<?> from, IFacility<?> to);

	double CO2Emissions(IShipment shipment, IFacility<?> from, IFacility<?> to);
}
