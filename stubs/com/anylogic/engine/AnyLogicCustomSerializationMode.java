/*
 * Engine stand-in: snapshot modes named by AnyLogicCustomSerialization.
 */
package com.anylogic.engine;

public enum AnyLogicCustomSerializationMode {
	REFERENCE
}
