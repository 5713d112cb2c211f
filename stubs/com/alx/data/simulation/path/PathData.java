// Data-layer stand-in: a path record: a leg from one location to another for one vehicle type, with
// its cost and CO2 per distance unit, whether orders are gathered into shipments for a while, and
// the distance and travel time of the leg (great-circle distance unless a route length is known;
// time from the vehicle type's speed).
package com.alx.data.simulation.path;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.LocationData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.basic.units.ScenarioUnitConverter;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.ILocationSim;
import com.anylogic.engine.markup.GISRoute;

public class PathData extends Persistable {

	private final LocationData from;
	private final LocationData to;
	private final VehicleType vehicleType;
	private final double costPerDistance;
	private final double co2PerDistance;
	private final MeasurementUnit distanceUnit;
	private final MeasurementUnit costUnit;
	private boolean straight = true;
	private boolean aggregateOrders;
	private double aggregationPeriod;
	private ITransportationCostCalculator customTypeInstance;

	/**
	 * @param costPerDistance cost (in costUnit) of one vehicle per one distanceUnit
	 * @param co2PerDistance  CO2 of one vehicle per one distanceUnit
	 */
	public PathData(LocationData from, LocationData to, VehicleType vehicleType, double costPerDistance,
			double co2PerDistance, MeasurementUnit distanceUnit, MeasurementUnit costUnit) {
		this.from = from;
		this.to = to;
		this.vehicleType = vehicleType;
		this.costPerDistance = costPerDistance;
		this.co2PerDistance = co2PerDistance;
		this.distanceUnit = distanceUnit;
		this.costUnit = costUnit;
	}

	public LocationData getFrom() {
		return from;
	}

	public LocationData getTo() {
		return to;
	}

	public VehicleType getVehicleType() {
		return vehicleType;
	}

	public double getCostPerDistance() {
		return costPerDistance;
	}

	public double getCo2PerDistance() {
		return co2PerDistance;
	}

	public MeasurementUnit getDistanceUnit() {
		return distanceUnit;
	}

	public MeasurementUnit getCostUnit() {
		return costUnit;
	}

	/** Whether a route length asked for this path is the straight line (true) or along roads. */
	public boolean isStraight() {
		return straight;
	}

	/** Whether a shipment on this path keeps taking orders for {@link #getAggregationPeriod()} days. */
	public boolean isAggregateOrders() {
		return aggregateOrders;
	}

	public double getAggregationPeriod() {
		return aggregationPeriod;
	}

	/** The cost calculator of this path. */
	public ITransportationCostCalculator getCustomTypeInstance() {
		if (customTypeInstance == null)
			customTypeInstance = new DistanceCostCalculator(this);
		return customTypeInstance;
	}

	/** Length in km: the known route length when positive, else the great-circle distance of the two places. */
	public double calculateTravelDistanceKM(ILocationSim from, ILocationSim to, double routeDistanceKM) {
		return routeDistanceKM > 0 ? routeDistanceKM : distanceKM(from, to);
	}

	/** Great-circle distance of two places in km. */
	public static double distanceKM(ILocationSim from, ILocationSim to) {
		return GISRoute.distanceKM(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
	}

	/** Travel time in days at the vehicle type's speed; 0 without a vehicle type or speed. */
	public double calculateTravelTimeDays(ILocationSim from, ILocationSim to, double routeDistanceKM) {
		if (vehicleType == null || !(vehicleType.getSpeed() > 0))
			return 0;
		return calculateTravelDistanceKM(from, to, routeDistanceKM) / vehicleType.getSpeed() / 24.0;
	}

	/**
	 * Transport cost of one unit of the product between the two facilities: a vehicle's cost over
	 * the distance, shared by the units of the product that fill the vehicle (a whole vehicle when
	 * its capacity is unlimited).
	 */
	public double calculateUnitFlowCost(Product product, IFacility<?> from, IFacility<?> to, double routeDistanceKM) {
		double km = calculateTravelDistanceKM(from.getLocation(), to.getLocation(), routeDistanceKM);
		double vehicleCost = costPerDistance * new ScenarioUnitConverter().convertFromKM(km, distanceUnit);
		if (vehicleType == null || vehicleType.isInfiniteCapacity() || !(vehicleType.getCapacity() > 0))
			return vehicleCost;
		return vehicleCost * product.convertToUnit(vehicleType.getCapacityUnit()) / vehicleType.getCapacity();
	}

	@Override
	public String toString() {
		return "Path " + from + "->" + to + (vehicleType != null ? " (" + vehicleType.getName() + ")" : "");
	}
}
