// Data-layer stand-in: a site record (distribution centre or factory): storage capacity and its
// unit, daily interest costs, and whether its shipments gather customer orders by location.
package com.alx.data.basic.facility;

import com.alx.data.basic.units.MeasurementUnit;

public class SiteData extends FacilityData implements ISourceData, IDestinationData {
	private final FacilityType facilityType;
	private final double capacity;
	private final MeasurementUnit unit;
	private double interests;
	private boolean aggregateCustomerOrdersByLocation;

	/**
	 * @param facilityType DC or FACTORY
	 * @param capacity     storage capacity in {@code unit}; 0 means unlimited
	 */
	public SiteData(String name, LocationData location, FacilityType facilityType, double capacity, MeasurementUnit unit) {
		super(name, location);
		this.facilityType = facilityType;
		this.capacity = capacity;
		this.unit = unit;
	}

	@Override
	public FacilityType getFacilityType() {
		return facilityType;
	}

	public double getCapacity() {
		return capacity;
	}

	public MeasurementUnit getUnit() {
		return unit;
	}

	/** Interest costs per day. */
	public double getInterests() {
		return interests;
	}

	public void setInterests(double interests) {
		this.interests = interests;
	}

	public boolean isAggregateCustomerOrdersByLocation() {
		return aggregateCustomerOrdersByLocation;
	}

	public void setAggregateCustomerOrdersByLocation(boolean aggregateCustomerOrdersByLocation) {
		this.aggregateCustomerOrdersByLocation = aggregateCustomerOrdersByLocation;
	}
}
