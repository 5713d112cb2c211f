/*
 * Engine stand-in (process blocks): an agent that works as a unit of a ResourcePool (it carries a
 * ResourceUnitExtension).
 */
package com.anylogic.libraries.processmodeling;

public interface IResourceUnit {
}
