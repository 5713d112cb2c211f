// Data-layer stand-in: marks a facility's vehicle (fleet) block.
package com.alx.data.simulation.model;

public interface IVehicles {
}
