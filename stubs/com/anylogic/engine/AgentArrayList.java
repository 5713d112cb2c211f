/*
 * Engine stand-in: a population the generated code fills itself. Subclasses say how a member is
 * built (instantiateAgent), gets its parameters (callSetupParameters) and is created (callCreate).
 */
package com.anylogic.engine;

import com.anylogic.engine.database.TableInput;

public abstract class AgentArrayList<T extends Agent> extends AgentList<T> {

	protected AgentArrayList(Agent owner) {
		super(owner);
	}

	/** Builds the member at {@code index}. */
	public abstract T instantiateAgent(int index);

	/** Sets the parameters of a new member, possibly from a table row. */
	public abstract void callSetupParameters(T agent, int index, TableInput tableInput);

	/** Creates a new member whose parameters are set. */
	public abstract void callCreate(T agent, int index, TableInput tableInput);

	/** Sets the parameters of a new member without a table. */
	public void callSetupParameters(T agent, int index) {
		callSetupParameters(agent, index, null);
	}

	/** Creates a new member without a table. */
	public void callCreate(T agent, int index) {
		callCreate(agent, index, null);
	}
}
