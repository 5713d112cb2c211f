/*
 * Engine stand-in: the map shape of a GIS space; the stand-in draws no map, so none exists.
 */
package com.anylogic.engine;

public abstract class AbstractShapeGISMap {
}
