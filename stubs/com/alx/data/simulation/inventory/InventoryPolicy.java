// Data-layer stand-in: an inventory policy record for one product at one site in some periods:
// min-max levels (in quantity or days of supply), checked continuously or every periodDays days, the
// days of history that daily supply is averaged over, the smallest part an order may be split into,
// and the initial stock.
package com.alx.data.simulation.inventory;

import java.util.List;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.no.period.ATimePeriod;

public class InventoryPolicy extends Persistable {
	private final SiteData site;
	private final Product products;
	private final ATimePeriod timePeriod;
	private final double min;
	private final double max;
	private final double initialStock;
	private InventoryPolicyBasis basis = InventoryPolicyBasis.Quantity;
	private boolean periodic;
	private double periodDays = 1;
	private double timeWindowDays = 1;
	private double minSplitRatio = 1;
	private IInventoryPolicyType customTypeInstance;

	/** A continuous min-max policy counted in quantity; the other settings have setters. */
	public InventoryPolicy(SiteData site, Product product, ATimePeriod timePeriod, double min, double max,
			double initialStock) {
		this.site = site;
		this.products = product;
		this.timePeriod = timePeriod;
		this.min = min;
		this.max = max;
		this.initialStock = initialStock;
	}

	/** A copy of another policy (of the same scenario). */
	public InventoryPolicy(InventoryPolicy other) {
		this(other.site, other.products, other.timePeriod, other.min, other.max, other.initialStock);
		setScenario(other.getScenario());
		setExcluded(other.isExcluded());
		basis = other.basis;
		periodic = other.periodic;
		periodDays = other.periodDays;
		timeWindowDays = other.timeWindowDays;
		minSplitRatio = other.minSplitRatio;
	}

	public SiteData getSite() {
		return site;
	}

	/** The sites the policy applies to. */
	public List<SiteData> getFlatSites() {
		return site == null ? List.of() : List.of(site);
	}

	public Product getProducts() {
		return products;
	}

	public ATimePeriod getTimePeriod() {
		return ATimePeriod.orAll(timePeriod, getScenario());
	}

	/** Stock on hand at the start of the run. */
	public double getInitialStock() {
		return initialStock;
	}

	public InventoryPolicyBasis getBasis() {
		return basis;
	}

	public void setBasis(InventoryPolicyBasis basis) {
		this.basis = basis;
	}

	public boolean isPeriodic() {
		return periodic;
	}

	public double getPeriodDays() {
		return periodDays;
	}

	/** Makes the policy periodic: checked every {@code periodDays} days. */
	public void setPeriodic(double periodDays) {
		this.periodic = true;
		this.periodDays = periodDays;
	}

	public double getTimeWindowDays() {
		return timeWindowDays;
	}

	public void setTimeWindowDays(double timeWindowDays) {
		this.timeWindowDays = timeWindowDays;
	}

	public double getMinSplitRatio() {
		return minSplitRatio;
	}

	/** The rule of this policy: min-max with its levels. */
	public IInventoryPolicyType getCustomTypeInstance() {
		if (customTypeInstance == null)
			customTypeInstance = new MinMaxPolicy(min, max);
		return customTypeInstance;
	}

	@Override
	public String toString() {
		return "Inventory policy " + site + "/" + products + " [" + min + ", " + max + "]";
	}
}
