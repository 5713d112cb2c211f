// Data-layer stand-in: a simulated location with its coordinates and its outgoing paths.
package com.alx.data.simulation.model;

import java.util.List;

import com.alx.data.basic.facility.LocationData;

public interface ILocationSim {
	double getLatitude();

	double getLongitude();

	LocationData getLocation();

	/** The paths from this location to {@code to}; with {@code onlyAvailable} only those that are enabled and not blocked. */
	List<ISourcePath> getPaths(ILocationSim to, boolean onlyAvailable);
}
