/*
 * Engine stand-in: descriptor of a model element of an agent type. The project only keeps maps of
 * them, so it has no members.
 */
package com.anylogic.engine.elements;

public interface IElementDescriptor {
}
