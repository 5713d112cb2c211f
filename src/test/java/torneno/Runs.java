/*
 * Builds a shared test scenario and reads back the statistics and result tables of a run. Each
 * Runs instance starts from a fixed base of units, two periods, four locations, one product, a
 * supplier in Paris, a customer in Lyon and a truck type, all added to its own scenario. Tests
 * extend that scenario through paths() and add(), then call run() last. The static readers hold no
 * Runs instance and go through ALX's static accessors, so they return whatever the statistics
 * container holds when they are called, which is why tests call them only after run().
 */
package torneno;

import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.facility.LocationData;
import com.alx.data.basic.facility.SupplierData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.basic.units.MeasurementUnitType;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.path.PathData;
import com.alx.data.statistics.CustomTableData;
import com.alx.data.statistics.IContainer;
import com.alx.data.statistics.IStatistics;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A small scenario under construction for the tests, and readers of a finished run's results.
 */
class Runs {

	final MeasurementUnit day = new MeasurementUnit("day", MeasurementUnitType.Time, 1);
	/**
	 * The factor is relative to day, which has factor 1, so 24 hours make one day; 24.0 keeps the
	 * division in floating point, where 1 / 24 would be integer division and give 0.
	 */
	final MeasurementUnit hour = new MeasurementUnit("hour", MeasurementUnitType.Time, 1 / 24.0);
	final MeasurementUnit eur = new MeasurementUnit("EUR", MeasurementUnitType.Currency, 1);
	final MeasurementUnit km = new MeasurementUnit("km", MeasurementUnitType.Distance, 1);
	final MeasurementUnit pcs = new MeasurementUnit("pcs", MeasurementUnitType.Item, 1);
	final MeasurementUnit kg = new MeasurementUnit("kg", MeasurementUnitType.Mass, 1);
	final TimePeriod january = new TimePeriod("January", LocalDate.of(2027, 1, 1), LocalDate.of(2027, 1, 31));
	final TimePeriod february = new TimePeriod("February", LocalDate.of(2027, 2, 1), LocalDate.of(2027, 2, 28));
	final LocationData paris = new LocationData("Paris", 48.8566, 2.3522);
	final LocationData lyon = new LocationData("Lyon", 45.7640, 4.8357);
	final LocationData lille = new LocationData("Lille", 50.6292, 3.0573);
	final LocationData reims = new LocationData("Reims", 49.2583, 4.0317);
	final Product widget = new Product("Widget", pcs, 0.1, 1, 10, 6, eur);
	final SupplierData supplier = new SupplierData("Supplier", paris);
	final CustomerData customer = new CustomerData("Customer", lyon);
	/** 100 pieces at 60 km/h. */
	final VehicleType truck = new VehicleType("Truck", 100, pcs, 60);
	/**
	 * Field initializers run in textual order, so every unit, period, location, product, facility
	 * and the truck above is already built when this line adds them all.
	 */
	final Scenario scenario = new Scenario().add(day, hour, eur, km, pcs, kg, january, february, paris, lyon, lille, reims, widget,
			supplier, customer, truck);

	/** Paths both ways between each pair of the locations. */
	Runs paths(LocationData... locations) {
		// Both loops walk the same array and skip a pair only when both are the same object, so n
		// locations give n(n-1) truck paths; three locations give six.
		for (LocationData from : locations)
			for (LocationData to : locations)
				if (from != to)
					scenario.add(new PathData(from, to, truck, 1, 0.5, km, eur));
		// Returning this lets a test chain calls, as in r.paths(...).add(...).run().
		return this;
	}

	Runs add(Object... records) {
		scenario.add(records);
		return this;
	}

	/**
	 * The tests ignore the returned value and read results through the static readers below.
	 */
	Main run() {
		return Simulation.run(scenario, false);
	}

	/** The sum of the statistic's values whose keys include all the given ones. */
	static double value(String statistic, String... keys) {
		IContainer container = ALX.getStatisticsContainer();
		// Each map key is a list of strings; containsAll of an empty list is true, so calling with
		// no keys sums every entry, and no matching key gives 0.0.
		return container.getValues(container.getSettings().getConfiguration("i18n-StatisticsNames_" + statistic).getStatistics())
				.entrySet().stream().filter(e -> e.getKey().containsAll(Arrays.asList(keys))).mapToDouble(e -> e.getValue()).sum();
	}

	/** The samples {time, value} of a detailed statistic whose keys include all the given ones. */
	static List<double[]> samples(String statistic, String... keys) {
		IContainer container = ALX.getStatisticsContainer();
		IStatistics data = container.getSettings().getConfiguration("i18n-StatisticsNames_" + statistic).getStatistics();
		List<double[]> samples = new ArrayList<>();
		// Only the value map's keys are used here, to find the matching keys; samples are appended
		// key by key in the map's iteration order, not sorted by time.
		for (List<String> key : container.getValues(data).keySet())
			if (key.containsAll(Arrays.asList(keys)))
				samples.addAll(container.getSamples(data, key.toArray(new String[0])));
		return samples;
	}

	/** The great-circle distance between two points. */
	static double distanceKM(double lat1, double lon1, double lat2, double lon2) {
		// ShippingTest adds two of these legs to get the travelled distance it expects.
		return ALX.getRouteProvider().getDistance(lat1, lon1, lat2, lon2, true);
	}

	/** The rows of the result tables of that name. */
	static List<List<Object>> rows(String table) {
		List<List<Object>> rows = new ArrayList<>();
		// Names must match exactly after the prefix; several tables with the same name are joined
		// in container order, and no match gives an empty list.
		for (CustomTableData data : ALX.getStatisticsContainer().getCustomTables())
			if (data.getName().equals("i18n-StatisticsNames_" + table))
				for (int i = 0; i < data.getRowCount(); i++)
					rows.add(data.getRow(i));
		return rows;
	}

	/** The rows of the table that hold all the given values. */
	static List<List<Object>> rows(String table, Object... values) {
		// containsAll compares with equals, so a LocalDateTime value matches only a cell holding
		// an equal LocalDateTime; Stream.toList returns an unmodifiable list.
		return rows(table).stream().filter(row -> row.containsAll(Arrays.asList(values))).toList();
	}
}
