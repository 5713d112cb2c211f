// Data-layer stand-in: a demand forecast record for one product at one facility.
package com.alx.data.basic.demand;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.IFacilityData;
import com.alx.data.basic.product.Product;

public class DemandForecast extends Persistable {
	private final IFacilityData facilityData;
	private final Product product;

	public DemandForecast(IFacilityData facilityData, Product product) {
		this.facilityData = facilityData;
		this.product = product;
	}

	public IFacilityData getFacilityData() {
		return facilityData;
	}

	public Product getProduct() {
		return product;
	}
}
