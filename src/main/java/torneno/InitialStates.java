package torneno;

import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.product.Product;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.initial_state.InitialStateEntry;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.model.IStatefulBlock;
import com.alx.data.simulation.model.OrderStatus;
import com.anylogic.engine.Agent;

import java.util.List;
import java.util.Map;

/**
 * Work in progress at the start (the scenario's initial-state entries): each entry becomes an
 * order (an order status) or a production order, handed with its date to the block of its
 * facility that gives its status: a factory line's production, or a shipment generator.
 */
class InitialStates {

	static void handOver() {
		Map<ISourceData, ISourceSim<?>> sources = Main.sources();
		for (InitialStateEntry entry : ALX.getScenario().getPersistables(true, InitialStateEntry.class).filterExcluded()) {
			Agent facility = (Agent) sources.get(entry.getFacility());
			for (IStatefulBlock block : blocks(facility))
				if (block.getStatus_2() == entry.getStatus()) {
					block.take(create(facility, block, entry), entry.getDateType(), entry.getDate());
					break;
				}
		}
	}

	private static List<IStatefulBlock> blocks(Agent facility) {
		if (facility instanceof Factory factory)
			return List.of(factory.productionLineProcessor.production, factory.shipmentGenerator);
		if (facility instanceof DC dc)
			return List.of(dc.shipmentGenerator);
		return List.of(((Supplier) facility).shipmentGenerator);
	}

	/** An order is reserved in its site's stock; a production order is expected stock of its factory. */
	private static Agent create(Agent facility, IStatefulBlock block, InitialStateEntry entry) {
		Product product = entry.getProduct();
		if (!(entry.getStatus() instanceof OrderStatus status)) {
			Factory factory = (Factory) facility;
			ProductionOrder order = new ProductionOrder();
			order.createAndStart(factory);
			order.id = ALX.getProductionOrderId(order);
			order.setProduct(product);
			order.setPolicy(factory.productionOrderSource.getPolicy(product));
			order.setBOM(order.getPolicy().getBom());
			order.setQuantity(entry.getQuantity());
			factory.inventories.plan(product, entry.getQuantity());
			return order;
		}
		Order order = (Order) ((ShipmentGenerator<?>) block).createOrder(product, entry.getQuantity(), (FacilityData) entry.getDestination());
		order.setupID();
		Utils.updateOrderStatus(order, status);
		if (facility instanceof DC dc)
			dc.inventories.reserve(product, entry.getQuantity());
		return order;
	}
}
