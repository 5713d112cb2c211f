/*
 * Engine stand-in: a process block that may hold agents; an agent can be taken out of it.
 */
package com.anylogic.engine;

public interface FlowchartBlock {

	/** Takes {@code agent} out of this block; returns it, or null if the block did not hold it. */
	Agent remove(Agent agent);
}
