/*
 * Engine stand-in: the discrete-event clock and event queue the agents run on. The model time unit
 * is the day; model time 0 is the start date. Events run in time order, ties in the order they were
 * scheduled. run() works until the queue is empty or the next event lies past the stop time. One
 * seeded java.util.Random per engine serves every random draw, so a run repeats.
 */
package com.anylogic.engine;

import java.util.Date;
import java.util.PriorityQueue;
import java.util.Random;

public class Engine {

	/** Milliseconds in one model time unit (one day). */
	static final double MS_PER_TIME_UNIT = 86_400_000.0;

	private final PriorityQueue<Scheduled> queue = new PriorityQueue<>();
	private final Random random;
	private long nextSeq;
	private long lastAgentId;
	private double time;
	private double stopTime = Double.POSITIVE_INFINITY;
	private Date startDate = new Date(0);
	private Agent root;

	/** An engine whose random draws come from a generator seeded with {@code seed}. */
	public Engine(long seed) {
		random = new Random(seed);
	}

	/** Calendar date of model time 0. */
	public void setStartDate(Date date) {
		startDate = new Date(date.getTime());
	}

	/** Model time (days from the start date) after which no event is run. */
	public void setStopTime(double stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * Makes {@code root} the root agent of this engine and brings it to life as createAndStart
	 * does (base structure, default parameters unless set, doCreate, doStart, onStartup). Events it
	 * schedules run on {@link #run()}.
	 */
	public void start(Agent root) {
		this.root = root;
		root.setEngine_xjal(this);
		root.createAndStart(null);
	}

	/**
	 * Runs events in order until the queue is empty or the next event lies after the stop time;
	 * the clock then stands at the stop time (if finite and reached) and every agent's doFinish is
	 * called through the root.
	 */
	public void run() {
		while (!queue.isEmpty()) {
			Scheduled next = queue.peek();
			if (next.time > stopTime || next.time == Double.POSITIVE_INFINITY) {
				if (stopTime != Double.POSITIVE_INFINITY) time = stopTime;
				break;
			}
			queue.poll();
			if (next.cancelled) continue;
			time = next.time;
			next.action.run();
		}
		if (root != null) root.doFinish();
	}

	/** The root agent given to {@link #start(Agent)}. */
	public Agent getRoot() {
		return root;
	}

	double time() {
		return time;
	}

	Date date() {
		return timeToDate(time);
	}

	Date timeToDate(double t) {
		return new Date(startDate.getTime() + Math.round(t * MS_PER_TIME_UNIT));
	}

	double dateToTime(Date d) {
		return (d.getTime() - startDate.getTime()) / MS_PER_TIME_UNIT;
	}

	long nextAgentId() {
		return ++lastAgentId;
	}

	Random random() {
		return random;
	}

	/** Schedules {@code action} at model time {@code t} (a past time means now). */
	Scheduled schedule(double t, Agent owner, Runnable action) {
		Scheduled s = new Scheduled(Math.max(t, time), nextSeq++, owner, action);
		queue.add(s);
		return s;
	}

	/** One queued occurrence. */
	static final class Scheduled implements Comparable<Scheduled> {
		final double time;
		final long seq;
		final Agent owner;
		final Runnable action;
		boolean cancelled;

		Scheduled(double time, long seq, Agent owner, Runnable action) {
			this.time = time;
			this.seq = seq;
			this.owner = owner;
			this.action = () -> {
				if (owner == null || !owner.isGone()) action.run();
			};
		}

		@Override
		public int compareTo(Scheduled o) {
			int c = Double.compare(time, o.time);
			return c != 0 ? c : Long.compare(seq, o.seq);
		}
	}
}
