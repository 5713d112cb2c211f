/*
 * Engine stand-in: a route on the GIS map between two points given by latitude and longitude, the
 * great-circle arc between them. It gives its length in kilometres (the unit the route provider
 * and the path data use) and the position at a distance along it; it lies in the space agent it is
 * built with. Nothing is drawn.
 *
 * Positions follow the stand-in's GIS convention: x = longitude, y = latitude (degrees), z = 0, and
 * rotation = direction of travel in radians, counter-clockwise from east (the +x axis).
 */
package com.anylogic.engine.markup;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Position;

public class GISRoute extends LevelElement {

	/** Mean earth radius, km. */
	private static final double EARTH_RADIUS_KM = 6371.0;

	private final Agent space;
	private final double startLat;
	private final double startLon;
	private final double endLat;
	private final double endLon;
	/** Central angle between the end points, radians. */
	private final double angle;

	/**
	 * A straight (great-circle) route from (startLat, startLon) to (endLat, endLon), in degrees,
	 * lying in the given space agent (the map's owner).
	 */
	public GISRoute(Agent space, double startLat, double startLon, double endLat, double endLon) {
		this.space = space;
		this.startLat = startLat;
		this.startLon = startLon;
		this.endLat = endLat;
		this.endLon = endLon;
		this.angle = distanceKM(startLat, startLon, endLat, endLon) / EARTH_RADIUS_KM;
	}

	/** Great-circle distance of two points (latitude, longitude in degrees), km. */
	public static double distanceKM(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(h), Math.sqrt(Math.max(0, 1 - h)));
	}

	/** The space agent the route lies in. */
	public Agent getSpace() {
		return space;
	}

	/** Length of the route, km. */
	public double length() {
		return angle * EARTH_RADIUS_KM;
	}

	/**
	 * The position at the given distance from the start of a route whose whole length is
	 * routeLength (same unit); distances outside [0, routeLength] stay at the ends. Writes into
	 * reuse when it is given, else into a new Position, and returns it.
	 */
	public Position getPosition(double distance, double routeLength, Position reuse) {
		Position p = reuse != null ? reuse : new Position();
		double f = routeLength > 0 ? Math.min(1, Math.max(0, distance / routeLength)) : 0;
		double lat;
		double lon;
		if (angle < 1e-12) {
			lat = startLat;
			lon = startLon;
		} else {
			// spherical interpolation between the end points' unit vectors
			double a = Math.sin((1 - f) * angle) / Math.sin(angle);
			double b = Math.sin(f * angle) / Math.sin(angle);
			double p1 = Math.toRadians(startLat), l1 = Math.toRadians(startLon);
			double p2 = Math.toRadians(endLat), l2 = Math.toRadians(endLon);
			double x = a * Math.cos(p1) * Math.cos(l1) + b * Math.cos(p2) * Math.cos(l2);
			double y = a * Math.cos(p1) * Math.sin(l1) + b * Math.cos(p2) * Math.sin(l2);
			double z = a * Math.sin(p1) + b * Math.sin(p2);
			lat = Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y)));
			lon = Math.toDegrees(Math.atan2(y, x));
		}
		p.x = lon;
		p.y = lat;
		p.z = 0;
		p.rotation = rotationAt(lat, lon, f);
		return p;
	}

	/** Direction of travel at a point of the route (fraction f along it), see the class comment. */
	private double rotationAt(double lat, double lon, double f) {
		if (angle < 1e-12) {
			return 0;
		}
		// heading towards the end; at the end itself, the heading of arrival (opposite of the heading back)
		double bearing = f < 1 ? bearing(lat, lon, endLat, endLon) : bearing(endLat, endLon, startLat, startLon) + Math.PI;
		double r = Math.PI / 2 - bearing;
		return Math.atan2(Math.sin(r), Math.cos(r));
	}

	/** Initial great-circle bearing from one point to another, radians clockwise from north. */
	private static double bearing(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dl = Math.toRadians(lon2 - lon1);
		return Math.atan2(Math.sin(dl) * Math.cos(p2), Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl));
	}
}
