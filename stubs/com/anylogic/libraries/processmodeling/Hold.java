/*
 * Engine stand-in (process blocks): a gate. While blocked it takes no agent, so they stay where
 * they are upstream; once unblocked those waiting come through in order. In mode
 * BLOCK_AFTER_N_ENTITIES it blocks itself after nEntitiesForSelfBlock agents have passed.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Port;

public class Hold<T extends Agent> extends FlowBlock<T> {

	public enum Mode {
		MANUAL, BLOCK_AFTER_N_ENTITIES
	}

	private final InPort<T> inPort = newInPort();
	private final OutPort<T> outPort = newOutPort();
	public final Port<Object, Object> in = inPort;
	public final Port<Object, Object> out = outPort;

	public Mode mode;
	public int nEntitiesForSelfBlock;
	public boolean initiallyBlocked;

	private boolean blocked;
	private int passedSinceUnblock;

	public Hold(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		super(engine, owner, ownerPopulation);
	}

	public Mode _mode_DefaultValue_xjal() {
		return Mode.MANUAL;
	}

	public int _nEntitiesForSelfBlock_DefaultValue_xjal() {
		return 1;
	}

	public boolean _initiallyBlocked_DefaultValue_xjal() {
		return false;
	}

	@Override
	public void doCreate() {
		super.doCreate();
		blocked = initiallyBlocked;
	}

	@Override
	boolean canAccept(T agent) {
		return !blocked;
	}

	@Override
	void accept(T agent) {
		if (mode == Mode.BLOCK_AFTER_N_ENTITIES && ++passedSinceUnblock >= nEntitiesForSelfBlock) blocked = true;
		outPort.push(agent);
	}

	/** Stops agents from entering. */
	public void block() {
		blocked = true;
	}

	/** Blocks, or unblocks and lets the waiting agents through in order. */
	public void setBlocked(boolean value) {
		if (value) {
			block();
		} else if (blocked) {
			blocked = false;
			passedSinceUnblock = 0;
			inPort.ready();
		}
	}

	public boolean isBlocked() {
		return blocked;
	}
}
