// Data-layer stand-in: the common part of facility records: name, location, the kind of facility,
// and the class that simulates it (used as the facility's type key in statistics).
package com.alx.data.basic.facility;

import com.alx.data.basic.Persistable;

public abstract class FacilityData extends Persistable implements IFacilityData {
	private final String name;
	private final LocationData location;

	protected FacilityData(String name, LocationData location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public LocationData getLocation() {
		return location;
	}

	public abstract FacilityType getFacilityType();

	/** The class that simulates this facility: the record's own class. */
	public Class<?> getCustomTypeClass() {
		return getClass();
	}

	@Override
	public String toString() {
		return name;
	}
}
