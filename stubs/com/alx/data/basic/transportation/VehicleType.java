// Data-layer stand-in: a vehicle type record: its capacity (0 or less: unlimited) in a unit, its
// speed in km per hour, and the size its shipments are drawn with.
package com.alx.data.basic.transportation;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.units.MeasurementUnit;

public class VehicleType extends Persistable {
	private final String name;
	private final double capacity;
	private final MeasurementUnit capacityUnit;
	private final double speed;
	private double shapeSize = 3;

	/** @param speed km per hour */
	public VehicleType(String name, double capacity, MeasurementUnit capacityUnit, double speed) {
		this.name = name;
		this.capacity = capacity;
		this.capacityUnit = capacityUnit;
		this.speed = speed;
	}

	public String getName() {
		return name;
	}

	public double getCapacity() {
		return capacity;
	}

	public MeasurementUnit getCapacityUnit() {
		return capacityUnit;
	}

	public boolean isInfiniteCapacity() {
		return !(capacity > 0) || Double.isInfinite(capacity);
	}

	/** Km per hour. */
	public double getSpeed() {
		return speed;
	}

	public double getShapeSize() {
		return shapeSize;
	}

	@Override
	public String toString() {
		return name;
	}
}
