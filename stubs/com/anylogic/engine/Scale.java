/*
 * Engine stand-in: the drawing scale of an agent's space (pixels per metre); only kept.
 */
package com.anylogic.engine;

public class Scale {
	private final double pixelsPerMeter;

	public Scale(double pixelsPerMeter) {
		this.pixelsPerMeter = pixelsPerMeter;
	}

	@Override
	public String toString() {
		return pixelsPerMeter + " px/m";
	}
}
