/*
 * Engine stand-in (process blocks): what every flowchart block shares. An input port asks the
 * block whether it can take an agent and hands it over; an output port keeps the agents that are
 * ready to leave in arrival order and pushes them on as soon as the receiving block can take them.
 * An agent that cannot move on stays in its block (in that queue) and leaves first in, first out.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.FlowchartBlock;
import com.anylogic.engine.Port;
import com.anylogic.engine.database.LoggingType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

abstract class FlowBlock<T extends Agent> extends Agent implements FlowchartBlock {

	private final List<OutPort<T>> outPorts = new ArrayList<>();

	FlowBlock(Engine engine, Agent owner, AgentList<? extends Agent> population) {
		super(engine, owner, population);
	}

	/** Nothing is logged to a database. */
	public boolean isLoggingToDB(LoggingType loggingType) {
		return false;
	}

	InPort<T> newInPort() {
		return new InPort<>(this);
	}

	OutPort<T> newOutPort() {
		OutPort<T> p = new OutPort<>(this);
		outPorts.add(p);
		return p;
	}

	/** Whether the block can take {@code agent} now (inputs only). */
	boolean canAccept(T agent) {
		return true;
	}

	/** {@code agent} arrives through the input. */
	void accept(T agent) {
	}

	/** {@code agent} leaves through {@code port}: the block lets it go (hooks run here). */
	void leaving(OutPort<T> port, T agent) {
	}

	/** After {@code agent} has reached the next block. */
	void left(OutPort<T> port, T agent) {
	}

	/** Records that {@code agent} is in this block (or in none). */
	void hold(T agent, boolean inside) {
		agent.setFlowchartBlock_xjal(inside ? this : null);
	}

	/** Takes an agent waiting in an output queue out of this block. */
	@Override
	public Agent remove(Agent agent) {
		for (OutPort<T> p : outPorts) {
			if (p.queue.remove(agent)) {
				agent.setFlowchartBlock_xjal(null);
				return agent;
			}
		}
		return null;
	}

	/** A block input. */
	static final class InPort<T extends Agent> extends Port<Object, Object> {
		private final FlowBlock<T> block;

		InPort(FlowBlock<T> block) {
			super(block);
			this.block = block;
		}

		@Override
		protected boolean isBlockPort_xjal() {
			return true;
		}

		@Override
		protected boolean isReceiver_xjal() {
			return true;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected boolean canReceive_xjal(Agent agent) {
			return block.canAccept((T) agent);
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void receive_xjal(Agent agent) {
			block.accept((T) agent);
		}

		/** The block can take agents again: senders that waited retry, in order. */
		void ready() {
			notifyWaitingSenders_xjal();
		}
	}

	/** A block output with the queue of agents ready to leave through it. */
	static final class OutPort<T extends Agent> extends Port<Object, Object> {
		private final FlowBlock<T> block;
		final ArrayDeque<T> queue = new ArrayDeque<>();
		private boolean draining;

		OutPort(FlowBlock<T> block) {
			super(block);
			this.block = block;
		}

		@Override
		protected boolean isBlockPort_xjal() {
			return true;
		}

		/** {@code agent} is ready to leave: it goes on now if it can, else waits its turn. */
		void push(T agent) {
			queue.add(agent);
			block.hold(agent, true);
			drain();
		}

		@Override
		protected void retry_xjal() {
			drain();
		}

		private void drain() {
			if (draining) return;
			draining = true;
			try {
				while (!queue.isEmpty()) {
					T agent = queue.peek();
					boolean moved = forward_xjal(agent, () -> {
						queue.poll();
						block.hold(agent, false);
						block.leaving(this, agent);
					});
					if (!moved) break;
					block.left(this, agent);
				}
			} finally {
				draining = false;
			}
		}
	}
}
