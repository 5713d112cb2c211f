/*
 * Engine stand-in: a port through which agents move between flowchart blocks. connect joins two
 * ports (either direction, many to one); map makes an agent's own port an alias of an inner
 * block's port, so links cross nesting levels. A block's output finds its receiver by walking the
 * links through agents' own ports until it reaches a block input. Moves are synchronous, at zero
 * time; a receiver that cannot take an agent now remembers the sender and calls it back (first
 * come, first served) when it can. count() tells how many agents passed the port.
 */
package com.anylogic.engine;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Port<I, O> {

	private final Agent owner;
	private final List<Port<?, ?>> links = new ArrayList<>();
	private final List<Port<?, ?>> waitingSenders = new ArrayList<>();
	private int count;

	public Port(Agent owner) {
		this.owner = owner;
	}

	/** Joins this port and {@code other}; agents leaving either side reach the other. */
	public void connect(Port<?, ?> other) {
		link(other);
	}

	/** Makes this (outer) port an alias of {@code inner}, a port of an embedded block. */
	public void map(Port<?, ?> inner) {
		link(inner);
	}

	private void link(Port<?, ?> other) {
		if (other == null || other == this || links.contains(other)) return;
		links.add(other);
		other.links.add(this);
	}

	/** Number of agents that have passed through this port. */
	public int count() {
		return count;
	}

	/** Cuts all links of this port (its agent is being destroyed). */
	public void onDestroy() {
		for (Port<?, ?> p : links) p.links.remove(this);
		links.clear();
		waitingSenders.clear();
	}

	@Override
	public String toString() {
		String name = owner == null ? null : owner.getNameOf(this);
		return (owner == null ? "" : owner.getFullName() + ".") + (name != null ? name : "port");
	}

	// ------------------------------------------------ used by the flowchart blocks (subclasses)

	/** True for a port that belongs to a block (the walk stops there). */
	protected boolean isBlockPort_xjal() {
		return false;
	}

	/** True for a block input that takes agents. */
	protected boolean isReceiver_xjal() {
		return false;
	}

	/** Whether the block of this input can take {@code agent} now. */
	protected boolean canReceive_xjal(Agent agent) {
		return false;
	}

	/** Hands {@code agent} to the block of this input. */
	protected void receive_xjal(Agent agent) {
	}

	/** Called on a sender output when the receiver it waited for can take agents again. */
	protected void retry_xjal() {
	}

	/**
	 * Moves {@code agent} from this block output to the receiving block input, if that block can
	 * take it now: {@code onLeave} runs first (the agent leaves its block), then every port on the
	 * way counts it and the receiver gets it. Otherwise this output is remembered by the receiver
	 * and false is returned.
	 */
	protected final boolean forward_xjal(Agent agent, Runnable onLeave) {
		List<Port<?, ?>> path = pathToReceiver();
		if (path == null) {
			throw new IllegalStateException("Agent " + agent + " cannot leave " + this + ": the port leads to no block");
		}
		Port<?, ?> receiver = path.get(path.size() - 1);
		if (!receiver.canReceive_xjal(agent)) {
			if (!receiver.waitingSenders.contains(this)) receiver.waitingSenders.add(this);
			return false;
		}
		onLeave.run();
		for (Port<?, ?> p : path) p.count++;
		receiver.receive_xjal(agent);
		return true;
	}

	/** Tells the outputs that waited for this input that it can take agents again, in order. */
	protected final void notifyWaitingSenders_xjal() {
		if (waitingSenders.isEmpty()) return;
		List<Port<?, ?>> senders = new ArrayList<>(waitingSenders);
		waitingSenders.clear();
		for (Port<?, ?> s : senders) s.retry_xjal();
	}

	/** Ports from this one to the first block input reached through agents' own ports. */
	private List<Port<?, ?>> pathToReceiver() {
		Map<Port<?, ?>, Port<?, ?>> cameFrom = new HashMap<>();
		ArrayDeque<Port<?, ?>> todo = new ArrayDeque<>();
		cameFrom.put(this, null);
		todo.add(this);
		while (!todo.isEmpty()) {
			Port<?, ?> p = todo.poll();
			if (p != this && p.isReceiver_xjal()) {
				ArrayList<Port<?, ?>> path = new ArrayList<>();
				for (Port<?, ?> q = p; q != null; q = cameFrom.get(q)) path.add(0, q);
				return path;
			}
			if (p != this && p.isBlockPort_xjal()) continue;
			for (Port<?, ?> n : p.links) {
				if (!cameFrom.containsKey(n)) {
					cameFrom.put(n, p);
					todo.add(n);
				}
			}
		}
		return null;
	}
}
