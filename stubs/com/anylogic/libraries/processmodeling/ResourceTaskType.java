/*
 * Engine stand-in (process blocks): kinds of tasks a resource unit performs.
 */
package com.anylogic.libraries.processmodeling;

public enum ResourceTaskType {
	/** Serving the agent that seized it. */
	USAGE,
	REPAIR,
	MAINTENANCE,
	BREAK,
	/** Another downtime task. */
	CUSTOM
}
