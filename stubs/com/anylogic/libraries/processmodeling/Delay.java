/*
 * Engine stand-in (process blocks): holds each arriving agent for a time. With type TIMEOUT the
 * time is delayTime(agent), read in seconds, and held that long in model time; onEnter(agent,
 * delay in model time) runs after the exit is scheduled. With type MANUAL the agent stays until
 * stopDelay. When its time is up onAtExit runs, and onExit as it leaves through out; an agent the
 * next block cannot take yet stays here and leaves first in, first out. The delays can be
 * extended, suspended and resumed (for all agents or one). Without maximumCapacity at most
 * capacity agents are inside; further arrivals wait upstream.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.DynamicEvent;
import com.anylogic.engine.Engine;
import com.anylogic.engine.FlowchartBlock;
import com.anylogic.engine.Port;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.markup.AnimationStaticLocationProvider;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Delay<T extends Agent> extends FlowBlock<T> implements Iterable<T> {

	public enum Type {
		TIMEOUT, MANUAL
	}

	public static final Type MANUAL = Type.MANUAL;

	private final InPort<T> inPort = newInPort();
	private final OutPort<T> outPort = newOutPort();
	public final Port<Object, Object> in = inPort;
	public final Port<Object, Object> out = outPort;

	public Type type;
	public int capacity;
	public boolean maximumCapacity;
	/** Where agents would be drawn while inside; nothing is drawn. */
	public AnimationStaticLocationProvider entityLocation;
	/** Push (true) or pull (false) protocol at the output; agents move as soon as they can either way. */
	public boolean pushProtocol;
	/** Whether agents would be put back where they were drawn before; nothing is drawn. */
	public boolean restoreEntityLocationOnExit;
	/** Whether statistics would be collected; the stand-in keeps none. */
	public boolean forceStatisticsCollection;

	/** One agent inside. */
	private final class Entry {
		final T agent;
		final double enterTime;
		double delay;
		double exitTime;
		double remaining;
		boolean suspended;
		boolean finished;
		int version;

		Entry(T agent) {
			this.agent = agent;
			this.enterTime = time();
		}
	}

	private final List<Entry> entries = new ArrayList<>();
	private final Map<Agent, Entry> byAgent = new IdentityHashMap<>();
	private boolean suspended;

	public Delay(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		super(engine, owner, ownerPopulation);
	}

	public Type _type_DefaultValue_xjal() {
		return Type.TIMEOUT;
	}

	public int _capacity_DefaultValue_xjal() {
		return 1;
	}

	public AnimationStaticLocationProvider _entityLocation_DefaultValue_xjal() {
		return null;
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

	public void set_type(Type value) {
		type = value;
	}

	public void set_capacity(int value) {
		capacity = value;
		inPort.ready();
	}

	public void set_maximumCapacity(boolean value) {
		maximumCapacity = value;
		inPort.ready();
	}

	public void set_entityLocation(AnimationStaticLocationProvider value) {
		entityLocation = value;
	}

	// ------------------------------------------------------------ hooks

	/** Delay of the agent in seconds (TIMEOUT type). */
	public double delayTime(T agent) {
		return 0;
	}

	/** The unit the delayTime code was written in (informational; delayTime answers seconds). */
	public TimeUnits getUnitsForCodeOf_delayTime() {
		return SECOND;
	}

	/** Hook: the agent has entered; {@code delayTime} is its delay in model time. */
	public void onEnter(T agent, double delayTime) {
	}

	/** Hook: the agent's delay is over. */
	public void onAtExit(T agent) {
	}

	/** Hook: the agent leaves through out. */
	public void onExit(T agent) {
	}

	/** Hook: the agent was taken out by remove. */
	public void onRemove(T agent) {
	}

	// ------------------------------------------------------------ flow

	@Override
	boolean canAccept(T agent) {
		return maximumCapacity || entries.size() < capacity;
	}

	@Override
	void accept(T agent) {
		Entry e = new Entry(agent);
		entries.add(e);
		byAgent.put(agent, e);
		hold(agent, true);
		if (type == Type.MANUAL) {
			e.delay = Double.POSITIVE_INFINITY;
			e.exitTime = Double.POSITIVE_INFINITY;
		} else {
			e.delay = toModelTime(delayTime(agent), SECOND);
			e.exitTime = e.enterTime + e.delay;
			if (suspended) {
				e.remaining = e.delay;
			} else {
				schedule(e);
			}
		}
		onEnter(agent, e.delay);
	}

	private void schedule(Entry e) {
		int version = ++e.version;
		new DynamicEvent(this, e.exitTime, true) {
			@Override
			public void execute() {
				super.execute();
				if (e.version == version && byAgent.get(e.agent) == e && !e.finished) finish(e);
			}
		};
	}

	private void finish(Entry e) {
		e.finished = true;
		e.version++;
		onAtExit(e.agent);
		if (byAgent.get(e.agent) == e) outPort.push(e.agent);
	}

	@Override
	void leaving(OutPort<T> port, T agent) {
		Entry e = byAgent.remove(agent);
		entries.remove(e);
		onExit(agent);
	}

	@Override
	void left(OutPort<T> port, T agent) {
		inPort.ready();
	}

	// ------------------------------------------------------------ control

	/** Ends the agent's delay now: it leaves (or waits to leave) at once. */
	public void stopDelay(Agent agent) {
		Entry e = byAgent.get(agent);
		if (e != null && !e.finished) finish(e);
	}

	/** Ends every delay now, in order of entry. */
	public void stopDelayForAll() {
		for (Entry e : new ArrayList<>(entries)) {
			if (!e.finished && byAgent.get(e.agent) == e) finish(e);
		}
	}

	/** Lengthens (or, with dt below zero, shortens) the agent's delay by {@code dt} model time. */
	public void extendDelay(Agent agent, double dt) {
		Entry e = byAgent.get(agent);
		if (e == null || e.finished || type == Type.MANUAL) return;
		e.delay += dt;
		e.exitTime += dt;
		if (e.suspended || suspended) {
			e.remaining = Math.max(0, e.remaining + dt);
		} else {
			schedule(e);
		}
	}

	/** Freezes every delay until resume(). */
	public void suspend() {
		if (suspended) return;
		for (Entry e : entries) {
			if (!e.finished && !e.suspended && type != Type.MANUAL) {
				e.remaining = Math.max(0, e.exitTime - time());
				e.version++;
			}
		}
		suspended = true;
	}

	/** Freezes every delay for {@code dt} model time, then resumes. */
	public void suspend(double dt) {
		suspend();
		new DynamicEvent(this, dt, false) {
			@Override
			public void execute() {
				super.execute();
				resume();
			}
		};
	}

	/** Freezes every delay for {@code timeout} {@code units}, then resumes. */
	public void suspend(double timeout, TimeUnits units) {
		suspend(toModelTime(timeout, units));
	}

	/** Lets the delays (not suspended one by one) count down again. */
	public void resume() {
		if (!suspended) return;
		suspended = false;
		for (Entry e : entries) {
			if (!e.finished && !e.suspended && type != Type.MANUAL) {
				e.exitTime = time() + e.remaining;
				schedule(e);
			}
		}
	}

	public boolean isSuspended() {
		return suspended;
	}

	/** Freezes the delay of one agent; returns it, or null if it is not delayed here. */
	@SuppressWarnings("unchecked")
	public T suspend(Agent agent) {
		Entry e = byAgent.get(agent);
		if (e == null || e.finished || e.suspended) return null;
		if (!suspended && type != Type.MANUAL) {
			e.remaining = Math.max(0, e.exitTime - time());
			e.version++;
		}
		e.suspended = true;
		return (T) agent;
	}

	/** Lets the delay of one agent count down again; returns it, or null. */
	@SuppressWarnings("unchecked")
	public T resume(Agent agent) {
		Entry e = byAgent.get(agent);
		if (e == null || !e.suspended) return null;
		e.suspended = false;
		if (!suspended && type != Type.MANUAL) {
			e.exitTime = time() + e.remaining;
			schedule(e);
		}
		return (T) agent;
	}

	/** Takes the agent out (onRemove runs); returns it, or null if it is not here. */
	@Override
	public T remove(Agent agent) {
		Entry e = byAgent.remove(agent);
		if (e == null) return null;
		entries.remove(e);
		e.version++;
		outPort.queue.remove(e.agent);
		hold(e.agent, false);
		onRemove(e.agent);
		inPort.ready();
		return e.agent;
	}

	/** Takes the agent out for {@code receiver}, the block the caller hands it to. */
	public T remove(Agent agent, FlowchartBlock receiver) {
		return remove(agent);
	}

	// ------------------------------------------------------------ queries

	public int size() {
		return entries.size();
	}

	/** The agent at {@code index} in order of entry. */
	public T get(int index) {
		return entries.get(index).agent;
	}

	@Override
	public Iterator<T> iterator() {
		List<T> agents = new ArrayList<>();
		for (Entry e : entries) agents.add(e.agent);
		return agents.iterator();
	}

	/** Model time the agent still has to wait (0 when done, infinite for MANUAL). */
	public double getRemainingTime(Agent agent) {
		Entry e = entry(agent);
		if (e.finished) return 0;
		if (type == Type.MANUAL) return Double.POSITIVE_INFINITY;
		if (e.suspended || suspended) return e.remaining;
		return Math.max(0, e.exitTime - time());
	}

	public double getRemainingTime(Agent agent, TimeUnits units) {
		return DAY.convertTo(getRemainingTime(agent), units);
	}

	/** Model time since the agent entered. */
	public double getElapsedTime(Agent agent) {
		return time() - entry(agent).enterTime;
	}

	public double getElapsedTime(Agent agent, TimeUnits units) {
		return DAY.convertTo(getElapsedTime(agent), units);
	}

	/** The agent's whole delay in model time (with extensions). */
	public double getDelayTime(Agent agent) {
		return entry(agent).delay;
	}

	public double getDelayTime(Agent agent, TimeUnits units) {
		return DAY.convertTo(getDelayTime(agent), units);
	}

	private Entry entry(Agent agent) {
		Entry e = byAgent.get(agent);
		if (e == null) throw new IllegalArgumentException(agent + " is not in " + getFullName());
		return e;
	}
}
