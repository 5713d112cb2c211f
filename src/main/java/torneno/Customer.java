package torneno;

import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.ICustomer;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.model.OrderStatus;
import com.alx.data.simulation.sourcing.SourcingData;
import com.anylogic.engine.Agent;

import java.util.Map;

/**
 * A customer: its demand records make orders (Demand), each order gets a source by the customer's
 * sourcing records (Sourcing; an order no source offers is dropped) and is placed with that source
 * (PlaceOrder). Shipments arriving here (ShipmentEnter) are unloaded (UnloadShipment, which delivers
 * this customer's orders) and sent on (ShipmentExit). DefaultCustomerStatistics counts ordered,
 * dropped, delivered and expired orders, lead times and revenue.
 */
public class Customer extends Agent implements ICustomer {

	private static final String ORDERS_TABLE = "i18n-StatisticsNames_OrdersTable";

	public CustomerData data;
	public Location location;

	public Demand<Order> demand;
	public Sourcing<Order> sourcing;
	public PlaceOrder<Order> placeOrder;
	public ShipmentEnter<Shipment> shipmentEnter;
	public UnloadShipment<Shipment, Order> unloadShipment;
	public ShipmentExit<Shipment> shipmentExit;
	public DefaultCustomerStatistics statistics;

	/** The shipment being unloaded here (UnloadShipment names it before it delivers its orders). */
	private Shipment unloading;

	@Override
	public CustomerData getData() {
		return data;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis();
	}

	private void instantiateBaseStructureThis() {
		demand = new Demand<Order>(getEngine(), this, null) {
			@Override
			public Agent newOrder() {
				return newDemandOrder();
			}

			@Override
			public void onAtExit(Order order) {
				orderCreated(order);
			}
		};
		sourcing = new Sourcing<Order>(getEngine(), this, null) {
			@Override
			public void onDrop(IOrder order) {
				orderDropped(order);
			}
		};
		placeOrder = new PlaceOrder<>(getEngine(), this, null);
		shipmentEnter = new ShipmentEnter<>(getEngine(), this, null);
		unloadShipment = new UnloadShipment<Shipment, Order>(getEngine(), this, null) {
			@Override
			public void processShipment(Shipment shipment) {
				unloading = shipment;
			}

			@Override
			public void processOrder(Order order) {
				orderDelivered(unloading, order);
			}
		};
		shipmentExit = new ShipmentExit<>(getEngine(), this, null);
		statistics = new DefaultCustomerStatistics(getEngine(), this, null);
	}

	@Override
	public void doCreate() {
		super.doCreate();
		// orders for which no source is found are dropped (sink) rather than sent to noSource
		sourcing.dropIfNotFound = true;
		demand.createAsEmbedded();
		sourcing.createAsEmbedded();
		placeOrder.createAsEmbedded();
		shipmentEnter.createAsEmbedded();
		unloadShipment.createAsEmbedded();
		shipmentExit.createAsEmbedded();
		statistics.createAsEmbedded();
		sourcing.in.connect(demand.out_order);
		placeOrder.out_order.connect(sourcing.out);
		unloadShipment.in.connect(shipmentEnter.out_order);
		shipmentExit.out_order.connect(unloadShipment.out);
	}

	@Override
	public void doStart() {
		super.doStart();
		statistics.startAsEmbedded();
		demand.startAsEmbedded();
		sourcing.startAsEmbedded();
		placeOrder.startAsEmbedded();
		shipmentEnter.startAsEmbedded();
		unloadShipment.startAsEmbedded();
		shipmentExit.startAsEmbedded();
	}

	@Override
	public void onStartup() {
		super.onStartup();
		ALX.register(this);
		// sources are created (and registered) before the customers that source from them
		Map<ISourceData, ISourceSim<?>> sources = Main.sources();
		for (SourcingData record : ALX.getScenario().getPersistables(true, SourcingData.class).filterExcluded()) {
			if (record.getDestination() != data)
				continue;
			sourcing.allSourcingData.add(record);
			sourcing.sourcingPolicies.put(record.getProduct(), record.getCustomTypeInstance(sources));
		}
		for (DemandData record : ALX.getScenario().getPersistables(true, DemandData.class).filterExcluded()) {
			if (record.getCustomer() != data)
				continue;
			DemandGenerator<Order> generator = demand.add_demandGenerator();
			generator.product = record.getProduct();
			generator.backorderBehavior = record.getBackorderBehavior();
			generator.demand = record.getCustomTypeInstance();
			generator.eltDays = record.getEltDays();
			generator.pricePerUnit = record.getProduct().getPrice();
			generator.priceUnit = record.getProduct().getCostUnit();
			generator.timePeriod = record.getTimePeriod();
			generator.minSplitRatio = record.getMinSplitRatio();
			demand.tails.putIfAbsent(record.getProduct(), 0.0);
			statistics.products.add(record.getProduct());
			// the generator's event is user-driven: its first firing is at the start
			generator.event.restart(0);
		}
	}

	/** The demand's orders are this customer's orders. */
	private Agent newDemandOrder() {
		Order order = new Order();
		order.setDestination(this);
		return order;
	}

	/** An order with a positive quantity left the demand for sourcing. */
	private void orderCreated(Order order) {
		String product = order.getProduct().getName();
		statistics.orders.addValue(1, product);
		statistics.orderedProducts.addValue(order.getQuantity(), order.getProduct(), product);
		ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow(order, Utils.OrderOperations.CREATED, this));
	}

	/** No source offers the order's product: the order is dropped (the sink destroys it). */
	private void orderDropped(IOrder order) {
		String product = order.getProduct().getName();
		statistics.droppedOrders.addValue(1, product, sourceName(order));
		statistics.droppedProducts.addValue(order.getQuantity(), order.getProduct(), product, sourceName(order));
		ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow((Order) order, Utils.OrderOperations.DROPPED, this));
	}

	/**
	 * Counts an order (or a part of a split order) the shipment brings here, just before
	 * UnloadShipment marks it delivered. A split order counts as one order when its last part
	 * arrives; its products count part by part.
	 */
	private void orderDelivered(Shipment shipment, Order order) {
		String product = order.getProduct().getName();
		String source = sourceName(order);
		double quantity = order.getQuantity();
		boolean inTime = time() <= order.getDueTime() + 1e-9;
		statistics.totalProducts.addValue(quantity, order.getProduct(), product);
		if (inTime) {
			statistics.inTimeProducts.addValue(quantity, order.getProduct(), product, source);
			statistics.succsessfulOrdersSize.addValue(quantity, order.getProduct(), product, source);
		} else {
			statistics.delayedProducts.addValue(quantity, order.getProduct(), product, source);
		}
		// at the seller's sale price: its sale batch's when it has one, as the seller books its revenue
		boolean batchPrice = order.getBatch() != null && order.getBatch().getPricePerUnit() >= 1e-8;
		double price = batchPrice ? order.getBatch().getPricePerUnit() : order.getPricePerUnit();
		MeasurementUnit priceUnit = batchPrice ? order.getBatch().getCostUnit() : order.getPriceUnit();
		statistics.customerRevenue.addValue(quantity * price, priceUnit, product);
		DC.addTariffs(statistics.tariff_xjal, order, price, priceUnit);
		ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow(order, shipment, Utils.OrderOperations.DELIVERED, this));
		if (order.isSuborder() && !order.getParentOrder().getSuborders().stream()
				.allMatch(part -> part == order || part.getStatus() == OrderStatus.Delivered))
			return;
		statistics.totalOrders.addValue(1, product);
		if (inTime) {
			statistics.inTimeOrders.addValue(1, product, source);
			statistics.successfulOrders.addValue(1, product, source);
		} else {
			statistics.delayedOrders.addValue(1, product, source);
		}
		MeasurementUnit leadTimeUnit = statistics.leadTimeByProduct_xjal.getUnit();
		double leadTimeDays = time() - order.getCreationTime();
		statistics.addLeadTimeByProductStats(ALX.getScenario().getUnitConverter().convertFromDays(leadTimeDays, leadTimeUnit),
				leadTimeUnit, product, source);
	}

	/**
	 * An order of this customer reached its due time undelivered: it counts as unsuccessful. It is not
	 * dropped: wherever it is (waiting at its source, backordered, on its way) it is still delivered,
	 * late, and then counts as delayed.
	 */
	@Override
	public void onOrderExpired(IOrder order) {
		String product = order.getProduct().getName();
		statistics.unsuccessfulOrders.addValue(1, product, sourceName(order));
		statistics.unsuccsessfulOrdersSize.addValue(order.getQuantity(), order.getProduct(), product, sourceName(order));
	}

	@Override
	public void processShipment(IShipment shipment) {
		shipmentEnter.takeShipment(shipment);
	}

	private static String sourceName(IOrder order) {
		return order.getShipper() == null ? "-" : order.getShipper().getData().getName();
	}

	@Override
	public String toString() {
		return data == null ? super.toString() : data.getName();
	}
}
