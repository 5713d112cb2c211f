// Data-layer stand-in: marks a facility record that can ship (supplier or site).
package com.alx.data.basic.facility;

public interface ISourceData extends IFacilityData {
}
