// Data-layer stand-in: a simulated customer.
package com.alx.data.simulation.model;

import com.alx.data.basic.facility.CustomerData;

public interface ICustomer extends IDestinationSim<CustomerData> {
}
