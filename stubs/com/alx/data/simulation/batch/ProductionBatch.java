// Data-layer stand-in: a production batch record: a factory makes a product in batches of
// batchSize (plus whole sizeSteps unless the type is Exact), rounding orders up or down.
package com.alx.data.simulation.batch;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.no.period.ATimePeriod;

public class ProductionBatch extends Persistable {
	private final SiteData site;
	private final Product product;
	private final ATimePeriod period;
	private final CalculationType type;
	private final double batchSize;
	private final double sizeStep;
	private final boolean roundUpToBatch;

	/** @param type Exact for whole batches only; null to allow the batch size plus whole size steps */
	public ProductionBatch(SiteData site, Product product, ATimePeriod period, CalculationType type, double batchSize,
			double sizeStep, boolean roundUpToBatch) {
		this.site = site;
		this.product = product;
		this.period = period;
		this.type = type;
		this.batchSize = batchSize;
		this.sizeStep = sizeStep;
		this.roundUpToBatch = roundUpToBatch;
	}

	public SiteData getSite() {
		return site;
	}

	public Product getProduct() {
		return product;
	}

	public ATimePeriod getPeriod() {
		return ATimePeriod.orAll(period, getScenario());
	}

	public CalculationType getType() {
		return type;
	}

	public double getBatchSize() {
		return batchSize;
	}

	public double getSizeStep() {
		return sizeStep;
	}

	public boolean isRoundUpToBatch() {
		return roundUpToBatch;
	}
}
