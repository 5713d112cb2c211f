// Data-layer stand-in: a sourcing policy: gives an order its shipper (possibly splitting it); returns
// the orders to go on.
package com.alx.data.simulation.sourcing;

import java.util.List;

import com.alx.data.simulation.model.IOrder;

public interface ISourcingType {
	List<? extends IOrder> applySourcing(IOrder order);
}
