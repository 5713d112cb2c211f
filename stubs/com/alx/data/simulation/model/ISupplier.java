// Data-layer stand-in: a simulated supplier.
package com.alx.data.simulation.model;

import com.alx.data.basic.facility.SupplierData;

public interface ISupplier extends ISourceSim<SupplierData> {
}
