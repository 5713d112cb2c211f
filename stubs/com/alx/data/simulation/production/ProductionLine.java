// Data-layer stand-in: a production line record of a factory.
package com.alx.data.simulation.production;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.SiteData;

public class ProductionLine extends Persistable {
	private final SiteData site;
	private final String name;

	public ProductionLine(SiteData site, String name) {
		this.site = site;
		this.name = name;
	}

	public SiteData getSite() {
		return site;
	}

	public String getName() {
		return name;
	}
}
