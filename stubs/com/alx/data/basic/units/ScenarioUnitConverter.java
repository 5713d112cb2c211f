// Data-layer stand-in: converts values between measurement units (time, distance, money, volume,
// mass, pieces) by the units' factors, and between product quantities and other units through the
// product's volume and weight.
package com.alx.data.basic.units;

import com.alx.data.basic.product.Product;

public class ScenarioUnitConverter {

	public ScenarioUnitConverter() {
	}

	/** A value in {@code unit} (a time unit) expressed in days. */
	public double convertToDays(double value, MeasurementUnit unit) {
		return unit == null ? value : value * checked(unit, MeasurementUnitType.Time).getFactor();
	}

	/** A number of days expressed in {@code unit} (a time unit). */
	public double convertFromDays(double days, MeasurementUnit unit) {
		return unit == null ? days : days / checked(unit, MeasurementUnitType.Time).getFactor();
	}

	/** A distance in kilometres expressed in {@code unit} (a distance unit). */
	public double convertFromKM(double km, MeasurementUnit unit) {
		return unit == null ? km : km / checked(unit, MeasurementUnitType.Distance).getFactor();
	}

	/** A value in unit {@code from} expressed in unit {@code to}; both of one kind. A missing unit leaves the value as it is. */
	public double convertUnits(double value, MeasurementUnit from, MeasurementUnit to) {
		return value * getUnitsConversionCoefficient(from, to);
	}

	/** How many {@code to} one {@code from} is; both of one kind. */
	public double getUnitsConversionCoefficient(MeasurementUnit from, MeasurementUnit to) {
		if (from == null || to == null || from == to)
			return 1.0;
		if (from.getUnitType() != to.getUnitType())
			throw new IllegalArgumentException("Cannot convert " + from.getName() + " (" + from.getUnitType() + ") to "
					+ to.getName() + " (" + to.getUnitType() + ")");
		return from.getFactor() / to.getFactor();
	}

	/** How many {@code to} one {@code from} of the product is; the units may be of different kinds (e.g. pieces to m3). */
	public double getUnitsConversionCoefficient(Product product, MeasurementUnit from, MeasurementUnit to) {
		if (from == null || to == null || from == to)
			return 1.0;
		if (from.getUnitType() == to.getUnitType())
			return getUnitsConversionCoefficient(from, to);
		return product.convertToUnit(to) / product.convertToUnit(from);
	}

	private static MeasurementUnit checked(MeasurementUnit unit, MeasurementUnitType type) {
		if (unit.getUnitType() != type)
			throw new IllegalArgumentException(unit.getName() + " is not a " + type + " unit");
		return unit;
	}
}
