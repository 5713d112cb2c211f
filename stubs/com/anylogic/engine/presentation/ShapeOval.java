/*
 * Engine stand-in: an oval shape. It keeps its settings and the radius last set; nothing is drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.markup.LevelElement;

import java.awt.Color;

public class ShapeOval extends LevelElement {

	private final int drawMode;
	private final boolean isIcon;
	private final double x;
	private final double y;
	private final double z;
	private final double rotation;
	private final Color lineColor;
	private final Color fillColor;
	private double radiusX;
	private double radiusY;
	private final double depth;
	private final double lineWidth;
	private final int lineStyle;

	public ShapeOval(int drawMode, boolean isIcon, double x, double y, double z, double rotation,
			Color lineColor, Color fillColor, double radiusX, double radiusY, double depth, double lineWidth,
			int lineStyle) {
		this.drawMode = drawMode;
		this.isIcon = isIcon;
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotation = rotation;
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		this.depth = depth;
		this.lineWidth = lineWidth;
		this.lineStyle = lineStyle;
	}

	/** Makes the oval a circle of the given radius. */
	public void setRadius(double radius) {
		this.radiusX = radius;
		this.radiusY = radius;
	}
}
