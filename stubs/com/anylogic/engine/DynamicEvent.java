/*
 * Engine stand-in: a one-off event of an agent, scheduled when it is built; the engine calls
 * execute() at its time (subclasses call super.execute() and then act).
 */
package com.anylogic.engine;

public abstract class DynamicEvent implements EventOriginator {

	private final Agent agent;

	/** Schedules the event at {@code t} (absolute model time) or {@code t} from now. */
	protected DynamicEvent(Agent agent, double t, boolean absolute) {
		this.agent = agent;
		double at = absolute ? t : agent.time() + t;
		agent.getEngine().schedule(at, agent, this::execute);
	}

	/** As above with {@code t} given in {@code units}. */
	protected DynamicEvent(Agent agent, double t, TimeUnits units, boolean absolute) {
		this(agent, agent.toModelTime(t, units), absolute);
	}

	/** The agent the event belongs to. */
	public Agent getAgent() {
		return agent;
	}

	/** Runs at the event's time (unless the agent is destroyed by then); subclasses act here. */
	public void execute() {
	}
}
