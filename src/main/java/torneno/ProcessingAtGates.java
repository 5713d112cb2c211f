package torneno;

import com.alx.data.simulation.gate.FacilityGateData;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.experiment.simulation.ALX;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.DynamicEvent;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Port;
import com.anylogic.libraries.processmodeling.Delay;
import com.anylogic.libraries.processmodeling.ResourcePool;
import com.anylogic.libraries.processmodeling.Wait;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Site block that loads and unloads shipment vehicles at the site's gates; DetachVehicles,
 * PickupVehicles and StatisticsDataAgent look it up as their owner. A shipment entering at in is
 * split into its vehicles (DetachVehicles: one Vehicle per vehicle of the shipment, carrying its part
 * of the orders handled here). Each vehicle waits (waitForGate, first come first served) until it
 * seizes a Gate from one of the gate pools (one ResourcePool per gate record of the site; a site
 * without gate records needs no gate), is loaded or unloaded there (atGate) for its equal share of
 * the shipment's processing time, releases the gate and rejoins its shipment (PickupVehicles), which
 * leaves at out once its last vehicle is done. Shipments of the owning facility are loaded, the
 * others unloaded. Vehicle times and gate busy/idle counts go to siteStatistics.
 */
public class ProcessingAtGates extends Agent {

	/** The site's gate records; set before the block is created. */
	public List<FacilityGateData> gateRecords = new ArrayList<>();
	/** Gives the shipments' loading and unloading times (none when null). */
	public AuxData auxData;
	/** Receives the vehicle times and gate figures (none when null). */
	public DefaultSiteStatistics siteStatistics;

	/** One pool per gate record, made at startup. */
	public List<ResourcePool<Gate>> gatePools = new ArrayList<>();
	/** Vehicles in waitForGate, in arrival order. */
	private final LinkedList<Vehicle> waiting = new LinkedList<>();

	public DetachVehicles detachVehicles;
	public Wait<Vehicle> waitForGate;
	public Delay<Vehicle> atGate;
	public PickupVehicles pickupVehicles;

	/** Shipments come in here and leave at out. */
	public Port<Object, Object> in = new Port<>(this);
	public Port<Object, Object> out = new Port<>(this);

	public ProcessingAtGates(Engine engine, Agent owner, AgentList<? extends ProcessingAtGates> ownerPopulation) {
		super(engine, owner, ownerPopulation);
		instantiateBaseStructureThis();
	}

	private void instantiateBaseStructureThis() {
		detachVehicles = new DetachVehicles(getEngine(), this, null) {
			@Override
			public List<Vehicle> vehicles(Shipment shipment) {
				return makeVehicles(shipment);
			}

			@Override
			public void onShipmentEnter(Shipment shipment) {
				ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ShipmentsSchedule", Utils.getShipmentScheduleRow(shipment,
						date(), isLoading(shipment) ? Utils.ShipmentActions.LOADING : Utils.ShipmentActions.UNLOADING));
			}
		};
		waitForGate = new Wait<Vehicle>(getEngine(), this, null) {
			@Override
			public void onEnter(Vehicle vehicle) {
				waiting.add(vehicle);
				serveWaiting();
			}
		};
		atGate = new Delay<Vehicle>(getEngine(), this, null) {
			@Override
			public double delayTime(Vehicle vehicle) {
				return DAY.convertTo(processingTime(vehicle) / day(), SECOND);
			}

			@Override
			public void onEnter(Vehicle vehicle, double delayTime) {
				vehicle.processStartTime = time();
			}

			@Override
			public void onAtExit(Vehicle vehicle) {
				vehicleDone(vehicle);
			}
		};
		pickupVehicles = new PickupVehicles(getEngine(), this, null);
	}

	@Override
	public void doCreate() {
		super.doCreate();
		waitForGate.maximumCapacity = true;
		atGate.type = Delay.Type.TIMEOUT;
		atGate.maximumCapacity = true;
		detachVehicles.createAsEmbedded();
		waitForGate.createAsEmbedded();
		atGate.createAsEmbedded();
		pickupVehicles.createAsEmbedded();
		in.map(detachVehicles.order);
		out.map(pickupVehicles.shipment);
		pickupVehicles.order.connect(detachVehicles.shipment);
		waitForGate.in.connect(detachVehicles.outVehicles);
		atGate.in.connect(waitForGate.out);
		pickupVehicles.inVehicles.connect(atGate.out);
	}

	@Override
	public void doStart() {
		super.doStart();
		detachVehicles.startAsEmbedded();
		waitForGate.startAsEmbedded();
		atGate.startAsEmbedded();
		pickupVehicles.startAsEmbedded();
	}

	@Override
	public void onStartup() {
		super.onStartup();
		for (FacilityGateData record : gateRecords) {
			ResourcePool<Gate> pool = new ResourcePool<>(getEngine(), this, null);
			pool.createAsEmbedded();
			pool.startAsEmbedded();
			for (int i = 0; i < record.getNumberOfGates(); i++) {
				Gate gate = new Gate(record);
				gate.createAndStart(this);
				pool.addUnit(gate);
			}
			gatePools.add(pool);
		}
		// the first figures once the run (and its first period) has begun
		new DynamicEvent(this, 0, false) {
			@Override
			public void execute() {
				super.execute();
				if (siteStatistics != null)
					gatePools.forEach(siteStatistics::updateGatesStatistics);
			}
		};
	}

	/** The facility this block works for. */
	private IFacility<?> facility() {
		return Utils.getOwner(this, IFacility.class);
	}

	/** A shipment of the owning facility is loaded here, any other one unloaded. */
	public boolean isLoading(Shipment shipment) {
		return shipment.getShipper() == facility();
	}

	/** One vehicle per vehicle of the shipment, the orders handled here shared out over them in turn. */
	private List<Vehicle> makeVehicles(Shipment shipment) {
		List<Vehicle> vehicles = new ArrayList<>();
		for (int i = 0; i < Math.max(1, shipment.getNVehicles()); i++)
			vehicles.add(new Vehicle(shipment, shipment.getVehicleType(), shipment.getNextDestination()));
		List<IOrder> orders = isLoading(shipment) ? shipment.getOrders() : shipment.getOrders(facility());
		int v = 0;
		for (IOrder order : orders) {
			double left = order.getQuantity();
			while (left > 1e-9) {
				Vehicle vehicle = vehicles.get(v);
				// the last vehicle takes whatever is left
				double part = v == vehicles.size() - 1 ? left
						: vehicle.canCarry(order.getProduct()) ? Math.min(left, vehicle.getAvailableUnits(order.getProduct())) : 0;
				if (part > 1e-9) {
					vehicle.load(order.getProduct(), part);
					left -= part;
				}
				if (left > 1e-9)
					v++;
			}
		}
		return vehicles;
	}

	/** The vehicle's equal share (in model time) of its shipment's loading or unloading time. */
	public double processingTime(Vehicle vehicle) {
		if (auxData == null)
			return 0;
		Shipment shipment = vehicle.shipment;
		double total = isLoading(shipment) ? auxData.getOutShipmentProcessTime(shipment) : auxData.getInShipmentProcessTime(shipment);
		return total / Math.max(1, shipment.getNVehicles());
	}

	/** Lets waiting vehicles through, in arrival order, while they find a free gate. */
	private void serveWaiting() {
		while (!waiting.isEmpty() && seizeGate(waiting.peek()))
			waitForGate.free(waiting.poll());
	}

	private boolean seizeGate(Vehicle vehicle) {
		if (gatePools.isEmpty())
			return true;
		for (ResourcePool<Gate> pool : gatePools) {
			Gate gate = pool.seize(vehicle);
			if (gate != null) {
				vehicle.gatePool = pool;
				vehicle.gate = gate;
				if (siteStatistics != null)
					siteStatistics.updateGatesStatistics(pool);
				return true;
			}
		}
		return false;
	}

	/** The vehicle is loaded or unloaded: its time is recorded and its gate goes to the next one waiting. */
	private void vehicleDone(Vehicle vehicle) {
		if (siteStatistics != null)
			siteStatistics.addVehilceProcessingStatistics(vehicle, isLoading(vehicle.shipment));
		if (vehicle.gate != null) {
			vehicle.gatePool.release(vehicle.gate);
			if (siteStatistics != null)
				siteStatistics.updateGatesStatistics(vehicle.gatePool);
			vehicle.gate = null;
		}
		serveWaiting();
	}
}
