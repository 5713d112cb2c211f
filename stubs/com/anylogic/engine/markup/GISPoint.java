/*
 * Engine stand-in: a point on the GIS map. The project only declares fields of this type, so it
 * has no members.
 */
package com.anylogic.engine.markup;

public class GISPoint {
}
