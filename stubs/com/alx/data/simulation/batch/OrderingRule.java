// Data-layer stand-in: an ordering rule record for a destination facility.
package com.alx.data.simulation.batch;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.IDestinationData;

public class OrderingRule extends Persistable {
	private final IDestinationData destination;

	public OrderingRule(IDestinationData destination) {
		this.destination = destination;
	}

	public IDestinationData getDestination() {
		return destination;
	}
}
