package torneno;

import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.batch.SaleBatch;
import com.alx.data.simulation.gate.FacilityGateData;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.model.IDC;
import com.alx.data.simulation.model.IDestinationSim;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.model.OrderStatus;
import com.alx.data.simulation.model.SiteState;
import com.alx.data.simulation.path.Tariff;
import com.alx.data.simulation.path.TariffCalculator;
import com.alx.data.simulation.sourcing.SourcingData;
import com.alx.data.simulation.time_windows.TimeWindow;
import com.alx.data.simulation.time_windows.TimeWindowType;
import com.anylogic.engine.Agent;
import com.anylogic.engine.DynamicEvent;
import com.anylogic.libraries.processmodeling.Delay;
import com.anylogic.libraries.processmodeling.Exit;
import com.anylogic.libraries.processmodeling.SelectOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A distribution centre. Orders placed with it come in (OrderEnter), reserve stock in the order of the
 * site's reserving priority or wait as backorders (BackorderProcessor over Inventories; orders that may
 * not wait, and orders for products it does not stock, are dropped), are picked (outboundProcessing,
 * the products' outbound order processing times) and shipped by the shipping policies, one per vehicle
 * type of the paths leaving its location (ShipmentGenerator, with the fleets of Vehicles). Shipments
 * arriving here (ShipmentEnter) are checked in (inboundProcessing, the inbound order processing times
 * of the orders they bring). Both are loaded or unloaded at the gates (ProcessingAtGates, the shipment
 * processing times); unloading (UnloadShipment) puts the goods into stock, which lets waiting orders
 * go. Every shipment leaves (ShipmentExit) only inside the site's Shipping time windows
 * (TimeWindowProcessing); stock leaves the inventory as its shipment departs. The inventory policies
 * order more (Inventories.onInventoryRequired) through OrderSource, Sourcing and PlaceOrder.
 * DefaultSiteStatistics, Inventories and Vehicles collect the figures; DCData and AuxData hold the
 * site's sale batches, path selection modes and processing times. A Factory extends it.
 */
public class DC extends Agent implements IDC {

	private static final String ORDERS_TABLE = "i18n-StatisticsNames_OrdersTable";

	public SiteData data;
	public Location location;
	/** Open, or closed for good or for a while (see setState). */
	public SiteState state = SiteState.Open;

	public DCData dcData;
	public AuxData auxData;
	public Inventories inventories;
	public Vehicles vehicles;
	public DefaultSiteStatistics statistics;
	// orders placed here
	public OrderEnter<Order> orderEnter;
	public BackorderProcessor backorderProcessor;
	public Exit<Order> droppedOrders;
	public XDelay<Order> outboundProcessing;
	public ShipmentGenerator<Shipment> shipmentGenerator;
	// shipments arriving here
	public ShipmentEnter<Shipment> shipmentEnter;
	public XDelay<Shipment> inboundProcessing;
	// both: gates, then unloading (arriving shipments only), then working hours and departure
	public ProcessingAtGates processingAtGates;
	public SelectOutput<Shipment> ownShipment;
	public UnloadShipment<Shipment, Order> unloadShipment;
	public TimeWindowProcessing workingHours;
	public ShipmentExit<Shipment> shipmentExit;
	// replenishment
	public OrderSource<Order> orderSource;
	public Sourcing<Order> sourcing;
	public PlaceOrder<Order> placeOrder;

	@Override
	public SiteData getData() {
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
		dcData = new DCData(getEngine(), this, null);
		auxData = new AuxData(getEngine(), this, null);
		inventories = new Inventories(getEngine(), this, null) {
			@Override
			public void onInventoryRequired(Product product, double quantity) {
				inventoryRequired(product, quantity);
			}

			@Override
			public void onLoad(Product product) {
				backorderProcessor.updateWaitingOrders(product);
			}

			@Override
			public void onInventoryUpdated(Product product) {
				shipmentGenerator.inventoryChanged(product);
			}

			@Override
			public void onReserve(Product product) {
				check(product, false);
			}

			@Override
			public void onUnload(Product product) {
				check(product, false);
			}

			@Override
			public void onBackorder(Product product) {
				check(product, false);
			}
		};
		vehicles = new Vehicles(getEngine(), this, null);
		statistics = new DefaultSiteStatistics(getEngine(), this, null);
		orderEnter = new OrderEnter<>(getEngine(), this, null);
		backorderProcessor = new BackorderProcessor(getEngine(), this, null) {
			@Override
			public void onStartWaiting(Order order) {
				Utils.updateOrderStatus(order, OrderStatus.Waiting);
				statistics.addCurrentBacklogOrdersStats(1, order.getProduct().getName());
			}

			@Override
			public void onEndWaiting(Order order) {
				statistics.addCurrentBacklogOrdersStats(-1, order.getProduct().getName());
			}

			@Override
			public void onParentExit(Order order) {
				Utils.updateOrderStatus(order, OrderStatus.Reserved);
			}

			@Override
			public void onDrop(Order order) {
				orderDropped(order);
			}
		};
		droppedOrders = new Exit<>(getEngine(), this, null);
		outboundProcessing = new XDelay<Order>(getEngine(), this, null) {
			@Override
			public double delayTime(Order order) {
				return auxData.getOutOrderProcessTime(order) / day();
			}
		};
		shipmentGenerator = new ShipmentGenerator<Shipment>(getEngine(), this, null) {
			@Override
			public Fleet getFleet(VehicleType vehicleType) {
				return vehicles.getFleet(vehicleType);
			}

			@Override
			public double getAvailableInventory(Product product) {
				return inventories.isProductAvailable(product) ? inventories.getAvailableInventory(product) : 0;
			}
		};
		shipmentEnter = new ShipmentEnter<>(getEngine(), this, null);
		inboundProcessing = new XDelay<Shipment>(getEngine(), this, null) {
			@Override
			public double delayTime(Shipment shipment) {
				double time = 0;
				for (IOrder order : shipment.getOrders(DC.this))
					time += auxData.getInOrderProcessTime(order);
				return time / day();
			}
		};
		processingAtGates = new ProcessingAtGates(getEngine(), this, null);
		ownShipment = new SelectOutput<Shipment>(getEngine(), this, null) {
			@Override
			public boolean condition(Shipment shipment) {
				return shipment.getShipper() == DC.this;
			}
		};
		unloadShipment = new UnloadShipment<Shipment, Order>(getEngine(), this, null) {
			@Override
			public void processShipment(Shipment shipment) {
				shipmentUnloaded(shipment);
			}

			@Override
			public void processOrder(Order order) {
				orderArrived(order);
			}
		};
		workingHours = new TimeWindowProcessing(getEngine(), this, null);
		shipmentExit = new ShipmentExit<Shipment>(getEngine(), this, null) {
			@Override
			public void action(Shipment shipment) {
				shipmentDeparts(shipment);
			}
		};
		orderSource = new OrderSource<Order>(getEngine(), this, null) {
			@Override
			public double minSplitRatio(Product product) {
				return inventories.getMinSplitRatio(product);
			}

			@Override
			public void action(IOrder order) {
				ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow((Order) order, Utils.OrderOperations.CREATED, DC.this));
			}
		};
		sourcing = new Sourcing<Order>(getEngine(), this, null) {
			@Override
			public void onDrop(IOrder order) {
				replenishmentDropped(order);
			}
		};
		placeOrder = new PlaceOrder<Order>(getEngine(), this, null) {
			@Override
			public void action(Order order) {
				statistics.calculateOutgoingOrderStatistics(order);
			}
		};
	}

	@Override
	public void doCreate() {
		super.doCreate();
		backorderProcessor.inventory = inventories;
		backorderProcessor.reservingPriorityType = data.getReservingPriority();
		setupProcessing(outboundProcessing, FlowchartObjectType.Order);
		outboundProcessing.orderStatusOnEnter = OrderStatus.Reserved;
		setupProcessing(inboundProcessing, FlowchartObjectType.Shipment);
		processingAtGates.auxData = auxData;
		processingAtGates.siteStatistics = statistics;
		for (FacilityGateData record : ALX.getScenario().getPersistables(true, FacilityGateData.class).filterExcluded())
			if (record.getSite() == data)
				processingAtGates.gateRecords.add(record);
		workingHours.timeWindowType = TimeWindowType.Shipping;
		orderSource.destination = this;
		// orders no source offers are dropped (sink, onDrop) rather than sent to noSource
		sourcing.dropIfNotFound = true;

		dcData.createAsEmbedded();
		auxData.createAsEmbedded();
		inventories.createAsEmbedded();
		vehicles.createAsEmbedded();
		statistics.createAsEmbedded();
		orderEnter.createAsEmbedded();
		backorderProcessor.createAsEmbedded();
		droppedOrders.createAsEmbedded();
		outboundProcessing.createAsEmbedded();
		shipmentGenerator.createAsEmbedded();
		shipmentEnter.createAsEmbedded();
		inboundProcessing.createAsEmbedded();
		processingAtGates.createAsEmbedded();
		ownShipment.createAsEmbedded();
		unloadShipment.createAsEmbedded();
		workingHours.createAsEmbedded();
		shipmentExit.createAsEmbedded();
		orderSource.createAsEmbedded();
		sourcing.createAsEmbedded();
		placeOrder.createAsEmbedded();

		backorderProcessor.parentOrderEnterPort.connect(orderEnter.out_order);
		droppedOrders.in.connect(backorderProcessor.droppedOrderExitPort);
		outboundProcessing.in.connect(backorderProcessor.parentOrderExitPort);
		outboundProcessing.in.connect(backorderProcessor.subOrderExitPort);
		shipmentGenerator.order.connect(outboundProcessing.out);
		processingAtGates.in.connect(shipmentGenerator.shipment);
		inboundProcessing.in.connect(shipmentEnter.out_order);
		processingAtGates.in.connect(inboundProcessing.out);
		ownShipment.in.connect(processingAtGates.out);
		workingHours.in_port.connect(ownShipment.outT);
		unloadShipment.in.connect(ownShipment.outF);
		workingHours.in_port.connect(unloadShipment.out);
		shipmentExit.out_order.connect(workingHours.o);
		sourcing.in.connect(orderSource.out_order);
		placeOrder.out_order.connect(sourcing.out);
	}

	private static void setupProcessing(XDelay<?> processing, FlowchartObjectType objectType) {
		processing.type = Delay.Type.TIMEOUT;
		processing.capacity = 1;
		processing.maximumCapacity = true;
		processing.objectType = objectType;
	}

	@Override
	public void doStart() {
		super.doStart();
		// at time 0, before the inventories' first check: every facility of the scenario exists by then
		new DynamicEvent(this, 0, false) {
			@Override
			public void execute() {
				super.execute();
				onAllFacilitiesStarted();
			}
		};
		statistics.startAsEmbedded();
		dcData.startAsEmbedded();
		auxData.startAsEmbedded();
		inventories.startAsEmbedded();
		vehicles.startAsEmbedded();
		orderEnter.startAsEmbedded();
		backorderProcessor.startAsEmbedded();
		droppedOrders.startAsEmbedded();
		outboundProcessing.startAsEmbedded();
		shipmentGenerator.startAsEmbedded();
		shipmentEnter.startAsEmbedded();
		inboundProcessing.startAsEmbedded();
		processingAtGates.startAsEmbedded();
		ownShipment.startAsEmbedded();
		unloadShipment.startAsEmbedded();
		workingHours.startAsEmbedded();
		shipmentExit.startAsEmbedded();
		orderSource.startAsEmbedded();
		sourcing.startAsEmbedded();
		placeOrder.startAsEmbedded();
	}

	@Override
	public void onStartup() {
		super.onStartup();
		ALX.register(this);
		Scenario scenario = ALX.getScenario();
		// the collectors of inventories and vehicles were initialised when they started
		auxData.init(data, scenario, Main.destinations());
		vehicles.init(data, scenario);
		initInventories(scenario);
		Main.shipOnArrival(shipmentGenerator, location);
		List<TimeWindow> windows = new ArrayList<>();
		for (TimeWindow window : scenario.getPersistables(true, TimeWindow.class).filterExcluded())
			if (window.getFacility() == data)
				windows.add(window);
		workingHours.setWindows(windows);
		workingHours.initAndRun();
	}

	/**
	 * One Inventory per product of the site's inventory policies (the first policy of a product gives its
	 * initial stock; periodStarted gives it the policy of each period), with an empty supply history;
	 * each periodic policy checks from the start on.
	 */
	private void initInventories(Scenario scenario) {
		inventories.init(data, scenario);
		for (InventoryPolicy policy : inventories.allData) {
			for (Product product : policy.getProducts().list()) {
				if (inventories.inventories.containsKey(product))
					continue;
				inventories.inventories.put(product, new Inventory(this, product, policy, policy.getInitialStock()));
				inventories.historySupply.put(product, new ArrayList<>());
				inventories.dailySupply.put(product, 0.0);
			}
			if (policy.isPeriodic())
				inventories.add_InventoryPeriodicCheck(policy).event.restart(0);
		}
	}

	/**
	 * A period begins: the time windows valid now are rebuilt, and each inventory holds the first
	 * policy given for its product in the current period (none if none is given).
	 */
	public void periodStarted() {
		workingHours.initAndRun();
		for (Inventory inventory : inventories.inventories.values())
			inventory.setPolicy(inventories.allData.stream().filter(p -> p.getProducts().list().contains(inventory.product)
					&& p.getTimePeriod().contains(ALX.currentPeriod())).findFirst().orElse(null));
	}

	/**
	 * At time 0, once every facility has started and the first period has begun: sourcing, facility
	 * data, site statistics and the opening costs.
	 */
	protected void onAllFacilitiesStarted() {
		Map<ISourceData, ISourceSim<?>> sources = Main.sources();
		Map<IDestinationData, IDestinationSim<?>> destinations = Main.destinations();
		for (SourcingData record : ALX.getScenario().getPersistables(true, SourcingData.class).filterExcluded()) {
			if (record.getDestination() != data)
				continue;
			sourcing.allSourcingData.add(record);
			for (Product product : record.getProduct().list())
				sourcing.sourcingPolicies.put(product, record.getCustomTypeInstance(sources));
		}
		dcData.init(data, ALX.getScenario(), sources, destinations);
		statistics.init(data, ALX.getScenario(), sources, destinations);
		statistics.collectOtherCosts = true;
		statistics.addInitialCosts();
	}

	// ---------------------------------------------------------------- orders placed here

	@Override
	public void processOrder(IOrder order) {
		Order o = (Order) order;
		statistics.calculateIncomingOrderStatistics(order);
		ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow(o, Utils.OrderOperations.RECEIVED, this));
		attachSaleBatch(dcData, o);
		if (inventories.isProductAvailable(order.getProduct()))
			orderEnter.takeOrder(order);
		else
			orderDropped(o);
	}

	/** An order received without a sale batch takes the receiving facility's batch of the current period, if any. */
	static void attachSaleBatch(DCData dcData, Order order) {
		List<SaleBatch> batches = dcData.getBatches(order.getProduct());
		if (order.getBatch() == null && !batches.isEmpty())
			order.setBatch(batches.get(0));
	}

	/** The order is not served here (not stocked, or short and not allowed to wait); its destination sees it expire. */
	private void orderDropped(Order order) {
		String product = order.getProduct().getName();
		String destination = order.getDestination().getData().getName();
		statistics.addOrdersLostStats(1, product, destination);
		statistics.addProductsLostStats(order.getQuantity(), order.getProduct(), product, destination);
		ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow(order, Utils.OrderOperations.DROPPED, this));
	}

	/** A shipment leaving: one of this site (its stock leaves the inventory now) or one unloaded here. */
	private void shipmentDeparts(Shipment shipment) {
		addProcessingCosts(statistics.processingCostOutput_xjal, data, shipment, false);
		if (shipment.getShipper() != this || shipment.destinationIndex != 0)
			return;
		for (IOrder order : shipment.getOrders()) {
			Product product = order.getProduct();
			if (inventories.isProductAvailable(product)) {
				inventories.unload(product, order.getQuantity());
				inventories.dailySupply.merge(product, order.getQuantity(), Double::sum);
			}
			ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow((Order) order, shipment, Utils.OrderOperations.SENT, this));
		}
		statistics.calculateDepartedShipmentStatistics(shipment, dcData.getPathSelectionMode(shipment.getAllDestinations().get(0)));
		vehicles.calculateDepartedShipmentQuantitiesStatistics(shipment, shipment.getCurrentPath());
	}

	@Override
	public void shipmentReturned(IShipment shipment) {
		vehicles.shipmentReturned(shipment);
		shipmentGenerator.vehicleReturned(shipment.getVehicleType());
	}

	// ---------------------------------------------------------------- stock arriving, replenishment

	@Override
	public void processShipment(IShipment shipment) {
		addProcessingCosts(statistics.processingCostInput_xjal, data, shipment, true);
		shipmentEnter.takeShipment(shipment);
	}

	/** A shipment is unloaded here, before UnloadShipment delivers the orders it brings. */
	private void shipmentUnloaded(Shipment shipment) {
		statistics.calculateIncomingShipmentStatistics(shipment.getOrders(this));
		for (IOrder order : shipment.getOrders(this)) {
			ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow((Order) order, shipment, Utils.OrderOperations.DELIVERED, this));
			// at the purchase price (the batch's, else the product's manufacturing price)
			boolean batchPrice = order.getBatch() != null && order.getBatch().getPricePerUnit() > 1e-19;
			addTariffs(statistics.tariff_xjal, order, batchPrice ? order.getBatch().getPricePerUnit() : order.getProduct().getMfgPrice(),
					batchPrice ? order.getBatch().getCostUnit() : order.getProduct().getCostUnit());
		}
	}

	/** What ShipmentEnter (inbound) or ShipmentExit (outbound) charges the facility for the shipment's orders, by product. */
	static void addProcessingCosts(StatisticsDataAgent collector, FacilityData facility, IShipment shipment, boolean inbound) {
		for (IOrder order : shipment.getOrders())
			collector.addValue(order.getQuantity() * ALX.statistics().getProcessingCost(facility, order.getProduct(), ALX.currentPeriod(), inbound),
					ALX.statistics().getStatisticsUnit("i18n-StatisticsNames_TotalCosts"), order.getProduct().getName());
	}

	/** The tariffs the order's destination pays on its arrival at that unit price, by product and source. */
	static void addTariffs(StatisticsDataAgent collector, IOrder order, double price, MeasurementUnit priceUnit) {
		for (Tariff t : ALX.statistics().getTariffs(order.getShipper().getLocation().getLocation(),
				order.getDestination().getLocation().getLocation(), order.getProduct())) {
			double tariff = TariffCalculator.getTariffRate(t, order.getProduct(), order.getQuantity(), price, priceUnit, ALX.getScenario().getUnitConverter());
			if (tariff > 1e-18)
				collector.addValue(tariff, t.getCostUnit(), order.getProduct().getName(), order.getShipper().getData().getName());
		}
	}

	/** An order of this site is unloaded: its goods go into stock. */
	private void orderArrived(Order order) {
		if (inventories.isProductAvailable(order.getProduct()))
			inventories.load(order.getProduct(), order.getQuantity());
	}

	/**
	 * An inventory policy asks for more of the product: the quantity is expected from now on and ordered
	 * from the source that sourcing picks. A Factory produces it instead where it can.
	 */
	protected void inventoryRequired(Product product, double quantity) {
		planInventory(product, quantity);
		orderSource.createOrder(product, quantity);
	}

	/** No source offers the product: the quantity is no longer expected. */
	private void replenishmentDropped(IOrder order) {
		inventories.plan(order.getProduct(), -order.getQuantity());
		ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow((Order) order, Utils.OrderOperations.DROPPED, this));
	}

	@Override
	public void planInventory(Product product, double quantity) {
		inventories.plan(product, quantity);
	}

	/** This site's orders carry no due time; the order is still delivered when it comes. */
	@Override
	public void onOrderExpired(IOrder order) {
	}

	// ---------------------------------------------------------------- site state

	/**
	 * Opens or closes the site: closed for a while, shipments wait until it opens again; closed for good,
	 * none leaves any more. Closing counts the closure costs.
	 */
	public void setState(SiteState newState) {
		if (newState == state)
			return;
		state = newState;
		workingHours.onSiteStateChange(newState);
		if (newState == SiteState.Closed)
			statistics.addClosureCosts();
	}

	@Override
	public String toString() {
		return data == null ? super.toString() : data.getName();
	}
}
