// Data-layer stand-in: a sourcing record: which sources may supply a product to a destination.
package com.alx.data.simulation.sourcing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.product.Product;
import com.alx.data.simulation.model.ISourceSim;

public class SourcingData extends Persistable {
	private final IDestinationData destination;
	private final Product product;
	private final List<ISourceData> sources;

	public SourcingData(IDestinationData destination, Product product, List<? extends ISourceData> sources) {
		this.destination = destination;
		this.product = product;
		this.sources = List.copyOf(sources);
	}

	public IDestinationData getDestination() {
		return destination;
	}

	public Product getProduct() {
		return product;
	}

	/** The policy of this record (the closest of its sources), over the simulated sources of the records. */
	public ISourcingType getCustomTypeInstance(Map<ISourceData, ISourceSim<?>> sourcesMap) {
		List<ISourceSim<?>> sims = new ArrayList<>();
		for (ISourceData s : sources)
			if (sourcesMap.get(s) != null)
				sims.add(sourcesMap.get(s));
		return new ClosestSourceSourcing(sims);
	}
}
