// Data-layer stand-in: distances between two points given by latitude and longitude, in kilometres, along the
// great circle. No road network is loaded, so a road path ("not straight") gets the same distance.
package com.alx.data.experiment.simulation;

public class RouteProvider {
	private static final double EARTH_RADIUS_KM = 6371.0;

	public double getDistance(double lat1, double lon1, double lat2, double lon2, boolean straight) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}
}
