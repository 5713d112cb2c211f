// Data-layer stand-in: a production policy record: a factory makes a product in some periods, by a
// bill of materials, emitting co2Emissions per unit.
package com.alx.data.simulation.production;

import java.time.LocalDateTime;

import com.alx.data.DateUtils;
import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.production.BOM;
import com.alx.data.no.period.ATimePeriod;

public class ProductionPolicy extends Persistable {
	private final SiteData site;
	private final Product product;
	private final ATimePeriod timePeriod;
	private final BOM bom;
	private final double co2Emissions;

	/** @param timePeriod when the policy applies; null for always */
	public ProductionPolicy(SiteData site, Product product, ATimePeriod timePeriod, BOM bom, double co2Emissions) {
		this.site = site;
		this.product = product;
		this.timePeriod = timePeriod;
		this.bom = bom;
		this.co2Emissions = co2Emissions;
	}

	public SiteData getSite() {
		return site;
	}

	public Product getProduct() {
		return product;
	}

	public BOM getBom() {
		return bom;
	}

	/** CO2 per unit produced. */
	public double getCo2Emissions() {
		return co2Emissions;
	}

	/** Whether the policy applies at the date. */
	public boolean isAppliable(LocalDateTime date) {
		return timePeriod == null || timePeriod.contains(DateUtils.LocalDateTimeToDate(date));
	}
}
