// Data-layer stand-in: the min-max inventory rule. The inventory position is the stock on hand,
// less what is reserved and backordered, plus what is on its way. When the position is at or below
// min, order up to max.
package com.alx.data.simulation.inventory;

public class MinMaxPolicy implements IInventoryPolicyType {
	private final double min;
	private final double max;

	public MinMaxPolicy(double min, double max) {
		this.min = min;
		this.max = max;
	}

	private static double position(double current, double reserved, double expected, double backordered) {
		return current - reserved + expected - backordered;
	}

	@Override
	public boolean checkInventory(double current, double reserved, double expected, double backordered) {
		double position = position(current, reserved, expected, backordered);
		return position <= min && max - position > 1e-8;
	}

	@Override
	public double replenishmentAmount(double current, double reserved, double expected, double backordered) {
		return Math.max(0, max - position(current, reserved, expected, backordered));
	}
}
