// Data-layer stand-in: a simulated factory: a site that also produces.
package com.alx.data.simulation.model;

public interface IFactory extends IDC {
}
