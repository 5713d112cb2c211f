// Data-layer stand-in: Simple statistics keep one value per key list; Detailed ones also keep every sample.
package com.alx.data.statistics.annotation;

public enum CollectingType {
	Simple, Detailed
}
