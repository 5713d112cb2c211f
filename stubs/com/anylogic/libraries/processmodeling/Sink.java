/*
 * Engine stand-in (process blocks): the end of a flowchart. An arriving agent runs onEnter and is
 * then destroyed.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Port;

public class Sink<T extends Agent> extends FlowBlock<T> {

	private final InPort<T> inPort = newInPort();
	public final Port<Object, Object> in = inPort;

	public Sink(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		super(engine, owner, ownerPopulation);
	}

	@Override
	void accept(T agent) {
		onEnter(agent);
		agent.deleteSelf();
	}

	/** Hook: the agent has arrived and is about to be destroyed. */
	public void onEnter(T agent) {
	}
}
