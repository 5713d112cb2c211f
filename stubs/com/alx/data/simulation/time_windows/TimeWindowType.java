// Data-layer stand-in: the kind of activity a time window applies to.
package com.alx.data.simulation.time_windows;

public enum TimeWindowType {
	Production, Shipping
}
