/*
 * Engine stand-in: a curve shape given by point offsets. It only keeps its settings; nothing is
 * drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.markup.LevelElement;

import java.awt.Color;

public class ShapeCurve extends LevelElement {

	/**
	 * Settings stay fixed here, unlike AnyLogic, where setLineColor or setFillColor restyles a
	 * built curve.
	 */
	private final boolean isIcon;
	private final double x;
	private final double y;
	private final Color lineColor;
	private final Color fillColor;
	private final int npoints;
	private final boolean flag;
	private final double[] dx;
	private final double[] dy;
	private final boolean closed;
	private final double lineWidth;
	private final int lineStyle;

	public ShapeCurve(boolean isIcon, double x, double y, Color lineColor, Color fillColor, int npoints,
			boolean flag, double[] dx, double[] dy, boolean closed, double lineWidth, int lineStyle) {
		this.isIcon = isIcon;
		this.x = x;
		this.y = y;
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		this.npoints = npoints;
		this.flag = flag;
		this.dx = dx;
		this.dy = dy;
		this.closed = closed;
		this.lineWidth = lineWidth;
		this.lineStyle = lineStyle;
	}
}
