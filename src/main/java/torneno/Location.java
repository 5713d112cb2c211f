/*
 * Wraps a location record as an agent whose coordinates and name come from data, and keeps the
 * paths leaving it, which Main adds to the list of each path's starting location.
 */
package torneno;

import com.alx.data.basic.facility.LocationData;
import com.alx.data.simulation.model.ILocationSim;
import com.alx.data.simulation.model.ISourcePath;
import com.anylogic.engine.Agent;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A place of the scenario with the paths that leave it.
 */
public class Location extends Agent implements ILocationSim {

	/**
	 * Must be set before any getter or toString is called.
	 */
	public LocationData data;
	public List<SourcePath> paths = new ArrayList<>();

	@Override
	public double getLatitude() {
		return data.getLatitude();
	}

	@Override
	public double getLongitude() {
		return data.getLongitude();
	}

	@Override
	public LocationData getLocation() {
		return data;
	}

	@Override
	public List<ISourcePath> getPaths(ILocationSim to, boolean onlyAvailable) {
		// Destinations are matched by identity; with onlyAvailable false, unavailable paths are
		// returned too.
		return paths.stream().filter(p -> p.to == to && (!onlyAvailable || p.isAvailable())).collect(Collectors.toList());
	}

	@Override
	public String toString() {
		return data.getName();
	}
}
