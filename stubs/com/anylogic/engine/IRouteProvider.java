/*
 * Engine stand-in: gives the distance along the road network between two map points.
 */
package com.anylogic.engine;

public interface IRouteProvider {

	/** Metres from (fromLat, fromLon) to (toLat, toLon) by route. */
	double getDistance(double fromLat, double fromLon, double toLat, double toLon);
}
