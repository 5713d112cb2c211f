// Data-layer stand-in: a processing CO2 record: at one facility, a step (Type) emits getValue per
// unit of the product handled, in some periods.
package com.alx.data.simulation.processing;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.no.period.ATimePeriod;

public class ProcessingDataCO2 extends Persistable {
	private final FacilityData facility;
	private final Type type;
	private final Product product;
	private final ATimePeriod timePeriod;
	private final double value;
	private final MeasurementUnit unit;

	/** @param value CO2 per one {@code unit} of the product */
	public ProcessingDataCO2(FacilityData facility, Type type, Product product, ATimePeriod timePeriod, double value,
			MeasurementUnit unit) {
		this.facility = facility;
		this.type = type;
		this.product = product;
		this.timePeriod = timePeriod;
		this.value = value;
		this.unit = unit;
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
		return ATimePeriod.orAll(timePeriod, getScenario());
	}

	public double getValue() {
		return value;
	}

	public MeasurementUnit getUnit() {
		return unit;
	}
}
