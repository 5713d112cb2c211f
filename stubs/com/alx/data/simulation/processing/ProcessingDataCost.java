// Data-layer stand-in: a processing cost record: at one facility, a step (Type) costs getValue
// (in costUnit) per unit of the product handled, in some periods. Read by the runtime's
// processing-cost look-up.
package com.alx.data.simulation.processing;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.no.period.ATimePeriod;

public class ProcessingDataCost extends Persistable {
	private final FacilityData facility;
	private final Type type;
	private final Product product;
	private final ATimePeriod timePeriod;
	private final double value;
	private final MeasurementUnit unit;
	private final MeasurementUnit costUnit;

	/** @param value cost (in costUnit) per one {@code unit} of the product */
	public ProcessingDataCost(FacilityData facility, Type type, Product product, ATimePeriod timePeriod, double value,
			MeasurementUnit unit, MeasurementUnit costUnit) {
		this.facility = facility;
		this.type = type;
		this.product = product;
		this.timePeriod = timePeriod;
		this.value = value;
		this.unit = unit;
		this.costUnit = costUnit;
	}

	public boolean isAppliable(FacilityData data) {
		return facility == data;
	}

	public Type getType() {
		return type;
	}

	public Product getProduct() {
		return product;
	}

	public ATimePeriod getTimePeriod() {
		return timePeriod;
	}

	public double getValue() {
		return value;
	}

	public MeasurementUnit getUnit() {
		return unit;
	}

	public MeasurementUnit getCostUnit() {
		return costUnit;
	}
}
