// Data-layer stand-in: marks a facility record that can receive (customer or site).
package com.alx.data.basic.facility;

public interface IDestinationData extends IFacilityData {
}
