// Data-layer stand-in: the status of a production order.
package com.alx.data.simulation.model;

public enum ProductionOrderStatus {
	IN_PROCESS
}
