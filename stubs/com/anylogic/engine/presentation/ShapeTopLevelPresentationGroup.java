/*
 * Engine stand-in: the top presentation group of an agent, holding its levels. It only keeps what
 * it is given; nothing is drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

import java.util.Arrays;
import java.util.List;

public class ShapeTopLevelPresentationGroup {

	private final Agent owner;
	private final boolean isInstance;
	private final double x;
	private final double y;
	private final double z;
	private final double rotation;
	private final List<Object> contents;

	public ShapeTopLevelPresentationGroup(Agent owner, boolean isInstance, double x, double y, double z,
			double rotation, Object... contents) {
		this.owner = owner;
		this.isInstance = isInstance;
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotation = rotation;
		this.contents = Arrays.asList(contents);
	}
}
