// Data-layer stand-in: a processing-time record: at one facility, a step (Type) takes getValue per
// unit handled: per unit of the product (product units, volume or mass), per shipment or per vehicle.
package com.alx.data.simulation.processing;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.basic.units.MeasurementUnitType;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;

public class ProcessingDataTime extends Persistable {
	private final FacilityData facility;
	private final Type type;
	private final Product product;
	private final double value;
	private final MeasurementUnit valueUnit;
	private final MeasurementUnit unit;

	/**
	 * @param product   the product it applies to; may be null for shipment or vehicle units
	 * @param value     time (in valueUnit) per one {@code unit}
	 * @param unit      what the time is per: a product, volume or mass unit, or a Shipment or Vehicle unit
	 */
	public ProcessingDataTime(FacilityData facility, Type type, Product product, double value, MeasurementUnit valueUnit,
			MeasurementUnit unit) {
		this.facility = facility;
		this.type = type;
		this.product = product;
		this.value = value;
		this.valueUnit = valueUnit;
		this.unit = unit;
	}

	public boolean isAppliable(FacilityData data) {
		return facility == data;
	}

	public Type getType() {
		return type;
	}

	public Product getProduct() {
		return product;
	}

	public MeasurementUnit getUnit() {
		return unit;
	}

	public MeasurementUnit getValueUnit() {
		return valueUnit;
	}

	private boolean perLoad() {
		return unit != null && (unit.getUnitType() == MeasurementUnitType.Shipment
				|| unit.getUnitType() == MeasurementUnitType.Vehicle);
	}

	private double forOrder(IOrder order) {
		if (product != null && !product.list().contains(order.getProduct()))
			return 0;
		return value * order.getQuantity(unit);
	}

	/** The time (in valueUnit) the order takes. */
	public double getValue(IOrder order) {
		return perLoad() ? value : forOrder(order);
	}

	/**
	 * The time (in valueUnit) the shipment takes: per shipment, per vehicle, or per unit of the
	 * product in the orders handled here (all orders when loading, those for the next stop otherwise).
	 */
	public double getValue(IShipment shipment) {
		if (unit != null && unit.getUnitType() == MeasurementUnitType.Shipment)
			return value;
		if (unit != null && unit.getUnitType() == MeasurementUnitType.Vehicle)
			return value * shipment.getNVehicles();
		var orders = type == Type.OutShipmProc || shipment.getNextDestination() == null ? shipment.getOrders()
				: shipment.getOrders(shipment.getNextDestination());
		double res = 0;
		for (IOrder order : orders)
			res += forOrder(order);
		return res;
	}
}
