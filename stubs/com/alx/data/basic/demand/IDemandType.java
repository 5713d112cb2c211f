// Data-layer stand-in: a customer demand pattern: the quantity of the n-th order and the date of the next one.
package com.alx.data.basic.demand;

import java.time.LocalDateTime;

public interface IDemandType {
	double getOrderQuantity(int orderIndex);

	/** The date of order {@code orderIndex}, asked at {@code now} (when the previous one was made); null for none. */
	LocalDateTime getOrderDate(int orderIndex, LocalDateTime now);
}
