/*
 * Engine stand-in: a text shape. It keeps its settings and the text last set; nothing is drawn.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.markup.LevelElement;

import java.awt.Color;
import java.awt.Font;

public class ShapeText extends LevelElement {

	private final int drawMode;
	private final boolean isIcon;
	private final double x;
	private final double y;
	private final double z;
	private final double rotation;
	private final Color color;
	private final Font font;
	private final int alignment;
	private String text;

	public ShapeText(int drawMode, boolean isIcon, double x, double y, double z, double rotation, Color color,
			String text, Font font, int alignment) {
		this.drawMode = drawMode;
		this.isIcon = isIcon;
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotation = rotation;
		this.color = color;
		this.text = text;
		this.font = font;
		this.alignment = alignment;
	}

	/** Shows the value as text (a count, a number or a string). */
	public void setText(Object value) {
		this.text = String.valueOf(value);
	}
}
