package torneno;

import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.product.Product;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.inventory.InventoryPolicyBasis;
import com.alx.data.simulation.model.IFacility;

import java.io.Serializable;

/**
 * Inventory policy, current stock and orders
 * 
 */
public class Inventory implements Serializable {

	/**
	 * Fields hold plain stock amounts; the facility and product are referenced, not copied.
	 */
	private static final long serialVersionUID = 1L;
	public final Product product;

	// keeps copy of policy
	private InventoryPolicy policy;

	// in product's measurement units
	private double currentInventory;
	private double reservedInventory;
	private double backorderedInventory;
	private double expectedInventory;

	private double dailySupply;

	private IFacility<? extends FacilityData> facility;

	public Inventory(IFacility<? extends FacilityData> facility, Product product, InventoryPolicy policy, double storedAmount) {
		this.product = product;
		this.facility = facility;
		// The policy is stored as a copy, so later changes to the caller's object do not affect
		// this inventory.
		setPolicy(policy);
		currentInventory = storedAmount;
		reservedInventory = 0;
		expectedInventory = 0;
		backorderedInventory = 0;
	}

	public void setPolicy(InventoryPolicy policy) {
		if (policy != null) {
			this.policy = new InventoryPolicy(policy);
		} else {
			this.policy = null;
		}
	}

	public InventoryPolicy getPolicy() {
		return policy;
	}

	// in product's measurement units
	public double availableInventory() {
		// Stock not yet promised. It can go negative, because reserve only logs over-reservation
		// and does not refuse it.
		return currentInventory - reservedInventory;
	}

	public double onHandInventory() {
		return currentInventory;
	}

	public double availableInventoryM3() {
		return availableInventory() * product.getVolume();
	}

	public double reservedInventory() {
		return reservedInventory;
	}

	public double expectedInventory() {
		return expectedInventory;
	}

	public double expectedInventoryM3() {
		return expectedInventory * product.getVolume();
	}

	public double orderedInventory() {
		return backorderedInventory;
	}
	
	public void reserve(double reservedAmount) {
		reservedInventory += reservedAmount;
		// The 1e-8 tolerance absorbs floating-point rounding. The reservation is kept even when
		// the message is printed.
		if (reservedInventory > currentInventory + 1e-8) {
			System.out.println("Trying to reserve more amount of product, than avaliable");
		}
	}

	public void cancelReservation(double reservedAmount) {
		// There is no floor here, so cancelling more than was reserved leaves a negative reserve.
		reservedInventory -= reservedAmount;
	}

	// allocated amount is removed from total and reserved inventory
	public void unload(double allocatedAmount) {
		reservedInventory -= allocatedAmount;
		currentInventory -= allocatedAmount;
	}

	public void plan(double plannedAmount) {
		expectedInventory += plannedAmount;
	}

	// planned amount is removed from expected and added to onHand inventory
	public void load(double plannedAmount) {
		expectedInventory -= plannedAmount;
		currentInventory += plannedAmount;
	}

	// positive amount increases order, negative decreases it
	public void backorderInventory(double orderedAmount) {
		backorderedInventory += orderedAmount;
		// The order is clamped at zero, so over-cancelling never gives a negative backorder.
		if (backorderedInventory < 0)
			backorderedInventory = 0;
	}

	
	
	public void updateDailySupply(double dayilySupply) {
		this.dailySupply = dayilySupply;
	}
	
	public boolean replenishmentRequired(boolean beginningOfDay) {
		if (policy == null) return false;
		// Periodic policies are checked only at the start of the day; continuous ones only at
		// other times.
		if ((beginningOfDay && policy.isPeriodic()) || !beginningOfDay && !policy.isPeriodic()) {
			if (policy.getBasis() == InventoryPolicyBasis.Quantity) {
				return policy.getCustomTypeInstance().checkInventory(currentInventory, reservedInventory, expectedInventory,
						backorderedInventory);
			} else {
				// For non-quantity bases, every amount is given in days of supply. For example,
				// 300 units at 50 a day is 6. With no daily supply there is nothing to order.
				if (dailySupply == 0) return false;
				return policy.getCustomTypeInstance().checkInventory(currentInventory / dailySupply, reservedInventory / dailySupply,
						expectedInventory / dailySupply, backorderedInventory / dailySupply);
			}
		} else
			return false;
	}

	public double replenishmentAmount() {
		if (policy == null) return 0;
		if (policy.getBasis() == InventoryPolicyBasis.Quantity) {
			return policy.getCustomTypeInstance().replenishmentAmount(currentInventory, reservedInventory, expectedInventory,
					backorderedInventory);
		} else {
			// The policy's result is in days and is turned back into units; for example, 4 days at
			// 50 a day is 200. With no daily supply, that is nothing.
			if (dailySupply == 0) return 0;
			return dailySupply * policy.getCustomTypeInstance().replenishmentAmount(currentInventory / dailySupply,
					reservedInventory / dailySupply, expectedInventory / dailySupply, backorderedInventory / dailySupply);
		}
	}

	public double getBackorder() {
		return backorderedInventory;
	}

	public double getTimeWindowDays() {
		if (policy == null) return 0;
		return policy.getTimeWindowDays();
	}

	public double getMinSplitRatio() {
		// With no policy, the ratio is 1.
		return (policy == null) ? 1 : policy.getMinSplitRatio();
	}

	public String toString() {
		if (policy == null)
			return "Inventory for product " + product.getName();
		// Requires the policy's site to be non-null.
		return policy.getSite().getName() + " inventory for product " + product.getName();
	}
	
	public Inventory copy() {
		// Reservations, expected and backordered amounts, and daily supply are not carried over;
		// the copy starts with only the on-hand stock.
		return new Inventory(facility, product, policy, currentInventory);
	}
	
	public void updateStock(double newStock) {
		// Overwrites on-hand stock but leaves the reservation as it is, so available stock can
		// become negative.
		currentInventory = newStock;
	}

}
