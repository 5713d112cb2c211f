/*
 * Engine stand-in: a straight line shape. It only keeps its settings; nothing is drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.markup.LevelElement;

import java.awt.Color;

public class ShapeLine extends LevelElement {

	/**
	 * Settings stay fixed here, unlike AnyLogic, where setColor or setDx changes a built line.
	 */
	private final int drawMode;
	private final boolean isIcon;
	private final double x;
	private final double y;
	private final double z;
	private final Color color;
	private final double dx;
	private final double dy;
	private final double dz;
	private final double lineWidth;
	private final double depth;
	private final int lineStyle;

	public ShapeLine(int drawMode, boolean isIcon, double x, double y, double z, Color color, double dx,
			double dy, double dz, double lineWidth, double depth, int lineStyle) {
		this.drawMode = drawMode;
		this.isIcon = isIcon;
		this.x = x;
		this.y = y;
		this.z = z;
		this.color = color;
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		this.lineWidth = lineWidth;
		this.depth = depth;
		this.lineStyle = lineStyle;
	}
}
