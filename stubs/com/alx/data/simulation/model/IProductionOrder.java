// Data-layer stand-in: a production order and its status.
package com.alx.data.simulation.model;

public interface IProductionOrder {
	ProductionOrderStatus getStatus();

	void setStatus(ProductionOrderStatus status);
}
