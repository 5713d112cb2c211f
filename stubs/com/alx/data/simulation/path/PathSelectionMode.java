// Data-layer stand-in: a record saying how a source picks its paths to a destination.
package com.alx.data.simulation.path;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.facility.ISourceData;

public class PathSelectionMode extends Persistable {
	private final ISourceData from;
	private final IDestinationData to;
	private final SelectionMode selectionMode;

	public PathSelectionMode(ISourceData from, IDestinationData to, SelectionMode selectionMode) {
		this.from = from;
		this.to = to;
		this.selectionMode = selectionMode;
	}

	public ISourceData getFrom() {
		return from;
	}

	public IDestinationData getTo() {
		return to;
	}

	public SelectionMode getSelectionMode() {
		return selectionMode;
	}
}
