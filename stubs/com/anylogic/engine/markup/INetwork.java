/*
 * Engine stand-in: a space network. The project only passes it through, so it has no members.
 */
package com.anylogic.engine.markup;

public interface INetwork {
}
