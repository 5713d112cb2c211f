/*
 * Engine stand-in: a point on the GIS map (x = longitude, y = latitude, degrees).
 */
package com.anylogic.engine;

public class Point {
	public double x;
	public double y;
}
