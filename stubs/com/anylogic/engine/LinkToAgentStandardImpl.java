/*
 * Engine stand-in: an agent's standard link collection with its drawing settings; the files only
 * hand it to the (non-drawing) animator.
 */
package com.anylogic.engine;

public class LinkToAgentStandardImpl<OWNER extends Agent, TARGET extends Agent> implements LinkToAgentCollection<OWNER, TARGET> {

	private final Agent owner;
	private final LinkToAgentAnimationSettings settings;

	public LinkToAgentStandardImpl(Agent owner, LinkToAgentAnimationSettings settings) {
		this.owner = owner;
		this.settings = settings;
	}
}
