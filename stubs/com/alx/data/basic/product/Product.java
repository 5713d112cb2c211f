// Data-layer stand-in: a product record: its measurement unit, volume and weight per unit, sale and
// manufacturing prices, and the conversion of a quantity of it into other units.
package com.alx.data.basic.product;

import java.util.List;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.units.MeasurementUnit;

public class Product extends Persistable {
	private final String name;
	private final MeasurementUnit unit;
	private final double volume;
	private final double weight;
	private final double price;
	private final double mfgPrice;
	private final MeasurementUnit costUnit;

	/**
	 * @param unit     the unit quantities of this product are counted in (e.g. pieces)
	 * @param volume   cubic metres per unit
	 * @param weight   kilograms per unit
	 * @param price    sale price per unit, in costUnit
	 * @param mfgPrice manufacturing (purchase) price per unit, in costUnit
	 */
	public Product(String name, MeasurementUnit unit, double volume, double weight, double price, double mfgPrice,
			MeasurementUnit costUnit) {
		this.name = name;
		this.unit = unit;
		this.volume = volume;
		this.weight = weight;
		this.price = price;
		this.mfgPrice = mfgPrice;
		this.costUnit = costUnit;
	}

	public String getName() {
		return name;
	}

	public MeasurementUnit getUnit() {
		return unit;
	}

	/** Cubic metres per unit. */
	public double getVolume() {
		return volume;
	}

	public double getPrice() {
		return price;
	}

	public double getMfgPrice() {
		return mfgPrice;
	}

	public MeasurementUnit getCostUnit() {
		return costUnit;
	}

	/** The products this record stands for: itself. */
	public List<Product> list() {
		return List.of(this);
	}

	/**
	 * How many {@code target} units one unit of this product is: the unit factors within one kind,
	 * the volume for volume units and the weight for mass units. A missing unit means the product's
	 * own unit.
	 */
	public double convertToUnit(MeasurementUnit target) {
		if (target == null || target == unit)
			return 1.0;
		if (unit != null && target.getUnitType() == unit.getUnitType())
			return unit.getFactor() / target.getFactor();
		switch (target.getUnitType()) {
		case Volume:
			return volume / target.getFactor();
		case Mass:
			return weight / target.getFactor();
		default:
			throw new IllegalArgumentException("Cannot express " + name + " in " + target.getName());
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
