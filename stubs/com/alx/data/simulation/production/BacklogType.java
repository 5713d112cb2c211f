// Data-layer stand-in: the rule a production backlog is sorted by.
package com.alx.data.simulation.production;

public enum BacklogType {
	FIFO, LIFO, BIG_FIRST, SMALL_FIRST, INVENTORY_LEFT
}
