// Data-layer stand-in: a gate record: a site's loading/unloading gates (a name and how many).
package com.alx.data.simulation.gate;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.SiteData;

public class FacilityGateData extends Persistable {
	private final SiteData site;
	private final String name;
	private final int numberOfGates;

	public FacilityGateData(SiteData site, String name, int numberOfGates) {
		this.site = site;
		this.name = name;
		this.numberOfGates = numberOfGates;
	}

	public SiteData getSite() {
		return site;
	}

	public String getName() {
		return name;
	}

	public int getNumberOfGates() {
		return numberOfGates;
	}
}
