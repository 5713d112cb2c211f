/*
 * Engine stand-in: base of extensions; keeps the agent it extends.
 */
package com.anylogic.engine;

import java.io.Serializable;

public abstract class AgentExtensionImpl implements AgentExtension, Serializable {

	private static final long serialVersionUID = 1L;

	private final Agent agent;

	protected AgentExtensionImpl(Agent agent) {
		this.agent = agent;
	}

	/** The agent this extension belongs to. */
	public Agent getAgent() {
		return agent;
	}

	@Override
	public int priority() {
		return 0;
	}

	@Override
	public boolean supportsInterface_xjal(Class<?> intf) {
		return intf.isInstance(this);
	}
}
