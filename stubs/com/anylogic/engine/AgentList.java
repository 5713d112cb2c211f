/*
 * Engine stand-in: a population of agents kept in insertion order. Members can be iterated, read
 * by index, counted; the population can give its members an environment.
 */
package com.anylogic.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AgentList<T extends Agent> implements Iterable<T> {

	private final Agent owner;
	private final List<T> members = new ArrayList<>();
	private Agent environment;

	protected AgentList(Agent owner) {
		this.owner = owner;
	}

	public T get(int index) {
		return members.get(index);
	}

	public int size() {
		return members.size();
	}

	@Override
	public Iterator<T> iterator() {
		return members.iterator();
	}

	/** Adds a member (used when the member is built). */
	public void _add(T agent) {
		members.add(agent);
		if (environment != null) agent.setEnvironment(environment);
	}

	/** Removes a member; answers whether it was there. */
	public boolean _remove(Agent agent) {
		return members.remove(agent);
	}

	/** Places every member, present and future, into {@code environment}. */
	public void setEnvironment(Agent environment) {
		this.environment = environment;
		for (T a : members) a.setEnvironment(environment);
	}

	@Override
	public String toString() {
		String name = owner == null ? null : owner.getNameOf(this);
		return (name != null ? name : "population") + members;
	}
}
