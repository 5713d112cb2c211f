/*
 * Engine stand-in: a group of shapes of an agent. It only keeps its owner, settings and members;
 * nothing is drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;
import com.anylogic.engine.markup.LevelElement;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup extends LevelElement {

	private final Agent owner;
	private final int drawMode;
	private final boolean isIcon;
	private final double x;
	private final double y;
	private final double z;
	private final double rotation;
	private final List<Object> contents;

	public ShapeGroup(Agent owner, int drawMode, boolean isIcon, double x, double y, double z, double rotation,
			Object... contents) {
		this.owner = owner;
		this.drawMode = drawMode;
		this.isIcon = isIcon;
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotation = rotation;
		this.contents = Arrays.asList(contents);
	}
}
