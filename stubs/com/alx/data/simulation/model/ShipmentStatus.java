// Data-layer stand-in: the status of a shipment.
package com.alx.data.simulation.model;

public enum ShipmentStatus {
	IN_DELIVERY, RETURNING
}
