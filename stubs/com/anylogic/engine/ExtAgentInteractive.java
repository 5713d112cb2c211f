/*
 * Engine stand-in: an extension that places its agent somewhere; another such extension can take
 * over its place.
 */
package com.anylogic.engine;

public interface ExtAgentInteractive extends AgentExtension {

	/** Puts the agent at (x, y) at once. */
	void jumpTo(double x, double y);
}
