// Data-layer stand-in: prices a shipment's trip over a path and gives its CO2.
package com.alx.data.simulation.path;

import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IShipment;

public interface ITransportationCostCalculator {
	/** @param distance the trip's length in the path's distance unit */
	double cost(IShipment shipment, double distance, VehicleType vehicleType, IFacility<?> from, IFacility<?> to);

	double CO2Emissions(IShipment shipment, double distance, VehicleType vehicleType, IFacility<?> from, IFacility<?> to);
}
