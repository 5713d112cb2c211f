// Data-layer stand-in: the rule of an inventory policy: whether to replenish, and how much, given the
// stock figures of one product (all in the same basis).
package com.alx.data.simulation.inventory;

public interface IInventoryPolicyType {
	boolean checkInventory(double current, double reserved, double expected, double backordered);

	double replenishmentAmount(double current, double reserved, double expected, double backordered);
}
