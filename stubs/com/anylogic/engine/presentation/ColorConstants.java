/*
 * Engine stand-in: the named colours the agents use for their shapes (standard web colour values).
 */
package com.anylogic.engine.presentation;

import java.awt.Color;

public final class ColorConstants {

	public static final Color black = new Color(0x000000);
	public static final Color blue = new Color(0x0000FF);
	public static final Color cornflowerBlue = new Color(0x6495ED);
	public static final Color cornsilk = new Color(0xFFF8DC);
	public static final Color dodgerBlue = new Color(0x1E90FF);
	public static final Color gold = new Color(0xFFD700);
	public static final Color green = new Color(0x008000);
	public static final Color lightBlue = new Color(0xADD8E6);
	public static final Color lightCoral = new Color(0xF08080);
	public static final Color navajoWhite = new Color(0xFFDEAD);
	public static final Color peru = new Color(0xCD853F);
	public static final Color red = new Color(0xFF0000);
	public static final Color salmon = new Color(0xFA8072);
	public static final Color sandyBrown = new Color(0xF4A460);
	public static final Color white = new Color(0xFFFFFF);
	public static final Color yellowGreen = new Color(0x9ACD32);

	private ColorConstants() {
	}
}
