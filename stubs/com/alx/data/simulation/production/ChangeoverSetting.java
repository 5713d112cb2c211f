// Data-layer stand-in: a changeover record: switching a production line from one product to another
// takes durationDays and costs cost (in costUnit).
package com.alx.data.simulation.production;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;

public class ChangeoverSetting extends Persistable {
	private final ProductionLine line;
	private final Product fromProduct;
	private final Product toProduct;
	private final double durationDays;
	private final double cost;
	private final MeasurementUnit costUnit;

	public ChangeoverSetting(ProductionLine line, Product fromProduct, Product toProduct, double durationDays, double cost,
			MeasurementUnit costUnit) {
		this.line = line;
		this.fromProduct = fromProduct;
		this.toProduct = toProduct;
		this.durationDays = durationDays;
		this.cost = cost;
		this.costUnit = costUnit;
	}

	public ProductionLine getLine() {
		return line;
	}

	public Product getFromProduct() {
		return fromProduct;
	}

	public Product getToProduct() {
		return toProduct;
	}

	public double getDurationDays() {
		return durationDays;
	}

	public double getCost() {
		return cost;
	}

	public MeasurementUnit getCostUnit() {
		return costUnit;
	}
}
