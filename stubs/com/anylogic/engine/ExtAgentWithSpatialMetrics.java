/*
 * Engine stand-in: an extension that places its agent and turns it along its way.
 */
package com.anylogic.engine;

public interface ExtAgentWithSpatialMetrics extends ExtAgentInteractive {

	/** Whether the agent turns to face its direction of movement. */
	void setAutomaticHorizontalRotation(boolean automaticRotation);

	boolean isAutomaticHorizontalRotation();
}
