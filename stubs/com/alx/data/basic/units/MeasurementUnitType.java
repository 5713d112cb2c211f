// Data-layer stand-in: the kind of a measurement unit. Units of one kind convert into each other by
// their factors; Item units count pieces of a product, Shipment and Vehicle units count whole loads.
package com.alx.data.basic.units;

public enum MeasurementUnitType {
	Time, Distance, Currency, Volume, Mass, Item, Shipment, Vehicle
}
