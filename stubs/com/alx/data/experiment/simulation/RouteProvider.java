// Data-layer stand-in: distances between two points given by latitude and longitude, in kilometres, along the
// great circle. No road network is loaded, so a road path ("not straight") gets the same distance.
package com.alx.data.experiment.simulation;

import com.anylogic.engine.markup.GISRoute;

public class RouteProvider {

	public double getDistance(double lat1, double lon1, double lat2, double lon2, boolean straight) {
		return GISRoute.distanceKM(lat1, lon1, lat2, lon2);
	}
}
