/*
 * Engine stand-in: where a block shows the agents it holds. The project only passes it through
 * (as a block parameter), so it has no members.
 */
package com.anylogic.engine.markup;

public interface AnimationStaticLocationProvider {
}
