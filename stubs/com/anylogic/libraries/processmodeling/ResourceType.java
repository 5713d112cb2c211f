/*
 * Engine stand-in (process blocks): kinds of resource units (the stand-in's units stay in place).
 */
package com.anylogic.libraries.processmodeling;

public enum ResourceType {
	STATIC
}
