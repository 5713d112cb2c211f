// Data-layer stand-in: an order for a quantity of a product from a shipper to a destination.
// The project's Order agent implements it.
package com.alx.data.simulation.model;

import java.util.List;

import com.alx.data.basic.demand.BackorderBehavior;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.simulation.batch.SaleBatch;

public interface IOrder {
	Product getProduct();

	double getQuantity();

	double getQuantity(MeasurementUnit unit);

	ISourceSim getShipper();

	IDestinationSim getDestination();

	BackorderBehavior getBackorderBehavior();

	SaleBatch getBatch();

	double getCreationTime();

	double getDueTime();

	double getMinSplitRatio();

	double getPricePerUnit();

	MeasurementUnit getPriceUnit();

	OrderStatus getStatus();

	void setStatus(OrderStatus status);

	List<IOrder> getSuborders();

	boolean isCompleted();

	void fulfilled();

	void setReadyToShipmentTime(double time);

	void setShipper(ISourceSim shipper);

	List<? extends IOrder> split(double[] quantities, OrderSplitType splitType);
}
