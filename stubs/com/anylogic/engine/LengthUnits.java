/*
 * Engine stand-in: length units for the distance queries of the space extension.
 */
package com.anylogic.engine;

public enum LengthUnits {
	METER(1.0),
	KILOMETER(1000.0);

	private final double meters;

	LengthUnits(double meters) {
		this.meters = meters;
	}

	/** {@code value} meters in this unit. */
	double fromMeters(double value) {
		return value / meters;
	}
}
