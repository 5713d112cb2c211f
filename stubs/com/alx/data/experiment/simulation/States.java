// Data-layer stand-in: the current status of every shipment of the run, as the blocks report it (a shipment
// reported with no status is gone); nothing in the run reads an order's status back from here.
package com.alx.data.experiment.simulation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.OrderStatus;
import com.alx.data.simulation.model.ShipmentStatus;

public class States {
	private final Map<IShipment, ShipmentStatus> shipments = new LinkedHashMap<>();

	public void updateOrderStatus(IOrder order, OrderStatus status) {
	}

	public void updateShipmentStatus(IShipment shipment, ShipmentStatus status) {
		if (status == null)
			shipments.remove(shipment);
		else
			shipments.put(shipment, status);
	}

	public Map<IShipment, ShipmentStatus> getShipmentStates() {
		return Collections.unmodifiableMap(shipments);
	}
}
