// Data-layer stand-in: the runtime the model's blocks call: the scenario of the run, the current period (the one
// holding the date of the clock that the root agent hands in), the register of facilities and blocks, fresh ids, the statistics container
// and service, the order/shipment states, distances, the animation flag and message keys.
// All of it is static and is replaced by init(...), which the start program calls before each run.
package com.alx.data.experiment.simulation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.model.ICustomer;
import com.alx.data.simulation.model.IDC;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IProductionOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.statistics.IContainer;
import com.alx.data.statistics.Settings;
import com.alx.data.statistics.StatisticsContainer;

public class ALX {
	private static Scenario scenario;
	private static Supplier<Date> clock;
	private static boolean withAnimation;
	private static IContainer container;
	private static StatisticsService statistics;
	private static States states;
	private static RouteProvider routeProvider;
	private static Map<Object, IFacility<?>> facilities;
	private static Map<Object, Boolean> registered;
	private static long lastOrderId, lastShipmentId, lastProductionOrderId;

	static {
		init(new Scenario(), false); // an empty run until the start program calls init
	}

	private ALX() {
	}

	/**
	 * Starts a new run on the scenario: forgets everything of the previous run, makes a statistics container whose
	 * settings hold the statistics named by the annotations of the given classes (the classes holding the
	 * annotated collector fields), and sets whether the run is animated.
	 */
	public static void init(Scenario newScenario, boolean animation, Class<?>... statisticsClasses) {
		scenario = newScenario;
		clock = null;
		withAnimation = animation;
		container = new StatisticsContainer(new Settings(newScenario, statisticsClasses));
		statistics = new StatisticsService();
		states = new States();
		routeProvider = new RouteProvider();
		facilities = new HashMap<>();
		registered = new LinkedHashMap<>(); // no registered type overrides equals: identity, in registration order
		lastOrderId = lastShipmentId = lastProductionOrderId = 0;
	}

	public static Scenario getScenario() {
		return scenario;
	}

	/**
	 * The period the run is in now: the scenario's period that holds the clock's date, whichever event asks first at
	 * a boundary; null between periods or before a clock is set.
	 */
	public static TimePeriod currentPeriod() {
		if (clock == null)
			return null;
		Date now = clock.get();
		return scenario.getPeriods().stream().filter(p -> p.contains(now)).findFirst().orElse(null);
	}

	/** The model's clock, which the current period follows. */
	public static void setClock(Supplier<Date> modelClock) {
		clock = modelClock;
	}

	/**
	 * Registers a facility (found again by its data) or any other block (found again by its type). Registering an
	 * object again changes nothing.
	 */
	public static void register(Object object) {
		if (registered.put(object, Boolean.TRUE) != null)
			return;
		if (object instanceof IFacility<?> f)
			facilities.put(f.getData(), f);
	}

	/** The registered objects of the type, in the order they were registered. */
	public static <T> List<T> getRegistered(Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Object o : registered.keySet())
			if (type.isInstance(o))
				result.add(type.cast(o));
		return result;
	}

	/** The registered site (DC or factory) of the site record, or null. */
	public static IDC getSite(SiteData data) {
		return (IDC) facilities.get(data);
	}

	/** The registered customer of the customer record, or null. */
	public static ICustomer getCustomer(CustomerData data) {
		return (ICustomer) facilities.get(data);
	}

	public static String getOrderId(IOrder order) {
		return String.valueOf(++lastOrderId);
	}

	public static String getShipmentId(IShipment shipment) {
		return String.valueOf(++lastShipmentId);
	}

	public static String getProductionOrderId(IProductionOrder order) {
		return String.valueOf(++lastProductionOrderId);
	}

	public static IContainer getStatisticsContainer() {
		return container;
	}

	public static StatisticsService statistics() {
		return statistics;
	}

	public static States states() {
		return states;
	}

	/** Great-circle distances between points (callers also cope with a run that has none). */
	public static RouteProvider getRouteProvider() {
		return routeProvider;
	}

	public static boolean isWithAnimation() {
		return withAnimation;
	}

	/** No message texts are loaded: the message is its key, followed by its arguments. */
	public static String getLocalizedMessage(String key, Object... args) {
		if (args.length == 0)
			return key;
		StringBuilder sb = new StringBuilder(key);
		for (Object a : args)
			sb.append(' ').append(a);
		return sb.toString();
	}
}
