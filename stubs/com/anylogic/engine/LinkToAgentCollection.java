/*
 * Engine stand-in: the links an agent keeps to other agents.
 */
package com.anylogic.engine;

public interface LinkToAgentCollection<OWNER extends Agent, TARGET extends Agent> {
}
