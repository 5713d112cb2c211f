// Data-layer stand-in: flattens a record's source or destination reference into the facilities it stands for.
// Facility groups are not modelled, so a reference stands for itself (none for null).
package com.alx.data;

import java.util.ArrayList;
import java.util.List;

import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.facility.ISourceData;

public class PersistableUtilities {
	private PersistableUtilities() {
	}

	public static List<ISourceData> getFlatSourcesList(ISourceData source) {
		List<ISourceData> result = new ArrayList<>();
		if (source != null)
			result.add(source);
		return result;
	}

	public static List<IDestinationData> getFlatDestinationsList(IDestinationData destination) {
		List<IDestinationData> result = new ArrayList<>();
		if (destination != null)
			result.add(destination);
		return result;
	}
}
