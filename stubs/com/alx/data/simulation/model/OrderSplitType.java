// Data-layer stand-in: why an order was split (decides the row the split writes).
package com.alx.data.simulation.model;

public enum OrderSplitType {
	PARTIAL_DELIVERY_SPLIT, SOURCING_POLICY_SPLIT_BY_RATIO, SOURCING_POLICY_UNIFORM_SPLIT
}
