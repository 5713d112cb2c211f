// Data-layer stand-in: a changeover record: switching a production line from one product to another
// takes durationDays.
package com.alx.data.simulation.production;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.product.Product;

public class ChangeoverSetting extends Persistable {
	private final ProductionLine line;
	private final Product fromProduct;
	private final Product toProduct;
	private final double durationDays;

	public ChangeoverSetting(ProductionLine line, Product fromProduct, Product toProduct, double durationDays) {
		this.line = line;
		this.fromProduct = fromProduct;
		this.toProduct = toProduct;
		this.durationDays = durationDays;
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
}
