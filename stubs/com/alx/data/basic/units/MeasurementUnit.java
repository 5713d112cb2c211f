// Data-layer stand-in: a measurement unit. Its factor says how many base units of its kind one of it
// is worth (base units: day, kilometre, the scenario's base currency, cubic metre, kilogram, piece).
package com.alx.data.basic.units;

import com.alx.data.basic.Persistable;

public class MeasurementUnit extends Persistable {
	private final String name;
	private final MeasurementUnitType unitType;
	private final double factor;

	/** @param factor base units of this kind in one of this unit, e.g. HOUR = ("hour", Time, 1/24.0) */
	public MeasurementUnit(String name, MeasurementUnitType unitType, double factor) {
		this.name = name;
		this.unitType = unitType;
		this.factor = factor;
	}

	public String getName() {
		return name;
	}

	public MeasurementUnitType getUnitType() {
		return unitType;
	}

	/** Base units of this kind in one of this unit. */
	public double getFactor() {
		return factor;
	}

	@Override
	public String toString() {
		return name;
	}
}
