// Data-layer stand-in: the statistics service of a run (ALX.statistics()). The update... methods write a
// facility's figures into the statistics container under the statistic's full key list (the facility's type and
// name, the given keys, then the current period when the statistic ends in PERIOD), in the statistic's unit, and
// only while the statistic is collected (the container adds every cost to the facility's TotalCosts).
// It also looks up processing costs and tariffs, keeps the run's own custom tables (rows by reference), and
// passes order status changes to the order.
package com.alx.data.experiment.simulation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.facility.FacilityExpense;
import com.alx.data.basic.facility.FacilityExpenseType;
import com.alx.data.basic.facility.LocationData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.basic.units.ScenarioUnitConverter;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.OrderStatus;
import com.alx.data.simulation.path.Tariff;
import com.alx.data.simulation.processing.ProcessingDataCost;
import com.alx.data.simulation.processing.Type;
import com.alx.data.statistics.CustomTableData;
import com.alx.data.statistics.CustomTableDataRow;
import com.alx.data.statistics.IContainer;
import com.alx.data.statistics.IStatistics;
import com.alx.data.statistics.StatisticsConfiguration;
import com.alx.data.statistics.StatisticsKeys;
import com.anylogic.engine.Agent;

public class StatisticsService {
	private static final String TOTAL_COSTS = "i18n-StatisticsNames_TotalCosts";

	private final Map<String, CustomTableData> tables = new HashMap<>();
	private final Map<IFacility<?>, Double> runningCostsCharged = new HashMap<>(); // time of the previous charge

	// ---------------------------------------------------------------- writing figures

	private static IContainer container() {
		return ALX.getStatisticsContainer();
	}

	private static ScenarioUnitConverter converter() {
		return ALX.getScenario().getUnitConverter();
	}

	/** The collected statistic of this name, or null. */
	private static IStatistics collected(String name) {
		StatisticsConfiguration c = container().getSettings().getConfiguration(name);
		return c != null && c.isCollected() ? c.getStatistics() : null;
	}

	private static String[] fullKeys(IStatistics s, IFacility<?> facility, String... keys) {
		FacilityData data = facility.getData();
		StatisticsKeys[] kinds = s.getStatisticsKeys();
		boolean withPeriod = kinds[kinds.length - 1] == StatisticsKeys.PERIOD && kinds.length > keys.length + 2;
		String[] full = new String[keys.length + 2 + (withPeriod ? 1 : 0)];
		full[0] = data.getCustomTypeClass().getSimpleName();
		full[1] = data.getName();
		System.arraycopy(keys, 0, full, 2, keys.length);
		if (withPeriod) {
			TimePeriod p = ALX.currentPeriod();
			full[full.length - 1] = p != null ? p.getName() : "No period";
		}
		return full;
	}

	private static double time(IFacility<?> facility) {
		return facility instanceof Agent a ? a.time() : Double.NaN;
	}

	private static void add(String name, IFacility<?> facility, double v, String... keys) {
		IStatistics s = collected(name);
		if (s != null && Double.isFinite(v))
			container().addValue(s, time(facility), v, fullKeys(s, facility, keys));
	}

	private static void set(String name, IFacility<?> facility, double v, String... keys) {
		IStatistics s = collected(name);
		if (s != null && Double.isFinite(v))
			container().setValue(s, time(facility), v, fullKeys(s, facility, keys));
	}

	/** Adds a cost (in {@code unit}) to a money statistic. */
	private static void addCost(String name, IFacility<?> facility, double cost, MeasurementUnit unit, String... keys) {
		add(name, facility, converter().convertUnits(cost, unit, getUnit(name)), keys);
	}

	private static MeasurementUnit getUnit(String name) {
		StatisticsConfiguration c = container().getSettings().getConfiguration(name);
		return c == null ? null : c.getUnit();
	}

	/** A quantity of the product in the unit of the statistic (unchanged if it has none). */
	private static double quantity(String name, Product product, double quantity) {
		MeasurementUnit unit = getUnit(name);
		return unit == null ? quantity : quantity * product.convertToUnit(unit);
	}

	private static String nameOf(VehicleType vehicleType) {
		return vehicleType == null ? "" : vehicleType.getName();
	}

	public MeasurementUnit getStatisticsUnit(String statisticsName) {
		return getUnit(statisticsName);
	}

	public void updateOutboundProducts(IFacility<?> shipper, IOrder order, VehicleType vehicleType) {
		String product = order.getProduct().getName();
		String destination = order.getDestination().getData().getName();
		String name = "i18n-StatisticsNames_FulfillmentShippedProducts";
		add(name, shipper, quantity(name, order.getProduct(), order.getQuantity()), product, destination, nameOf(vehicleType));
		add("i18n-StatisticsNames_FulfillmentShippedOrders", shipper, 1, product, destination, nameOf(vehicleType));
	}

	public void updateInboundProducts(IFacility<?> facility, IOrder order) {
		String product = order.getProduct().getName();
		String name = "i18n-StatisticsNames_FulfillmentReceivedProducts";
		add(name, facility, quantity(name, order.getProduct(), order.getQuantity()), product);
		add("i18n-StatisticsNames_FulfillmentReceivedOrders", facility, 1, product);
	}

	public void updateTransportationCosts(IFacility<?> shipper, IFacility<?> destination, VehicleType vehicleType,
			double cost, MeasurementUnit unit) {
		addCost("i18n-StatisticsNames_TransportationCosts", shipper, cost, unit, destination.getData().getName(),
				nameOf(vehicleType));
	}

	public void updateInventoryPurchases(IFacility<?> facility, Product product, double cost, MeasurementUnit unit) {
		addCost("i18n-StatisticsNames_InventoryPurchases", facility, cost, unit, product.getName());
	}

	public void updateFleetCosts(IFacility<?> facility, VehicleType vehicleType, double cost) {
		// fleets give their daily cost in the fleet-cost statistic's unit already
		addCost("i18n-StatisticsNames_Fleet_cost", facility, cost, getUnit("i18n-StatisticsNames_Fleet_cost"),
				nameOf(vehicleType));
	}

	/** The opening costs of the facility in the current period. */
	public void updateInitialCosts(IFacility<?> facility) {
		for (FacilityExpense e : expenses(facility, FacilityExpenseType.FACILITY_OPENING_COST))
			addCost("i18n-StatisticsNames_InitialCosts", facility, e.getValue(), e.getCostUnit());
	}

	/** The closure costs of the facility in the current period. */
	public void updateClosureCosts(IFacility<?> facility) {
		for (FacilityExpense e : expenses(facility, FacilityExpenseType.FACILITY_CLOSURE_COST))
			addCost("i18n-StatisticsNames_ClosureCost", facility, e.getValue(), e.getCostUnit());
	}

	/** The facility's running costs in the current period for the time since its previous call (none on its first). */
	public void updateFacilityCosts(IFacility<?> facility) {
		Double since = runningCostsCharged.put(facility, time(facility));
		double days = since == null ? 0 : time(facility) - since;
		for (FacilityExpense e : expenses(facility, FacilityExpenseType.FACILITY_RUNNING_COST))
			addCost("i18n-StatisticsNames_FacilityCosts", facility,
					days * e.getValue() / converter().convertToDays(1, e.getTimeUnit()), e.getCostUnit());
	}

	private static List<FacilityExpense> expenses(IFacility<?> facility, FacilityExpenseType type) {
		List<FacilityExpense> result = new ArrayList<>();
		TimePeriod period = ALX.currentPeriod();
		for (FacilityExpense e : ALX.getScenario().getPersistables(true, FacilityExpense.class).filterExcluded())
			if (e.getExpenseType() == type && e.isAppliable(facility.getData())
					&& (e.getTimePeriod() == null || period != null && e.getTimePeriod().contains(period)))
				result.add(e);
		return result;
	}

	public void updateOnhandInventory(IFacility<?> facility, Product product, double quantity) {
		String name = "i18n-StatisticsNames_OnHandInventoryVolume";
		set(name, facility, quantity(name, product, quantity), product.getName());
	}

	/** Keeps the highest total on-hand volume seen. */
	public void updateMaxCapacity(IFacility<?> facility, Map<Product, Double> quantities) {
		String name = "i18n-StatisticsNames_MaximumCapacityVolume";
		IStatistics s = collected(name);
		if (s == null)
			return;
		double total = 0;
		for (Map.Entry<Product, Double> e : quantities.entrySet())
			total += quantity(name, e.getKey(), e.getValue());
		double peak = container().getValue(s, fullKeys(s, facility));
		set(name, facility, Math.max(peak, total));
	}

	// ---------------------------------------------------------------- look-ups

	/**
	 * The processing cost of one unit of the product at the facility in the period (inbound or outbound), in the
	 * total-costs unit: the sum of the matching processing-cost records.
	 */
	public double getProcessingCost(FacilityData facility, Product product, TimePeriod period, boolean inbound) {
		Type type = inbound ? Type.InShipmProc : Type.OutShipmProc;
		double cost = 0;
		for (ProcessingDataCost c : ALX.getScenario().getPersistables(true, ProcessingDataCost.class).filterExcluded()) {
			if (c.getType() != type || !c.isAppliable(facility) || !c.getProduct().list().contains(product))
				continue;
			if (c.getTimePeriod() != null && (period == null || !c.getTimePeriod().contains(period)))
				continue;
			double perUnit = c.getUnit() == null ? c.getValue() : c.getValue() * product.convertToUnit(c.getUnit());
			cost += converter().convertUnits(perUnit, c.getCostUnit(), getUnit(TOTAL_COSTS));
		}
		return cost;
	}

	/**
	 * The tariffs on the product carried from one location to the other in the current period. A tariff without
	 * a location, product or period applies to any.
	 */
	public List<Tariff> getTariffs(LocationData from, LocationData to, Product product) {
		TimePeriod period = ALX.currentPeriod();
		List<Tariff> result = new ArrayList<>();
		for (Tariff t : ALX.getScenario().getPersistables(true, Tariff.class).filterExcluded()) {
			if ((t.getFrom() == null || t.getFrom() == from) && (t.getTo() == null || t.getTo() == to)
					&& (t.getProduct() == null || t.getProduct() == product)
					&& (t.getTimePeriod() == null || period != null && t.getTimePeriod().contains(period)))
				result.add(t);
		}
		return result;
	}

	// ---------------------------------------------------------------- orders and tables

	public void orderStatusUpdate(IOrder order, OrderStatus status) {
		order.setStatus(status);
	}

	/** The container's table of that name (as the root agent set it up, with its columns), else a new one without columns. */
	private CustomTableData table(String name) {
		return tables.computeIfAbsent(name, n -> container().getCustomTables().stream().filter(t -> t.getName().equals(n)).findFirst().orElseGet(() -> {
			CustomTableData t = new CustomTableData(n, List.of());
			container().addCustomTable(t);
			return t;
		}));
	}

	public void addCustomTableRow(String tableName, Object[] row) {
		table(tableName).addRow(row);
	}

	public void addCustomTableRow(String tableName, CustomTableDataRow row) {
		table(tableName).addRow(row);
	}
}
