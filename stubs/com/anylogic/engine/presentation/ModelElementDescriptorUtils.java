/*
 * Engine stand-in: descriptor of a model element shown in an agent's icon. The project only casts
 * an element property to an array of it, so it has no members.
 */
package com.anylogic.engine.presentation;

public final class ModelElementDescriptorUtils {
}
