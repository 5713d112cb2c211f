/*
 * Engine stand-in (process blocks): keeps each arriving agent until free(agent) lets it leave
 * through out (or remove takes it out). onEnter runs on arrival, onRemove on removal. Without
 * maximumCapacity at most capacity agents wait here; further arrivals wait upstream. Agents wait
 * in arrival order (FIFO); the stand-in has no timeouts or preemption.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Port;
import com.anylogic.engine.markup.AnimationStaticLocationProvider;

import java.util.ArrayList;
import java.util.List;

public class Wait<T extends Agent> extends FlowBlock<T> {

	public enum Queuing {
		FIFO
	}

	private final InPort<T> inPort = newInPort();
	private final OutPort<T> outPort = newOutPort();
	public final Port<Object, Object> in = inPort;
	public final Port<Object, Object> out = outPort;

	public int capacity;
	public boolean maximumCapacity;
	/** Where agents would be drawn while waiting; nothing is drawn. */
	public AnimationStaticLocationProvider entityLocation;
	/** Must stay false: agents leave only when freed. */
	public boolean enableTimeout;
	/** Must stay false: no agent pushes another out. */
	public boolean enablePreemption;
	public Queuing queuing;
	/** Push (true) or pull (false) protocol at the output; agents move as soon as they can either way. */
	public boolean pushProtocol;
	/** Whether agents would be put back where they were drawn before; nothing is drawn. */
	public boolean restoreEntityLocationOnExit;
	/** Whether statistics would be collected; the stand-in keeps none. */
	public boolean forceStatisticsCollection;

	private final List<T> waiting = new ArrayList<>();

	public Wait(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		super(engine, owner, ownerPopulation);
	}

	public int _capacity_DefaultValue_xjal() {
		return 100;
	}

	public AnimationStaticLocationProvider _entityLocation_DefaultValue_xjal() {
		return null;
	}

	public boolean _enableTimeout_DefaultValue_xjal() {
		return false;
	}

	public boolean _enablePreemption_DefaultValue_xjal() {
		return false;
	}

	public Queuing _queuing_DefaultValue_xjal() {
		return Queuing.FIFO;
	}

	public boolean _pushProtocol_DefaultValue_xjal() {
		return false;
	}

	public boolean _restoreEntityLocationOnExit_DefaultValue_xjal() {
		return true;
	}

	public boolean _forceStatisticsCollection_DefaultValue_xjal() {
		return false;
	}

	@Override
	public void doCreate() {
		super.doCreate();
		if (enableTimeout || enablePreemption) {
			throw new UnsupportedOperationException("Wait timeouts and preemption are not supported by the stand-in");
		}
	}

	@Override
	boolean canAccept(T agent) {
		return maximumCapacity || waiting.size() < capacity;
	}

	@Override
	void accept(T agent) {
		waiting.add(agent);
		hold(agent, true);
		onEnter(agent);
	}

	/** Lets {@code agent} leave through out (it may still wait there for the next block). */
	public void free(Agent agent) {
		if (!waiting.contains(agent) || outPort.queue.contains(agent)) return;
		@SuppressWarnings("unchecked")
		T a = (T) agent;
		outPort.push(a);
	}

	@Override
	void leaving(OutPort<T> port, T agent) {
		waiting.remove(agent);
	}

	@Override
	void left(OutPort<T> port, T agent) {
		inPort.ready();
	}

	/** Takes a waiting agent out (onRemove runs); returns it, or null if it is not here. */
	@Override
	public T remove(Agent agent) {
		if (!waiting.remove(agent)) return null;
		outPort.queue.remove(agent);
		@SuppressWarnings("unchecked")
		T a = (T) agent;
		hold(a, false);
		onRemove(a);
		inPort.ready();
		return a;
	}

	/** Hook: the agent has arrived. */
	public void onEnter(T agent) {
	}

	/** Hook: the agent was taken out by remove. */
	public void onRemove(T agent) {
	}
}
