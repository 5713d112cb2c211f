/*
 * Builds a demonstration supply-chain scenario in code, runs it on an AnyLogic engine over the
 * full span of its periods, and prints every collected statistic and result table. `main` calls
 * `run`, and `run` calls `start`, which registers the scenario and statistics classes with `ALX`
 * before any agent starts. It then sets the engine's calendar from the first and last periods and
 * starts a `Main` root agent. After the run, `print` reads the global statistics container that
 * the agents filled during the simulation. The tests reuse `start` and `run` with their own
 * scenarios.
 */
package torneno;

import com.alx.data.DateUtils;
import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.facility.FacilityExpense;
import com.alx.data.basic.facility.FacilityExpenseType;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.LocationData;
import com.alx.data.basic.facility.OrderReservingPriorityType;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.facility.SupplierData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.production.BOM;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.basic.units.MeasurementUnitType;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.batch.CalculationType;
import com.alx.data.simulation.batch.ProductionBatch;
import com.alx.data.simulation.fleet.VehicleRestriction;
import com.alx.data.simulation.gate.FacilityGateData;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.path.PathData;
import com.alx.data.simulation.processing.ProcessingDataTime;
import com.alx.data.simulation.processing.Type;
import com.alx.data.simulation.production.BacklogType;
import com.alx.data.simulation.production.ChangeoverSetting;
import com.alx.data.simulation.production.ProductionLine;
import com.alx.data.simulation.production.ProductionPolicy;
import com.alx.data.simulation.sourcing.SourcingData;
import com.alx.data.simulation.time_windows.TimeWindow;
import com.alx.data.simulation.time_windows.TimeWindowType;
import com.alx.data.statistics.CustomTableColumnMeta;
import com.alx.data.statistics.CustomTableData;
import com.alx.data.statistics.IContainer;
import com.alx.data.statistics.IStatistics;
import com.anylogic.engine.Engine;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * The start: builds a small scenario in code (what the host application would load), runs it to
 * its end and prints every statistic and result table.
 */
public class Simulation {

	/** The classes whose fields carry the statistics annotations. */
	static final Class<?>[] STATISTICS_CLASSES = { DefaultCustomerStatistics.class, DefaultSupplierStatistics.class,
			DefaultSiteStatistics.class, Vehicles.class, Inventories.class, ProductionStatistics.class,
			ProductionBacklog.class };

	public static void main(String[] args) {
		// Animation is on only when the first argument is exactly "--animation". The length check
		// comes first so that running with no arguments does not index an empty array.
		run(scenario(), args.length > 0 && args[0].equals("--animation"));
		// This runs after the engine has stopped, so it sees the figures of the whole run rather
		// than a partial state.
		print(ALX.getStatisticsContainer());
	}

	/**
	 * Runs the scenario from the start of its first period to the end of its last one.
	 */
	public static Main run(Scenario scenario, boolean animation) {
		// The cast on return holds because `start` always starts a `Main` as the root agent.
		Engine engine = start(scenario, animation);
		engine.run();
		return (Main) engine.getRoot();
	}

	/**
	 * An engine at the start of the scenario's first period, stopping at the end of its last one,
	 * with the root agent started.
	 */
	static Engine start(Scenario scenario, boolean animation) {
		// This must come before the engine starts, because the agents read `ALX.getScenario()` and
		// call `ALX.register` while they start up.
		ALX.init(scenario, animation, STATISTICS_CLASSES);
		// The run spans from the first period's start to the last period's end, so the list is
		// expected in time order. An empty list makes `get(0)` throw.
		List<TimePeriod> periods = scenario.getPeriods();
		LocalDate start = periods.get(0).getStartDate();
		LocalDate end = periods.get(periods.size() - 1).getEndDate();
		Engine engine = new Engine(1);
		engine.setStartDate(DateUtils.LocalDateToDate(start));
		// `between` excludes the end day, so one is added to run the last day in full. For the two
		// periods built by `scenario()`, 31 and 28 days long, `between` gives 58 and the stop time
		// is 59 days.
		engine.setStopTime(ChronoUnit.DAYS.between(start, end) + 1);
		engine.start(new Main());
		return engine;
	}

	/**
	 * Two customers served by a distribution centre that replenishes one product from a supplier and
	 * another from a factory, trucks from limited fleets, two periods. A third product, made to
	 * stock at the factory, has no source for the customers.
	 */
	public static Scenario scenario() {
		// Time units are expressed as fractions of a day, which makes the day the model's base
		// unit of time.
		MeasurementUnit day = new MeasurementUnit("day", MeasurementUnitType.Time, 1);
		// The divisor is written as `24.0` because `1 / 24` in integer arithmetic would give a
		// factor of zero.
		MeasurementUnit hour = new MeasurementUnit("hour", MeasurementUnitType.Time, 1 / 24.0);
		MeasurementUnit eur = new MeasurementUnit("EUR", MeasurementUnitType.Currency, 1);
		MeasurementUnit km = new MeasurementUnit("km", MeasurementUnitType.Distance, 1);
		MeasurementUnit pcs = new MeasurementUnit("pcs", MeasurementUnitType.Item, 1);
		MeasurementUnit kg = new MeasurementUnit("kg", MeasurementUnitType.Mass, 1);
		MeasurementUnit vehicle = new MeasurementUnit("vehicle", MeasurementUnitType.Vehicle, 1);
		TimePeriod january = new TimePeriod("January", LocalDate.of(2027, 1, 1), LocalDate.of(2027, 1, 31));
		TimePeriod february = new TimePeriod("February", LocalDate.of(2027, 2, 1), LocalDate.of(2027, 2, 28));
		LocationData paris = new LocationData("Paris", 48.8566, 2.3522);
		LocationData reims = new LocationData("Reims", 49.2583, 4.0317);
		LocationData lyon = new LocationData("Lyon", 45.7640, 4.8357);
		LocationData lille = new LocationData("Lille", 50.6292, 3.0573);
		Product widget = new Product("Widget", pcs, 0.1, 1, 10, 6, eur);
		Product gadget = new Product("Gadget", pcs, 0.1, 1, 25, 15, eur);
		SupplierData supplier = new SupplierData("Supplier Paris", paris);
		SiteData dc = new SiteData("DC Reims", reims, FacilityType.DC, 0, null);
		dc.setReservingPriority(OrderReservingPriorityType.ELT);
		CustomerData customerLyon = new CustomerData("Customer Lyon", lyon);
		CustomerData customerLille = new CustomerData("Customer Lille", lille);
		// The tests bear out that this truck carries 100 pieces and travels at 60 km per hour. An
		// order of 250 pieces takes three trucks, and travel time is computed as distance / 60 /
		// 24 days.
		VehicleType truck = new VehicleType("Truck", 100, pcs, 60);
		// `add` takes any number of entities and returns the scenario, so it is reused below to
		// add the factory part. In the tests, the vehicle restriction's count is the fleet size,
		// where 0 means unlimited, and 70 EUR is charged per day. Demand gives the quantity per
		// order, the days between orders and the due time. For example, 80 every 2 days makes 16
		// orders over January's 31 days. The Lille gadget demand has no `SourcingData`, so those
		// orders are dropped.
		Scenario scenario = new Scenario().add(day, hour, eur, km, pcs, kg, vehicle, january, february, paris, reims, lyon, lille,
				widget, gadget, supplier, dc, customerLyon, customerLille, truck,
				new VehicleRestriction(supplier, truck, 6, 70, eur, day),
				new VehicleRestriction(dc, truck, 3, 70, eur, day),
				new DemandData(customerLyon, widget, january, 80, 2, 5),
				new DemandData(customerLyon, widget, february, 120, 3, 5),
				new DemandData(customerLille, widget, february, 150, 1, 3),
				new DemandData(customerLille, gadget, january, 10, 7, 5),
				new SourcingData(customerLyon, widget, List.of(dc)),
				new SourcingData(customerLille, widget, List.of(dc)),
				new SourcingData(dc, widget, List.of(supplier)),
				new InventoryPolicy(dc, widget, null, 150, 400, 200),
				new FacilityGateData(dc, "Dock", 2),
				new TimeWindow(dc, TimeWindowType.Shipping, null, LocalTime.of(8, 0), LocalTime.of(18, 0), DayOfWeek.MONDAY,
						DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY),
				new ProcessingDataTime(dc, Type.OutShipmProc, null, 2, hour, vehicle),
				new ProcessingDataTime(dc, Type.InShipmProc, null, 3, hour, vehicle),
				new ProcessingDataTime(dc, Type.OutOrderProc, widget, 0.01, hour, pcs),
				new ProcessingDataTime(dc, Type.InOrderProc, widget, 0.005, hour, pcs),
				new FacilityExpense(dc, FacilityExpenseType.FACILITY_OPENING_COST, null, 5000, eur, null),
				new FacilityExpense(dc, FacilityExpenseType.FACILITY_RUNNING_COST, null, 100, eur, day));
		// a factory in Lille makes the gizmo for the DC, and gadgets to stock, on one line
		Product gizmo = new Product("Gizmo", pcs, 0.1, 1, 40, 18, eur);
		// The factory sits at the same location as Customer Lille, so it shares that location's
		// paths.
		SiteData factory = new SiteData("Factory Lille", lille, FacilityType.FACTORY, 0, null);
		factory.setBacklogType(BacklogType.BIG_FIRST);
		// One empty `BOM` is shared by both production policies below.
		BOM bom = new BOM();
		ProductionLine line = new ProductionLine(factory, "Line 1", 1, 100);
		// Gizmos flow from the factory to the DC and then to Customer Lyon. Gadgets are produced
		// only to the factory's own stock. The two changeover settings cover both switching
		// directions on the single line.
		scenario.add(gizmo, factory, bom, line,
				new DemandData(customerLyon, gizmo, january, 60, 3, 5),
				new DemandData(customerLyon, gizmo, february, 60, 3, 5),
				new SourcingData(customerLyon, gizmo, List.of(dc)),
				new InventoryPolicy(dc, gizmo, null, 100, 300, 150),
				new SourcingData(dc, gizmo, List.of(factory)),
				new VehicleRestriction(factory, truck, 4, 70, eur, day),
				new InventoryPolicy(factory, gizmo, null, 100, 300, 150),
				new InventoryPolicy(factory, gadget, null, 20, 80, 0),
				new ProductionPolicy(factory, gizmo, null, bom, 0.4),
				new ProductionPolicy(factory, gadget, null, bom, 0.6),
				new ProductionBatch(factory, gizmo, january, CalculationType.Exact, 50, 0, true),
				new ProductionBatch(factory, gizmo, february, CalculationType.Exact, 50, 0, true),
				new ProductionBatch(factory, gadget, january, CalculationType.Exact, 30, 0, true),
				new ProductionBatch(factory, gadget, february, CalculationType.Exact, 30, 0, true),
				new ChangeoverSetting(line, gadget, gizmo, 0.5, 200, eur),
				new ChangeoverSetting(line, gizmo, gadget, 0.5, 200, eur),
				new TimeWindow(factory, TimeWindowType.Production, null, LocalTime.of(6, 0), LocalTime.of(22, 0), DayOfWeek.MONDAY,
						DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY, DayOfWeek.SATURDAY));
		// This adds a truck path for every ordered pair of distinct locations, 4 × 3 = 12 paths.
		// Both directions are added because returning vehicles need the way back. The `!=`
		// compares references, which works because each location appears once in the list.
		for (LocationData from : List.of(paris, reims, lyon, lille))
			for (LocationData to : List.of(paris, reims, lyon, lille))
				if (from != to)
					scenario.add(new PathData(from, to, truck, 1.2, 0.9, km, eur));
		return scenario;
	}

	/**
	 * Prints each statistic with its keys and value (and the samples of a detailed one), then each
	 * result table.
	 */
	static void print(IContainer container) {
		// For each statistic, `getValues` maps every key combination to its value, and the
		// statistic's unit comes from the container settings.
		for (IStatistics statistics : container.getStatistics()) {
			container.getValues(statistics).forEach((keys, value) -> {
				System.out.println(statistics.getName() + " " + keys + " = " + value + " " + container.getSettings().getUnit(statistics));
				StringBuilder samples = new StringBuilder();
				// Each sample is a pair of model day and value. A statistic without samples prints
				// no samples line because the builder stays empty.
				for (double[] sample : container.getSamples(statistics, keys.toArray(new String[0])))
					samples.append(String.format(" %.3f=%.4g", sample[0], sample[1]));
				if (samples.length() > 0)
					System.out.println("  samples (day=value):" + samples);
			});
		}
		// Each table prints its name and owner, then its column names in order, then each row.
		for (CustomTableData table : container.getCustomTables()) {
			System.out.println(table.getName() + " " + table.getOwnerName());
			System.out.println("  " + table.getColumns().stream().map(CustomTableColumnMeta::getName).toList());
			for (int i = 0; i < table.getRowCount(); i++)
				System.out.println("  " + table.getRow(i));
		}
	}
}
