// Data-layer stand-in: marks a facility's inventory block.
package com.alx.data.simulation.model;

public interface IInventory {
}
