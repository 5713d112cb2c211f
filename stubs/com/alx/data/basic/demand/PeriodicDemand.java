// Data-layer stand-in: the demand pattern "a fixed quantity every N days".
package com.alx.data.basic.demand;

import java.time.Duration;
import java.time.LocalDateTime;

public class PeriodicDemand implements IDemandType {
	private final double quantity;
	private final double intervalDays;

	public PeriodicDemand(double quantity, double intervalDays) {
		if (!(intervalDays > 0))
			throw new IllegalArgumentException("intervalDays must be positive: " + intervalDays);
		this.quantity = quantity;
		this.intervalDays = intervalDays;
	}

	@Override
	public double getOrderQuantity(int orderIndex) {
		return quantity;
	}

	@Override
	public LocalDateTime getOrderDate(int orderIndex, LocalDateTime now) {
		return now.plus(Duration.ofMillis(Math.round(intervalDays * 86_400_000L)));
	}
}
