/*
 * Engine stand-in: a rounded rectangle shape. It only keeps its settings; nothing is drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.markup.LevelElement;

import java.awt.Color;

public class ShapeRoundedRectangle extends LevelElement {

	/**
	 * Settings stay fixed here, unlike AnyLogic, where setFillColor or setLineColor restyles a
	 * built shape.
	 */
	private final boolean isIcon;
	private final double x;
	private final double y;
	private final double rotation;
	private final Color lineColor;
	private final Color fillColor;
	private final double width;
	private final double height;
	private final double radius;
	private final double lineWidth;
	private final int lineStyle;

	public ShapeRoundedRectangle(boolean isIcon, double x, double y, double rotation, Color lineColor,
			Color fillColor, double width, double height, double radius, double lineWidth, int lineStyle) {
		this.isIcon = isIcon;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		this.width = width;
		this.height = height;
		this.radius = radius;
		this.lineWidth = lineWidth;
		this.lineStyle = lineStyle;
	}
}
