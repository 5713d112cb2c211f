/*
 * Engine stand-in: how links between agents would be drawn.
 */
package com.anylogic.engine;

public interface LinkToAgentAnimationSettings {
}
