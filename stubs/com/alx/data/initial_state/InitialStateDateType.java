// Data-layer stand-in: what an initial-state date marks (the start or the end of the step).
package com.alx.data.initial_state;

public enum InitialStateDateType {
	START, END
}
