/*
 * Engine stand-in: a named view area of an agent. It only keeps its owner, title and rectangle.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

public class ViewArea {

	private final Agent owner;
	private final String title;
	private final double x;
	private final double y;
	private final double width;
	private final double height;

	public ViewArea(Agent owner, String title, double x, double y, double width, double height) {
		this.owner = owner;
		this.title = title;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
