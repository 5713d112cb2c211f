/*
 * Engine stand-in: the common base of everything placed on a Level (shapes, routes). It only keeps
 * the visibility it is given; nothing is drawn.
 */
package com.anylogic.engine.markup;

public abstract class LevelElement {

	private boolean visible = true;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Hook that generated shapes override to refresh their dynamic properties; the stand-in draws
	 * nothing, so the base has nothing to refresh.
	 */
	public void updateDynamicProperties() {
	}
}
