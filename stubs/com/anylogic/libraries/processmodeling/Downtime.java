/*
 * Engine stand-in (process blocks): a source of downtime tasks (failures, maintenance, breaks);
 * tasks name the downtime they come from, so unit figures can be asked per downtime.
 */
package com.anylogic.libraries.processmodeling;

public class Downtime {

	private final String name;

	public Downtime(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
