// Data-layer stand-in: the step a processing record applies to (inbound/outbound order or shipment processing).
package com.alx.data.simulation.processing;

public enum Type {
	InOrderProc, OutOrderProc, InShipmProc, OutShipmProc
}
