// Data-layer stand-in: a demand record: a customer orders a quantity of a product every intervalDays
// days within a period, wanting it within eltDays, at the product's price.
package com.alx.data.basic.demand;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.product.Product;
import com.alx.data.no.period.ATimePeriod;

public class DemandData extends Persistable {
	private final CustomerData customer;
	private final Product product;
	private final ATimePeriod timePeriod;
	private final double quantity;
	private final double intervalDays;
	private final double eltDays;
	private BackorderBehavior backorderBehavior = BackorderBehavior.AllowedTotal;
	private double minSplitRatio = 1;

	/** @param eltDays how long after ordering the order is due */
	public DemandData(CustomerData customer, Product product, ATimePeriod timePeriod, double quantity,
			double intervalDays, double eltDays) {
		this.customer = customer;
		this.product = product;
		this.timePeriod = timePeriod;
		this.quantity = quantity;
		this.intervalDays = intervalDays;
		this.eltDays = eltDays;
	}

	public CustomerData getCustomer() {
		return customer;
	}

	public Product getProduct() {
		return product;
	}

	public ATimePeriod getTimePeriod() {
		return ATimePeriod.orAll(timePeriod, getScenario());
	}

	public double getEltDays() {
		return eltDays;
	}

	public BackorderBehavior getBackorderBehavior() {
		return backorderBehavior;
	}

	public void setBackorderBehavior(BackorderBehavior backorderBehavior) {
		this.backorderBehavior = backorderBehavior;
	}

	public double getMinSplitRatio() {
		return minSplitRatio;
	}

	public void setMinSplitRatio(double minSplitRatio) {
		this.minSplitRatio = minSplitRatio;
	}

	/** The demand pattern of this record. */
	public IDemandType getCustomTypeInstance() {
		return new PeriodicDemand(quantity, intervalDays);
	}
}
