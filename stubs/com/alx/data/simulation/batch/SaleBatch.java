// Data-layer stand-in: a sale batch record: the price a source sells a product at in some periods.
package com.alx.data.simulation.batch;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.no.period.ATimePeriod;

public class SaleBatch extends Persistable {
	private final ISourceData source;
	private final Product product;
	private final ATimePeriod period;
	private final double pricePerUnit;
	private final MeasurementUnit costUnit;

	public SaleBatch(ISourceData source, Product product, ATimePeriod period, double pricePerUnit,
			MeasurementUnit costUnit) {
		this.source = source;
		this.product = product;
		this.period = period;
		this.pricePerUnit = pricePerUnit;
		this.costUnit = costUnit;
	}

	public ISourceData getSource() {
		return source;
	}

	public Product getProduct() {
		return product;
	}

	public ATimePeriod getPeriod() {
		return ATimePeriod.orAll(period, getScenario());
	}

	public double getPricePerUnit() {
		return pricePerUnit;
	}

	public MeasurementUnit getCostUnit() {
		return costUnit;
	}
}
