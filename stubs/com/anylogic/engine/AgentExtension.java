/*
 * Engine stand-in: an extension attached to an agent (space, root store, resource unit ...).
 * Agent.ext(type) picks the attached extension of that type with the highest priority.
 */
package com.anylogic.engine;

public interface AgentExtension {

	/** Higher wins when several extensions answer the same type. */
	int priority();

	/** Whether this extension serves {@code intf} when the agent looks one up. */
	boolean supportsInterface_xjal(Class<?> intf);
}
