// Data-layer stand-in: a fleet record: a site's own vehicles of one type (amount 0 or less: as
// many as needed) and what one vehicle costs per time unit.
package com.alx.data.simulation.fleet;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.basic.units.MeasurementUnit;

public class VehicleRestriction extends Persistable {
	private final ISourceData site;
	private final VehicleType vehicleType;
	private final double amount;
	private final double cost;
	private final MeasurementUnit costUnit;
	private final MeasurementUnit timeUnit;

	/** @param cost of one vehicle per one {@code timeUnit}, in {@code costUnit} */
	public VehicleRestriction(ISourceData site, VehicleType vehicleType, double amount, double cost,
			MeasurementUnit costUnit, MeasurementUnit timeUnit) {
		this.site = site;
		this.vehicleType = vehicleType;
		this.amount = amount;
		this.cost = cost;
		this.costUnit = costUnit;
		this.timeUnit = timeUnit;
	}

	public ISourceData getSite() {
		return site;
	}

	public VehicleType getVehicleType() {
		return vehicleType;
	}

	public double getAmount() {
		return amount;
	}

	public double getCost() {
		return cost;
	}

	public MeasurementUnit getCostUnit() {
		return costUnit;
	}

	public MeasurementUnit getTimeUnit() {
		return timeUnit;
	}

	@Override
	public String toString() {
		return "Fleet " + site + "/" + vehicleType + " x" + amount;
	}
}
