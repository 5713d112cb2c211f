// Data-layer stand-in: how a production quantity is rounded to batches.
package com.alx.data.simulation.batch;

public enum CalculationType {
	Exact
}
