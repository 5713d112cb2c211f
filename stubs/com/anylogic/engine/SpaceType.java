/*
 * Engine stand-in: kinds of space an agent can live in (the stand-in's space is a GIS map).
 */
package com.anylogic.engine;

public enum SpaceType {
	GIS
}
