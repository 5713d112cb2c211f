/*
 * Engine stand-in: drawing settings of links between agents; only kept, nothing is drawn.
 */
package com.anylogic.engine;

import java.awt.Color;

public class LinkToAgentAnimationSettingsImpl implements LinkToAgentAnimationSettings {

	private final boolean drawn;
	private final Color color;
	private final double width;
	private final int lineStyle;
	private final int arrowType;
	private final double arrowSize;

	public LinkToAgentAnimationSettingsImpl(boolean drawn, Color color, double width, int lineStyle, int arrowType, double arrowSize) {
		this.drawn = drawn;
		this.color = color;
		this.width = width;
		this.lineStyle = lineStyle;
		this.arrowType = arrowType;
		this.arrowSize = arrowSize;
	}
}
