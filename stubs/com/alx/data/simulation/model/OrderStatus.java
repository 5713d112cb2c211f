// Data-layer stand-in: the status of an order.
package com.alx.data.simulation.model;

public enum OrderStatus {
	Waiting, Reserved, Sent, Delivered
}
