/*
 * Engine stand-in: to whom a message sent without an addressee goes.
 */
package com.anylogic.engine;

public enum MessageDeliveryType {
	ALL_CONNECTED, RANDOM_CONNECTED
}
