/*
 * Engine stand-in (process blocks): what a resource unit is doing: serving an agent, waiting for
 * one, or down (repair, maintenance, break or another downtime task).
 */
package com.anylogic.libraries.processmodeling;

public enum ResourceUsageState {
	BUSY, IDLE, DOWNTIME
}
