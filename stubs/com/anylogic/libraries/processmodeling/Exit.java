/*
 * Engine stand-in (process blocks): takes agents out of a flowchart. An arriving agent runs onExit
 * and is then in no block; it stays alive.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Port;

public class Exit<T extends Agent> extends FlowBlock<T> {

	private final InPort<T> inPort = newInPort();
	public final Port<Object, Object> in = inPort;

	public Exit(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		super(engine, owner, ownerPopulation);
	}

	@Override
	void accept(T agent) {
		onExit(agent);
	}

	/** Hook: the agent leaves the flowchart. */
	public void onExit(T agent) {
	}
}
