/*
 * Engine stand-in (process blocks): a task a resource unit performs: its type and, for a downtime
 * task, the downtime it comes from.
 */
package com.anylogic.libraries.processmodeling;

public class ResourceUnitTask {

	final ResourceTaskType type;
	final Downtime downtime;

	public ResourceUnitTask(ResourceTaskType type, Downtime downtime) {
		this.type = type;
		this.downtime = downtime;
	}

	@Override
	public String toString() {
		return type + (downtime != null ? " (" + downtime + ")" : "");
	}
}
