// Data-layer stand-in: marks a facility record (customer, supplier or site).
package com.alx.data.basic.facility;

public interface IFacilityData {
}
