/*
 * Engine stand-in: a timeout event of an agent. The owner says its mode (getModeOf), first time
 * (getFirstOccurrenceTime), period (evaluateTimeoutOf) and action (executeActionOf). ONCE fires at
 * the first occurrence time; CYCLIC fires there and then every period; USER is only scheduled by
 * restart/restartTo. A firing is an event of its own, never run inside the call that scheduled it.
 */
package com.anylogic.engine;

import java.util.Date;

public class EventTimeout implements EventOriginator {

	public enum Mode {
		ONCE, CYCLIC, USER
	}

	private final Agent owner;
	private Engine.Scheduled pending;

	public EventTimeout(Agent owner) {
		this.owner = owner;
	}

	/** Starts the event as its mode says (USER schedules nothing). */
	public void start() {
		Mode mode = owner.getModeOf(this);
		if (mode == Mode.USER) return;
		scheduleAt(owner.getFirstOccurrenceTime(this));
	}

	/** Replaces the pending occurrence by one after the owner's timeout from now. */
	public void restart() {
		restart(owner.evaluateTimeoutOf(this));
	}

	/** Replaces the pending occurrence by one {@code dt} model time units from now. */
	public void restart(double dt) {
		scheduleAt(owner.time() + dt);
	}

	/** Replaces the pending occurrence by one {@code dt} {@code units} from now. */
	public void restart(double dt, TimeUnits units) {
		restart(owner.toModelTime(dt, units));
	}

	/** Replaces the pending occurrence by one at model time {@code t} (a past time fires now). */
	public void restartTo(double t) {
		scheduleAt(t);
	}

	/** Replaces the pending occurrence by one at {@code date}. */
	public void restartTo(Date date) {
		scheduleAt(owner.dateToTime(date));
	}

	/** Cancels the pending occurrence. */
	public void reset() {
		if (pending != null) pending.cancelled = true;
		pending = null;
	}

	/** Releases the event with its agent. */
	public void onDestroy() {
		reset();
	}

	private void scheduleAt(double t) {
		reset();
		pending = owner.getEngine().schedule(t, owner, this::fire);
	}

	private void fire() {
		pending = null;
		if (owner.getModeOf(this) == Mode.CYCLIC) {
			scheduleAt(owner.time() + owner.evaluateTimeoutOf(this));
		}
		owner.executeActionOf(this);
	}

	@Override
	public String toString() {
		String name = owner.getNameOf(this);
		return name != null ? name : super.toString();
	}
}
