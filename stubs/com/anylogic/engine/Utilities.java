/*
 * Engine stand-in: static helpers every agent inherits (trace output, number formatting, random
 * choice of an enum constant from a given generator).
 */
package com.anylogic.engine;

import java.util.Random;

public class Utilities {

	/** Prints {@code o} and a line break to standard output. */
	public static void traceln(Object o) {
		System.out.println(o);
	}

	/** Short text of a number: whole numbers without decimals, others with up to 3 decimals. */
	public static String format(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) {
			return Long.toString((long) value);
		}
		String s = String.format(java.util.Locale.ROOT, "%.3f", value);
		s = s.replaceAll("0+$", "");
		return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
	}

	/** A uniformly drawn constant of the enum {@code cls}, drawn from {@code random}. */
	public static <E extends Enum<E>> E randomFrom(Class<E> cls, Random random) {
		E[] values = cls.getEnumConstants();
		return values[random.nextInt(values.length)];
	}
}
