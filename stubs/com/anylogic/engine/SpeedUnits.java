/*
 * Engine stand-in: speed units for the space extension.
 */
package com.anylogic.engine;

public enum SpeedUnits {
	MPS(1.0),
	KPH(1000.0 / 3600.0);

	private final double metersPerSecond;

	SpeedUnits(double metersPerSecond) {
		this.metersPerSecond = metersPerSecond;
	}

	double toMetersPerSecond(double value) {
		return value * metersPerSecond;
	}

	double fromMetersPerSecond(double value) {
		return value / metersPerSecond;
	}
}
