/*
 * Engine stand-in: told when a moving agent reaches its target.
 */
package com.anylogic.engine;

public interface ArrivalCallback {

	void onArrival(Agent agent);
}
