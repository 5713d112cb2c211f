// Data-layer stand-in: a production line record of a factory: linesNumber identical lines, each making
// productionRate units (of whatever product it makes) per day.
package com.alx.data.simulation.production;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.SiteData;

public class ProductionLine extends Persistable {
	private final SiteData site;
	private final String name;
	private final int linesNumber;
	private final double productionRate;

	public ProductionLine(SiteData site, String name, int linesNumber, double productionRate) {
		this.site = site;
		this.name = name;
		this.linesNumber = linesNumber;
		this.productionRate = productionRate;
	}

	public SiteData getSite() {
		return site;
	}

	public String getName() {
		return name;
	}

	public int getLinesNumber() {
		return linesNumber;
	}

	/** Product units one line makes per day. */
	public double getProductionRate() {
		return productionRate;
	}
}
