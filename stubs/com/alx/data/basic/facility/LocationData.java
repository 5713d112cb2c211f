// Data-layer stand-in: a location record: a named point given by latitude and longitude (degrees).
package com.alx.data.basic.facility;

import com.alx.data.basic.Persistable;

public class LocationData extends Persistable {
	private final String name;
	private final double latitude;
	private final double longitude;

	public LocationData(String name, double latitude, double longitude) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return name;
	}
}
