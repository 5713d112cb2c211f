/*
 * Engine stand-in (process blocks): sends each arriving agent to outT when condition(agent) holds,
 * else to outF; onExitTrue runs as an agent leaves through outT.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Port;

public class SelectOutput<T extends Agent> extends FlowBlock<T> {

	private final InPort<T> inPort = newInPort();
	private final OutPort<T> outTPort = newOutPort();
	private final OutPort<T> outFPort = newOutPort();
	public final Port<Object, Object> in = inPort;
	public final Port<Object, Object> outT = outTPort;
	public final Port<Object, Object> outF = outFPort;

	/** Must stay false: the stand-in routes by condition only. */
	public boolean conditionIsProbabilistic;

	public SelectOutput(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		super(engine, owner, ownerPopulation);
	}

	@Override
	void accept(T agent) {
		if (conditionIsProbabilistic) throw new UnsupportedOperationException("Probabilistic routing is not supported by the stand-in");
		(condition(agent) ? outTPort : outFPort).push(agent);
	}

	@Override
	void leaving(OutPort<T> port, T agent) {
		if (port == outTPort) onExitTrue(agent);
	}

	/** Whether the agent goes to outT. */
	public boolean condition(T agent) {
		return true;
	}

	/** Hook: the agent leaves through outT. */
	public void onExitTrue(T agent) {
	}
}
