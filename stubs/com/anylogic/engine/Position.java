/*
 * Engine stand-in: a position with a direction (on the GIS map x = longitude, y = latitude;
 * rotation in radians).
 */
package com.anylogic.engine;

public class Position {
	public double x;
	public double y;
	public double z;
	public double rotation;
}
