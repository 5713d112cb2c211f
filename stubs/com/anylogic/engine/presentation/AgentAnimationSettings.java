/*
 * Engine stand-in: animation settings of an embedded agent or population. It only keeps the two
 * limits it is given; nothing is drawn.
 */
package com.anylogic.engine.presentation;

public class AgentAnimationSettings {

	private final long limit1;
	private final long limit2;

	public AgentAnimationSettings(long limit1, long limit2) {
		this.limit1 = limit1;
		this.limit2 = limit2;
	}
}
