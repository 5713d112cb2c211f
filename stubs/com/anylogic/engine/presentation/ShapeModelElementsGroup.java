/*
 * Engine stand-in: the icon group of an agent type (its icon shapes and element descriptors). It
 * keeps what it is given and the icon offsets last set; nothing is drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

import java.util.Arrays;
import java.util.List;

public class ShapeModelElementsGroup {

	private final Agent owner;
	private final ModelElementDescriptorUtils[] descriptors;
	private final List<Object> contents;
	private double offsetX;
	private double offsetY;

	public ShapeModelElementsGroup(Agent owner, ModelElementDescriptorUtils[] descriptors, Object... contents) {
		this.owner = owner;
		this.descriptors = descriptors;
		this.contents = Arrays.asList(contents);
	}

	public void setIconOffsets(double offsetX, double offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
}
