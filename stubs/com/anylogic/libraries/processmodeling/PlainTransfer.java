/*
 * Engine stand-in (process blocks): a pass-through point. An arriving agent runs onEnter and goes
 * on through out.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Port;

public class PlainTransfer<T extends Agent> extends FlowBlock<T> {

	private final InPort<T> inPort = newInPort();
	private final OutPort<T> outPort = newOutPort();
	public final Port<Object, Object> in = inPort;
	public final Port<Object, Object> out = outPort;

	public PlainTransfer(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		super(engine, owner, ownerPopulation);
	}

	@Override
	void accept(T agent) {
		onEnter(agent);
		outPort.push(agent);
	}

	/** Hook: the agent has arrived. */
	public void onEnter(T agent) {
	}
}
