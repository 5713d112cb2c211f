// Data-layer stand-in: what an inventory policy's levels are counted in (here: quantity).
package com.alx.data.simulation.inventory;

public enum InventoryPolicyBasis {
	Quantity
}
