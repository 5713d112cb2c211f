// Data-layer stand-in: a site record (distribution centre or factory): storage capacity and its
// unit, daily interest costs, whether its shipments gather customer orders by location, and (for a
// factory) the rule its production backlog is sorted by, and (for a DC) the order in which waiting
// orders reserve stock.
package com.alx.data.basic.facility;

import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.simulation.production.BacklogType;

public class SiteData extends FacilityData implements ISourceData, IDestinationData {
	private final FacilityType facilityType;
	private final double capacity;
	private final MeasurementUnit unit;
	private double interests;
	private boolean aggregateCustomerOrdersByLocation;
	private BacklogType backlogType = BacklogType.FIFO;
	private OrderReservingPriorityType reservingPriority = OrderReservingPriorityType.EQUAL;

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

	public boolean isAggregateCustomerOrdersByLocation() {
		return aggregateCustomerOrdersByLocation;
	}

	/** The order a factory's production backlog hands out orders in (FIFO unless set). */
	public BacklogType getBacklogType() {
		return backlogType;
	}

	public void setBacklogType(BacklogType backlogType) {
		this.backlogType = backlogType;
	}

	/** The order in which a DC's waiting orders reserve stock (EQUAL unless set). */
	public OrderReservingPriorityType getReservingPriority() {
		return reservingPriority;
	}

	public void setReservingPriority(OrderReservingPriorityType reservingPriority) {
		this.reservingPriority = reservingPriority;
	}
}
