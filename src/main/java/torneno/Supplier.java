package torneno;

import com.alx.data.basic.facility.SupplierData;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.ISupplier;
import com.anylogic.engine.Agent;
import com.anylogic.engine.DynamicEvent;

/**
 * A supplier: orders placed with it come in (OrderEnter) and wait in the ShipmentGenerator until its
 * shipping policies (one per vehicle type of the paths leaving its location) ship them with vehicles
 * of its fleets (Vehicles); the shipments leave through ShipmentExit. A shipment that comes back
 * hands its vehicles back. DefaultSupplierStatistics counts incoming orders and departed shipments;
 * DCData holds the supplier's sale batches.
 */
public class Supplier extends Agent implements ISupplier {

	private static final String ORDERS_TABLE = "i18n-StatisticsNames_OrdersTable";

	public SupplierData data;
	public Location location;

	public OrderEnter<Order> orderEnter;
	public ShipmentGenerator<Shipment> shipmentGenerator;
	public ShipmentExit<Shipment> shipmentExit;
	public Vehicles vehicles;
	public DefaultSupplierStatistics statistics;
	public DCData dcData;

	@Override
	public SupplierData getData() {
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
		orderEnter = new OrderEnter<>(getEngine(), this, null);
		shipmentGenerator = new ShipmentGenerator<Shipment>(getEngine(), this, null) {
			@Override
			public Fleet getFleet(VehicleType vehicleType) {
				return vehicles.getFleet(vehicleType);
			}
		};
		shipmentExit = new ShipmentExit<Shipment>(getEngine(), this, null) {
			@Override
			public void action(Shipment shipment) {
				shipmentDeparts(shipment);
			}
		};
		vehicles = new Vehicles(getEngine(), this, null);
		statistics = new DefaultSupplierStatistics(getEngine(), this, null);
		dcData = new DCData(getEngine(), this, null);
	}

	@Override
	public void doCreate() {
		super.doCreate();
		orderEnter.createAsEmbedded();
		shipmentGenerator.createAsEmbedded();
		shipmentExit.createAsEmbedded();
		vehicles.createAsEmbedded();
		statistics.createAsEmbedded();
		dcData.createAsEmbedded();
		shipmentGenerator.order.connect(orderEnter.out_order);
		shipmentExit.out_order.connect(shipmentGenerator.shipment);
	}

	@Override
	public void doStart() {
		super.doStart();
		// at time 0, once the first period has begun: the sale batches, the starting figures, the opening costs and CO2
		new DynamicEvent(this, 0, false) {
			@Override
			public void execute() {
				super.execute();
				statistics.init(data, ALX.getScenario(), Main.sources(), Main.destinations());
				dcData.init(data, ALX.getScenario(), Main.sources(), Main.destinations());
				statistics.addInitialCosts();
				statistics.addInitialCO2();
				statistics.collectOtherCO2 = true;
			}
		};
		statistics.startAsEmbedded();
		dcData.startAsEmbedded();
		vehicles.startAsEmbedded();
		orderEnter.startAsEmbedded();
		shipmentGenerator.startAsEmbedded();
		shipmentExit.startAsEmbedded();
	}

	@Override
	public void onStartup() {
		super.onStartup();
		ALX.register(this);
		// the collectors of vehicles and statistics were initialised when they started
		vehicles.init(data, ALX.getScenario());
		Main.shipOnArrival(shipmentGenerator, location);
	}

	@Override
	public void processOrder(IOrder order) {
		statistics.calculateIncomingOrderStatistics(order);
		ALX.statistics().addCustomTableRow(ORDERS_TABLE, Utils.getOrdersTableRow((Order) order, Utils.OrderOperations.RECEIVED, this));
		DC.attachSaleBatch(dcData, (Order) order);
		orderEnter.takeOrder(order);
	}

	/** A shipment made here is leaving (ShipmentExit, before it departs). */
	private void shipmentDeparts(Shipment shipment) {
		DC.addProcessingCosts(statistics.processingCostOutput_xjal, data, shipment, false);
		statistics.calculateDepartedShipmentStatistics(shipment, null);
		vehicles.calculateDepartedShipmentQuantitiesStatistics(shipment, shipment.getCurrentPath());
		for (IOrder order : shipment.getOrders())
			ALX.statistics().addCustomTableRow(ORDERS_TABLE,
					Utils.getOrdersTableRow((Order) order, shipment, Utils.OrderOperations.SENT, this));
	}

	/** A shipment of this supplier came back: its vehicles are free again. */
	@Override
	public void shipmentReturned(IShipment shipment) {
		vehicles.shipmentReturned(shipment);
		shipmentGenerator.vehicleReturned(shipment.getVehicleType());
	}

	@Override
	public String toString() {
		return data == null ? super.toString() : data.getName();
	}
}
