// Data-layer stand-in: a named scenario event record.
package com.alx.data.simulation.event;

import com.alx.data.basic.Persistable;

public class Event extends Persistable {
	private final String name;

	public Event(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
