/*
 * Engine stand-in: a presentation level of an agent. It keeps its owner, name, settings and the
 * elements added to it; nothing is drawn.
 */
package com.anylogic.engine.markup;

import com.anylogic.engine.Agent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Level {

	private final Agent owner;
	private final String name;
	private final int drawMode;
	private final double z;
	private final boolean flag1;
	private final boolean flag2;
	private final List<LevelElement> elements = new ArrayList<>();
	private boolean initialized;

	public Level(Agent owner, String name, int drawMode, double z, boolean flag1, boolean flag2) {
		this.owner = owner;
		this.name = name;
		this.drawMode = drawMode;
		this.z = z;
		this.flag1 = flag1;
		this.flag2 = flag2;
	}

	public void addAll(LevelElement... elements) {
		this.elements.addAll(Arrays.asList(elements));
	}

	/** Marks the level as set up once its elements are added. */
	public void initialize() {
		initialized = true;
	}
}
