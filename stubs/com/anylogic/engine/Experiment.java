/*
 * Engine stand-in: an experiment around a model; it has its own random generator.
 */
package com.anylogic.engine;

import java.util.Random;

public class Experiment<ROOT extends Agent> {

	private final Random random;

	public Experiment(long seed) {
		random = new Random(seed);
	}

	/** A uniformly drawn constant of the enum {@code cls}. */
	public <E extends Enum<E>> E randomFrom(Class<E> cls) {
		return Utilities.randomFrom(cls, random);
	}
}
