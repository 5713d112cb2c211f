// Data-layer stand-in: a simulated distribution centre: ships and receives, and keeps inventory.
package com.alx.data.simulation.model;

import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;

public interface IDC extends ISourceSim<SiteData>, IDestinationSim<SiteData> {
	/** A quantity of the product is on its way here (counts as expected inventory). */
	void planInventory(Product product, double quantity);
}
