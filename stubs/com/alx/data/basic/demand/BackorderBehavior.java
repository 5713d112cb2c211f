// Data-layer stand-in: whether a customer's order may wait as a backorder when stock is short.
package com.alx.data.basic.demand;

public enum BackorderBehavior {
	NotAllowed, AllowedTotal
}
