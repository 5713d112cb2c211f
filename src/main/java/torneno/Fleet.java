package torneno;

import com.alx.data.basic.transportation.VehicleType;
import com.anylogic.engine.Utilities;

public class Fleet {

	public static enum FleetType {
		EXTERNAL, UNLIMITED, LIMITED
	}
	
	/**
	 * Type of <i>VehicleType</i> allocated to this fleet
	 */
	private VehicleType vehicleType;
	
	/**
	 * Type of this fleet
	 */
	private FleetType type;
	
	/**
	 * Number of vehicles in this fleet for LIMITED type
	 * For other types, size is ignored
	 */
	private int size;
	
	/**
	 * Number of used vehicles
	 */
	private int used;

	/**
	 * Number of available vehicles for LIMITED type fleet
	 * For other types fleets, available field is irrelevant
	 */
	private int available;
	
	/**
	 * Maximum number used vehicles of this fleet
	 */
	private int maxUsedVehicles;
	
	
	private double costPerDay;
	/**
	 * Use static methods for creating new instances of fleets
	 */
	private Fleet() {};
	
	/**
	 * Debug output
	 */
	public String toString() {
		return new StringBuilder("Vehicle type: ").append(vehicleType)
											   .append(", type: ")
											   .append(type)
											   .append((type == FleetType.LIMITED) ? 
													   new StringBuilder(", size: ").append(size).toString() : "")
											   .toString();
	}
	
	/**
	 * Returns cost of one vehicle per day
	 */
	public double getCost() {
		
		return costPerDay;
	}
	
	public VehicleType getVehicleType() {
		return vehicleType;
	}
	
	public FleetType getType() {
		return type;
	}
	
	/**
	 * Returns the size of this fleet
	 */
	public int getSize() {
		return size;
	}
	
	public int getUsedVehicles() {
		return used;
	}
	
	public int getMaxUsedVehicles() {
		return maxUsedVehicles;
	}
	
	/**
	 * Set the size of the fleet
	 * If size changes, <i>available</i> is adjusted as well
	 * @return true if size was changed and vehicles were added, else false
	 * 
	 */
	public boolean setSize(final int newSize) {
		if (this.size == newSize)
			return false;
		if (type != FleetType.LIMITED) {
			Utilities.traceln("Cannot change fleet size: " + this);
			return false;
		}
		if (newSize > this.size) {
			// Vehicles still in use stay out of what is available, as when they are returned.
			this.available = Math.max(0, newSize - this.used);
			this.size = newSize;
			return true;
		} else {
			final int diff = this.size - newSize;
			this.size = newSize;
			// Shrinking below the number in use leaves available at 0, not negative; the peak is
			// capped to the new size.
			this.available = Math.max(0, this.available - diff);
			this.maxUsedVehicles = Math.min(this.size, this.maxUsedVehicles);
			// Returns false on shrink because no vehicles were added, even though the size
			// changed.
			return false;
		}
		
	}
	
	/**
	 * Reserves nVehicles so they are not available anymore
	 */
	public void reserveVehicles(final int nVehicles) {
		// Only LIMITED fleets check and use up availability; the other types always reserve and
		// only count use.
		if (type == FleetType.LIMITED) {
			if (available < nVehicles)
				throw new RuntimeException("Cannot reserve "
										+ nVehicles
										+ " vehicles("
										+ vehicleType.getName()
										+ "), available: "
										+ available);
			available -= nVehicles;
		}
		used += nVehicles;
		maxUsedVehicles = Math.max(used, maxUsedVehicles);
	}
	
	/**
	 * Allocation of nVehicles is removed so they are freed up again and become available
	 */
	public void vehiclesReturned(final int nVehicles) {
		// Returning more than are in use is an error, so used never goes below 0.
		if (used < nVehicles) throw new RuntimeException("Expected vehicles: "
														+ used
														+ "("
														+ vehicleType.getName()
														+ "), returned: "
														+ nVehicles);
		used -= nVehicles;
		if (type == FleetType.LIMITED)
			available = Math.max(0, size - used);
	}
	
	public int getAvailableVehicles() {
		if(type == FleetType.LIMITED) {
			return available;
		} else {
			// Types other than LIMITED have no cap, so they report the largest int.
			return Integer.MAX_VALUE;
		}
	}
	
	/**
	 * Creates a new Fleet instance for vehicles of type <i>type</i>
	 * You can change size with setSize() method and obtain vehicles from the fleet
	 * with reserveVehicles() method
	 * @param type <i>VehicleType</i> that will be used in this fleet
	 * @param size size of this fleet
	 */
	public static Fleet createPrivateFleet(final VehicleType type, final int size) {
		final Fleet f = new Fleet();
		f.vehicleType = type;
		f.type = FleetType.LIMITED;
		// available starts equal to size; used and the peak start at 0.
		f.size = size;
		f.available = size;
		return f;
	}
	
	public static Fleet createUnlimitedPrivateFleet(final VehicleType type) {
		final Fleet f = new Fleet();
		f.vehicleType = type;
		f.type = FleetType.UNLIMITED;
		return f;
	}
	
	public static Fleet createFleet(final VehicleType type) {
		final Fleet f = new Fleet();
		f.vehicleType = type;
		f.type = FleetType.EXTERNAL;
		return f;
	}

	/**
	 * Returns the same fleet so it can be chained after a factory method.
	 */
	public Fleet withCost(final double costPerDay) {
		this.costPerDay = costPerDay;
		return this;
	}
}
