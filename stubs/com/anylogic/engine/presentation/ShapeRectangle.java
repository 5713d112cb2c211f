/*
 * Engine stand-in: a rectangle shape. It only keeps its settings; nothing is drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.markup.LevelElement;

import java.awt.Color;

public class ShapeRectangle extends LevelElement {

	/**
	 * Settings stay fixed here, unlike AnyLogic, where setWidth or setFillColor changes a built
	 * rectangle.
	 */
	private final int drawMode;
	private final boolean isIcon;
	private final double x;
	private final double y;
	private final double z;
	private final double rotation;
	private final Color lineColor;
	private final Color fillColor;
	private final double width;
	private final double height;
	private final double depth;
	private final double lineWidth;
	private final int lineStyle;

	public ShapeRectangle(int drawMode, boolean isIcon, double x, double y, double z, double rotation,
			Color lineColor, Color fillColor, double width, double height, double depth, double lineWidth,
			int lineStyle) {
		this.drawMode = drawMode;
		this.isIcon = isIcon;
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotation = rotation;
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		this.width = width;
		this.height = height;
		this.depth = depth;
		this.lineWidth = lineWidth;
		this.lineStyle = lineStyle;
	}
}
