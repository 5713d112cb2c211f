// Data-layer stand-in: a tariff record: a duty on a product carried from one location to another,
// as a share of the goods' value, in some periods, charged in its cost unit.
package com.alx.data.simulation.path;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.LocationData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.no.period.ATimePeriod;

public class Tariff extends Persistable {
	private final LocationData from;
	private final LocationData to;
	private final Product product;
	private final ATimePeriod timePeriod;
	private final double rate;
	private final MeasurementUnit costUnit;

	/** @param rate share of the goods' value, e.g. 0.05 for five per cent */
	public Tariff(LocationData from, LocationData to, Product product, ATimePeriod timePeriod, double rate,
			MeasurementUnit costUnit) {
		this.from = from;
		this.to = to;
		this.product = product;
		this.timePeriod = timePeriod;
		this.rate = rate;
		this.costUnit = costUnit;
	}

	public LocationData getFrom() {
		return from;
	}

	public LocationData getTo() {
		return to;
	}

	public Product getProduct() {
		return product;
	}

	public ATimePeriod getTimePeriod() {
		return timePeriod;
	}

	public double getRate() {
		return rate;
	}

	public MeasurementUnit getCostUnit() {
		return costUnit;
	}
}
