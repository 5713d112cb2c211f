// Data-layer stand-in: the sourcing policy "the closest source": the order's shipper becomes the
// source nearest to the order's destination (great-circle distance). Without sources the order keeps
// no shipper.
package com.alx.data.simulation.sourcing;

import java.util.List;

import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.path.PathData;

public class ClosestSourceSourcing implements ISourcingType {
	private final List<? extends ISourceSim<?>> sources;

	/** @param sources the sources that offer the product */
	public ClosestSourceSourcing(List<? extends ISourceSim<?>> sources) {
		this.sources = List.copyOf(sources);
	}

	@Override
	public List<? extends IOrder> applySourcing(IOrder order) {
		ISourceSim<?> best = null;
		double bestDistance = Double.POSITIVE_INFINITY;
		for (ISourceSim<?> source : sources) {
			double d = PathData.distanceKM(source.getLocation(), order.getDestination().getLocation());
			if (d < bestDistance) {
				best = source;
				bestDistance = d;
			}
		}
		if (best != null)
			order.setShipper(best);
		return List.of(order);
	}
}
