// Data-layer stand-in: the state of a site (open, closed for good, closed for a while).
package com.alx.data.simulation.model;

public enum SiteState {
	Open, Closed, TemporaryClosed
}
