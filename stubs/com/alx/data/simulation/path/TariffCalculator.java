// Data-layer stand-in: the duty a tariff charges on a quantity of goods at a unit price.
package com.alx.data.simulation.path;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.basic.units.ScenarioUnitConverter;

public class TariffCalculator {

	private TariffCalculator() {
	}

	/** The duty in the tariff's cost unit: its rate times the goods' value (quantity times price, price in priceUnit). */
	public static double getTariffRate(Tariff tariff, Product product, double quantity, double price,
			MeasurementUnit priceUnit, ScenarioUnitConverter converter) {
		return tariff.getRate() * converter.convertUnits(quantity * price, priceUnit, tariff.getCostUnit());
	}
}
