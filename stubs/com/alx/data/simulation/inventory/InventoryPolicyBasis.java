// Data-layer stand-in: what an inventory policy's levels are counted in: quantity, or days of the average daily
// supply.
package com.alx.data.simulation.inventory;

public enum InventoryPolicyBasis {
	Quantity, DaysOfSupply
}
