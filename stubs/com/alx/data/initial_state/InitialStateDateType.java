// Data-layer stand-in: what an initial-state date marks (here: the start of the step).
package com.alx.data.initial_state;

public enum InitialStateDateType {
	START
}
