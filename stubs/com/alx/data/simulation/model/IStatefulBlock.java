// Data-layer stand-in: a block that can take objects from an initial state, with the status it gives them.
package com.alx.data.simulation.model;

import java.util.Date;

import com.alx.data.initial_state.InitialStateDateType;

public interface IStatefulBlock<T, S> {
	S getStatus_2();

	void take(T object);

	/** Takes an object whose step started (or ends) at {@code date}. */
	void take(T object, InitialStateDateType dateTimeType, Date date);
}
