/*
 * Engine stand-in: collection helpers.
 */
package com.anylogic.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public class UtilitiesCollection {

	/** A new modifiable list of the elements of {@code source} that satisfy {@code condition}, in order. */
	public static <T> List<T> filter(Collection<T> source, Predicate<? super T> condition) {
		List<T> result = new ArrayList<>();
		for (T t : source) {
			if (condition.test(t)) result.add(t);
		}
		return result;
	}
}
