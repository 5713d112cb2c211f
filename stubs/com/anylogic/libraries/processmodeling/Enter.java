/*
 * Engine stand-in (process blocks): puts agents into a flowchart. take(agent) starts an agent that
 * is not started yet (inside this block's owner), runs onAtEnter and onEnter, and pushes it out.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Port;
import com.anylogic.engine.Position;

public class Enter<T extends Agent> extends FlowBlock<T> {

	private final OutPort<T> outPort = newOutPort();
	public final Port<Object, Object> out = outPort;

	/** How the entering agent is placed; the stand-in places nothing (0 = not specified). */
	public int locationType;
	/** Where the entering agent is placed in a network; not used by the stand-in. */
	public Position locationXYZInNetwork;
	/** Whether entering agents join a custom population (the stand-in keeps none). */
	public boolean addToCustomPopulation;
	/** Push (true) or pull (false) protocol at the output; agents move as soon as they can either way. */
	public boolean pushProtocol;

	public Enter(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		super(engine, owner, ownerPopulation);
	}

	public int _locationType_DefaultValue_xjal() {
		return 0;
	}

	public Position _locationXYZInNetwork_DefaultValue_xjal() {
		return null;
	}

	public boolean _addToCustomPopulation_DefaultValue_xjal() {
		return false;
	}

	public boolean _pushProtocol_DefaultValue_xjal() {
		return false;
	}

	/** Puts {@code agent} into the flowchart here, starting it (inside this block's owner) if needed. */
	public void take(T agent) {
		if (!agent.isStarted_xjal()) agent.createAndStart(getOwner());
		onAtEnter(agent);
		onEnter(agent);
		outPort.push(agent);
	}

	/** Hook: the agent is entering. */
	public void onAtEnter(T agent) {
	}

	/** Hook: the agent has entered. */
	public void onEnter(T agent) {
	}
}
