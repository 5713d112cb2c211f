/*
 * Engine stand-in: anything that makes events on an agent (timeout events).
 */
package com.anylogic.engine;

public interface EventOriginator {
}
