package torneno;

import com.alx.data.DateUtils;
import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.facility.LocationData;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.facility.SupplierData;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.event.Event;
import com.alx.data.simulation.model.IDestinationSim;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.path.PathData;
import com.alx.data.simulation.shipping.ShipOnArrivalPolicy;
import com.alx.data.statistics.CustomTableColumnMeta;
import com.alx.data.statistics.CustomTableData;
import com.alx.data.statistics.annotation.ALXStatistics;
import com.alx.data.statistics.annotation.CustomTable;
import com.anylogic.engine.Agent;
import com.anylogic.engine.DynamicEvent;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.markup.GISRoute;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Root agent: follows the scenario's periods, builds the locations, the paths between them and one
 * facility agent per facility record, and initialises every statistics collector that registers
 * with it.
 */
public class Main extends Agent implements IStatisticsRegistrator {

	public PeriodManager periodManager;
	public LinkedHashMap<LocationData, Location> locations = new LinkedHashMap<>();
	public List<Agent> facilities = new ArrayList<>();
	/** The period whose time windows and inventory policies the sites hold. */
	private TimePeriod sitesPeriod;

	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		periodManager = new PeriodManager(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void onPeriodStart(TimePeriod p) {
				periodStarted();
			}

			// a period's end is seen only after the events already due at that moment: the period that holds
			// the new day may begin here rather than at its own start event
			@Override
			public void onPeriodEnd(TimePeriod p) {
				periodStarted();
			}
		};
	}

	@Override
	public void doCreate() {
		super.doCreate();
		periodManager.createAsEmbedded();
	}

	@Override
	public void doStart() {
		super.doStart();
		periodManager.startAsEmbedded();
	}

	@Override
	public void onStartup() {
		super.onStartup();
		table("OrdersTable", Utils.ORDERS_TABLE_HEADERS, Utils.ORDERS_TABLE_IS_NUMBER, Utils.ORDERS_TABLE_SHOW_EMPTY_AS_NA);
		table("ShipmentsSchedule", Utils.SHIPMENT_SCHEDULE_HEADERS, Utils.SHIPMENT_SCHEDULE_IS_NUMBER, Utils.SHIPMENT_SCHEDULE_SHOW_EMPTY_AS_NA);
		table("Shipments", Utils.SHIPMENTS_HEADERS, Utils.SHIPMENTS_IS_NUMBER, Utils.SHIPMENTS_SHOW_EMPTY_AS_NA);
		table("ProductionOrdersTable", Utils.PRODUCTION_ORDERS_TABLE_HEADERS, Utils.PRODUCTION_ORDERS_TABLE_IS_NUMBER,
				Utils.PRODUCTION_ORDERS_TABLE_SHOW_EMPTY_AS_NA);
		table("ProductionOrdersScheduleTable", Utils.PRODUCTION_ORDERS_SCHEDULE_TABLE_HEADERS,
				Utils.PRODUCTION_ORDERS_SCHEDULE_TABLE_IS_NUMBER, Utils.PRODUCTION_ORDERS_SCHEDULE_TABLE_SHOW_EMPTY_AS_NA);
		table("EventsTable", Utils.EVENTS_HEADERS, Utils.EVENTS_IS_NUMBER, Utils.EVENTS_SHOW_EMPTY_AS_NA);
		ALX.setClock(this::date);
		Scenario scenario = ALX.getScenario();
		periodManager.init(scenario);
		for (LocationData data : scenario.getPersistables(true, LocationData.class).filterExcluded()) {
			Location location = new Location();
			location.data = data;
			location.createAndStart(this);
			locations.put(data, location);
		}
		for (PathData data : scenario.getPersistables(true, PathData.class).filterExcluded()) {
			SourcePath path = new SourcePath();
			path.markParametersAreSet();
			path.data = data;
			path.from = getLocation(data.getFrom());
			path.to = getLocation(data.getTo());
			path.enabled = true;
			path.createAndStart(this);
			if (ALX.isWithAnimation())
				path.setRoute(new GISRoute(this, path.from.getLatitude(), path.from.getLongitude(), path.to.getLatitude(), path.to.getLongitude()));
			getLocation(data.getFrom()).paths.add(path);
		}
		// sources first, so that each facility finds the facilities it orders from
		for (SupplierData data : scenario.getPersistables(true, SupplierData.class).filterExcluded()) {
			Supplier supplier = new Supplier();
			supplier.data = data;
			supplier.location = getLocation(data.getLocation());
			start(supplier);
		}
		List<SiteData> sites = scenario.getPersistables(true, SiteData.class).filterExcluded();
		for (SiteData data : sites) {
			if (data.getFacilityType() != FacilityType.FACTORY)
				continue;
			Factory factory = new Factory();
			factory.data = data;
			factory.location = getLocation(data.getLocation());
			start(factory);
		}
		for (SiteData data : sites) {
			if (data.getFacilityType() != FacilityType.DC)
				continue;
			DC dc = new DC();
			dc.data = data;
			dc.location = getLocation(data.getLocation());
			start(dc);
		}
		for (CustomerData data : scenario.getPersistables(true, CustomerData.class).filterExcluded()) {
			Customer customer = new Customer();
			customer.data = data;
			customer.location = getLocation(data.getLocation());
			start(customer);
		}
		// at time 0, once the first period has begun
		new DynamicEvent(this, 0, true) {
			@Override
			public void execute() {
				super.execute();
				InitialStates.handOver();
			}
		};
		for (Event event : scenario.getPersistables(true, Event.class).filterExcluded())
			schedule(event);
	}

	/**
	 * Carries out the scenario event at its date and writes its row into the events table: the site takes its
	 * state, or the customer's demand is scaled by the coefficient until the end of the event's days.
	 */
	private void schedule(Event event) {
		double t = dateToTime(DateUtils.LocalDateToDate(event.getDate()));
		new DynamicEvent(this, t, true) {
			@Override
			public void execute() {
				super.execute();
				if (event.getSite() != null)
					((DC) ALX.getSite(event.getSite())).setState(event.getState());
				else
					((Customer) ALX.getCustomer(event.getCustomer())).demand.applyDemandCoefficient(event.getCoefficient());
				ALX.statistics().addCustomTableRow("i18n-StatisticsNames_EventsTable", Utils.getEventRow(event, date(), (int) (time() / day())));
			}
		};
		if (event.getCustomer() != null)
			new DynamicEvent(this, t + event.getDays() * day(), true) {
				@Override
				public void execute() {
					super.execute();
					((Customer) ALX.getCustomer(event.getCustomer())).demand.removeDemandCoefficient(event.getCoefficient());
				}
			};
	}

	/** A period begins (once, whichever hook sees it first): each site takes its time windows and inventory policies. */
	private void periodStarted() {
		if (ALX.currentPeriod() == null || ALX.currentPeriod() == sitesPeriod)
			return;
		sitesPeriod = ALX.currentPeriod();
		for (Agent facility : facilities)
			if (facility instanceof DC dc)
				dc.periodStarted();
	}

	private void start(Agent facility) {
		facility.createAndStart(this);
		facilities.add(facility);
	}

	/** A run-wide result table with the columns of Utils' arrays; the blocks' rows go into it. */
	private static void table(String name, String[] headers, boolean[] isNumber, boolean[] showEmptyAsNA) {
		List<CustomTableColumnMeta> columns = new ArrayList<>();
		for (int i = 0; i < headers.length; i++)
			columns.add(new CustomTableColumnMeta(headers[i], isNumber[i] ? CustomTableColumnMeta.ColumnType.NUMBER
					: CustomTableColumnMeta.ColumnType.STRING, showEmptyAsNA[i]));
		ALX.getStatisticsContainer().addCustomTable(new CustomTableData("i18n-StatisticsNames_" + name, columns));
	}

	public Location getLocation(LocationData data) {
		return locations.get(data);
	}

	/** The registered facilities that ship, by their data. */
	static Map<ISourceData, ISourceSim<?>> sources() {
		Map<ISourceData, ISourceSim<?>> sources = new HashMap<>();
		for (ISourceSim<?> source : ALX.getRegistered(ISourceSim.class))
			if (source.getData() instanceof ISourceData sourceData)
				sources.put(sourceData, source);
		return sources;
	}

	/** The registered facilities that receive, by their data. */
	static Map<IDestinationData, IDestinationSim<?>> destinations() {
		Map<IDestinationData, IDestinationSim<?>> destinations = new HashMap<>();
		for (IDestinationSim<?> destination : ALX.getRegistered(IDestinationSim.class))
			if (destination.getData() instanceof IDestinationData destinationData)
				destinations.put(destinationData, destination);
		return destinations;
	}

	/** The facility at the location ships on arrival with each vehicle type of the paths leaving it. */
	static void shipOnArrival(ShipmentGenerator<?> shipmentGenerator, Location location) {
		Set<VehicleType> vehicleTypes = new LinkedHashSet<>();
		for (SourcePath path : location.paths)
			vehicleTypes.add(path.getVehicleType());
		for (VehicleType vehicleType : vehicleTypes)
			shipmentGenerator.addPolicy(new ShipOnArrivalPolicy(shipmentGenerator, vehicleType, () -> shipmentGenerator.getFleet(vehicleType).getSize()),
					vehicleType);
	}

	@Override
	public void registerStatisticsItem(IStatisticsAgent statisticsAgent) {
		ALXStatistics annotation = annotatedField(statisticsAgent).getAnnotation(ALXStatistics.class);
		statisticsAgent.init(annotation.name(), ALX.getStatisticsContainer(), ALX.getScenario());
		StatisticsDataAgent collector = (StatisticsDataAgent) statisticsAgent;
		ALX.getStatisticsContainer().addCollector(annotation.name(), collector.ownerTypeKeyValue, collector.ownerKeyValue);
	}

	@Override
	public void registerCustomTable(IStatisticsAgent statisticsAgent) {
		CustomTable annotation = annotatedField(statisticsAgent).getAnnotation(CustomTable.class);
		statisticsAgent.init(annotation.name(), ALX.getStatisticsContainer(), ALX.getScenario());
	}

	@Override
	public TimeUnits getStatsUpdateFrequency() {
		return TimeUnits.DAY;
	}

	/**
	 * The field of the collector's owner that holds the collector.
	 */
	private static Field annotatedField(IStatisticsAgent statisticsAgent) {
		Agent owner = statisticsAgent.getOwner();
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
			for (Field field : c.getDeclaredFields())
				try {
					field.setAccessible(true);
					if (field.get(owner) == statisticsAgent)
						return field;
				} catch (ReflectiveOperationException | RuntimeException e) {
					// not a readable field of the owner
				}
		throw new IllegalStateException("No field of " + owner + " holds " + statisticsAgent);
	}
}
