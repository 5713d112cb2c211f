/*
 * Engine stand-in: a polyline shape given by point offsets. It only keeps its settings; nothing
 * is drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.markup.LevelElement;

import java.awt.Color;

public class ShapePolyLine extends LevelElement {

	/**
	 * Settings stay fixed here, unlike AnyLogic, where setFillColor or setPoint changes a built
	 * polyline.
	 */
	private final int drawMode;
	private final boolean isIcon;
	private final double x;
	private final double y;
	private final double z;
	private final Color lineColor;
	private final Color fillColor;
	private final int npoints;
	private final double[] dx;
	private final double[] dy;
	private final double[] dz;
	private final boolean closed;
	private final double depth;
	private final double lineWidth;
	private final int lineStyle;

	public ShapePolyLine(int drawMode, boolean isIcon, double x, double y, double z, Color lineColor,
			Color fillColor, int npoints, double[] dx, double[] dy, double[] dz, boolean closed, double depth,
			double lineWidth, int lineStyle) {
		this.drawMode = drawMode;
		this.isIcon = isIcon;
		this.x = x;
		this.y = y;
		this.z = z;
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		this.npoints = npoints;
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		this.closed = closed;
		this.depth = depth;
		this.lineWidth = lineWidth;
		this.lineStyle = lineStyle;
	}
}
