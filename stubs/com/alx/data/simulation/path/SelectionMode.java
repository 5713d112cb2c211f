// Data-layer stand-in: how a source picks among its paths to a destination.
package com.alx.data.simulation.path;

public enum SelectionMode {
}
