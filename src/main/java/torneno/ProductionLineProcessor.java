package torneno;

import com.alx.data.DateUtils;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.initial_state.InitialStateDateType;
import com.alx.data.simulation.model.SiteState;
import com.alx.data.simulation.production.ChangeoverSetting;
import com.alx.data.simulation.production.ProductionLine;
import com.alx.data.simulation.time_windows.TimeWindow;
import com.alx.data.simulation.time_windows.TimeWindowType;
import com.alx.data.statistics.Settings;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.EventTimeout;
import com.anylogic.engine.Port;
import com.anylogic.libraries.processmodeling.Delay;
import com.anylogic.libraries.processmodeling.Sink;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory block that produces backlog orders on the production lines; StatisticsDataAgent,
 * TimeWindowProcessing and XDelay look it up as their owner. It takes the first order of the
 * owner's backlog (in the backlog's order) whenever a line unit is free, seizes one unit for it
 * and removes it from the backlog, so it arrives at in. The order then passes workingHours (the
 * factory's Production time windows), changeover (the unit's changeover, if its last product
 * differs), production (an XDelay of objectType ProductionOrder for quantity / line rate days)
 * and produced, where the goods go into the factory's inventory and the unit is released. Both
 * delays are suspended while the working hours are closed. The owner must be a Factory.
 */
public class ProductionLineProcessor extends Agent {

	/** One unit per line of each production line record of the factory (one default unit if none). */
	public List<ProductionLineUnit> units = new ArrayList<>();

	/** Units each order holds from its removal from the backlog until it is produced. */
	private final Map<ProductionOrder, List<ProductionLineUnit>> orderUnits = new HashMap<>();

	/** Takes orders out of the backlog; restarted at zero delay, so simultaneous arrivals are sorted first. */
	public EventTimeout startOrdersEvent = new EventTimeout(this);

	public TimeWindowProcessing workingHours;
	public Delay<ProductionOrder> changeover;
	public XDelay<ProductionOrder> production;
	public Sink<ProductionOrder> produced;

	/** Orders removed from the backlog, mapped to workingHours.in_port. */
	public Port<Object, Object> in = new Port<>(this);

	public ProductionLineProcessor(Engine engine, Agent owner, AgentList<? extends ProductionLineProcessor> ownerPopulation) {
		super(engine, owner, ownerPopulation);
		instantiateBaseStructureThis();
	}

	private void instantiateBaseStructureThis() {
		workingHours = new TimeWindowProcessing(getEngine(), this, null) {
			@Override
			public void onTrigger() {
				workingHoursChanged();
			}
		};
		changeover = new Delay<ProductionOrder>(getEngine(), this, null) {
			@Override
			public double delayTime(ProductionOrder order) {
				return DAY.convertTo(changeoverDays(order), SECOND);
			}

			@Override
			public void onEnter(ProductionOrder order, double delayTime) {
				changeoverStarted(order);
			}

			@Override
			public void onExit(ProductionOrder order) {
				orderUnits.get(order).forEach(ProductionLineUnit::clear);
			}
		};
		production = new XDelay<ProductionOrder>(getEngine(), this, null) {
			@Override
			public double delayTime(ProductionOrder order) {
				return producingDays(order);
			}

			@Override
			public void onEnter(ProductionOrder order, double delayTime) {
				productionStarted(order, delayTime);
			}

			/** An order in production at the start holds a free unit, as one from the backlog does. */
			@Override
			public void take(Object order, InitialStateDateType dateType, Date date) {
				seize((ProductionOrder) order, selectUnit(((ProductionOrder) order).getProduct()));
				super.take(order, dateType, date);
			}
		};
		produced = new Sink<ProductionOrder>(getEngine(), this, null) {
			@Override
			public void onEnter(ProductionOrder order) {
				productionCompleted(order);
			}
		};
	}

	@Override
	public EventTimeout.Mode getModeOf(EventTimeout e) {
		if (e == startOrdersEvent) return EVENT_TIMEOUT_MODE_USER;
		return super.getModeOf(e);
	}

	@Override
	public void executeActionOf(EventTimeout e) {
		if (e == startOrdersEvent) {
			startOrders();
			return;
		}
		super.executeActionOf(e);
	}

	@Override
	public void doCreate() {
		super.doCreate();
		workingHours.timeWindowType = TimeWindowType.Production;
		workingHours.createAsEmbedded();
		changeover.type = Delay.Type.TIMEOUT;
		changeover.maximumCapacity = true;
		changeover.createAsEmbedded();
		production.type = production._type_DefaultValue_xjal();
		production.capacity = production._capacity_DefaultValue_xjal();
		production.maximumCapacity = true;
		production.objectType = FlowchartObjectType.ProductionOrder;
		production.productionOrderStatusOnEnter = production._productionOrderStatusOnEnter_DefaultValue_xjal();
		production.createAsEmbedded();
		produced.createAsEmbedded();
		in.map((Port) workingHours.in_port);
		workingHours.o.connect((Port) changeover.in);
		changeover.out.connect((Port) production.in);
		production.out.connect((Port) produced.in);
	}

	@Override
	public void doStart() {
		super.doStart();
		startOrdersEvent.start();
		workingHours.startAsEmbedded();
		changeover.startAsEmbedded();
		production.startAsEmbedded();
		produced.startAsEmbedded();
	}

	@Override
	public void onStartup() {
		super.onStartup();
		Factory factory = factory();
		for (ProductionLine line : ALX.getScenario().getPersistables(true, ProductionLine.class).filterExcluded()) {
			if (line.getSite() != factory.getData()) continue;
			for (int i = 0; i < line.getLinesNumber(); i++) addUnit(line);
		}
		if (units.isEmpty()) addUnit(null);
		List<TimeWindow> windows = new ArrayList<>();
		for (TimeWindow w : ALX.getScenario().getPersistables(true, TimeWindow.class).filterExcluded()) {
			if (w.getFacility() == factory.getData()) windows.add(w);
		}
		workingHours.setWindows(windows);
		workingHours.initAndRun();
	}

	private void addUnit(ProductionLine line) {
		ProductionLineUnit unit = new ProductionLineUnit();
		unit.setLineData(line);
		unit.createAndStart(this);
		units.add(unit);
	}

	private Factory factory() {
		return Utils.getOwner(this, Factory.class);
	}

	/** Asks for the backlog to be looked at once the current moment's arrivals are in. */
	public void ordersChanged() {
		startOrdersEvent.restart(0);
	}

	/** Moves backlog orders, in backlog order, onto free units until none is left. */
	private void startOrders() {
		ProductionBacklog backlog = factory().productionBacklog;
		for (ProductionOrder order : backlog.orders()) {
			ProductionLineUnit unit = selectUnit(order.getProduct());
			if (unit == null) return;
			seize(order, unit);
			order.addData(Utils.ProductionOrdersTableData.TotalBacklogWaitingTime, toTimeUnit(time() - order.getCreationTime()));
			backlog.remove(order);
		}
	}

	/** The order holds the unit until it is produced. */
	private void seize(ProductionOrder order, ProductionLineUnit unit) {
		unit.seized = true;
		unit.seizeReserver = order;
		ChangeoverSetting setting = findChangeover(unit, order.getProduct());
		if (setting != null) unit.applyChangeover(setting);
		List<ProductionLineUnit> taken = List.of(unit);
		orderUnits.put(order, taken);
		order.setLinesCount(taken.size());
		order.productionCapacity = taken.size() * rate(unit);
		order.setData(Utils.ProductionOrdersTableData.ProductionLines, lineName(unit, order.getProduct()));
		order.setData(Utils.ProductionOrdersTableData.ProductionLinesNumber, taken.size());
	}

	/** A free unit, preferring one that last made the product, then an unused one. */
	private ProductionLineUnit selectUnit(Product product) {
		ProductionLineUnit best = null;
		for (ProductionLineUnit unit : units) {
			if (unit.seized) continue;
			if (unit.getLastProduct() == product) return unit;
			if (best == null || (unit.getLastProduct() == null && best.getLastProduct() != null)) best = unit;
		}
		return best;
	}

	private ChangeoverSetting findChangeover(ProductionLineUnit unit, Product product) {
		if (unit.getLastProduct() == null || unit.getLastProduct() == product || unit.getLineData() == null) return null;
		for (ChangeoverSetting s : ALX.getScenario().getPersistables(true, ChangeoverSetting.class).filterExcluded()) {
			if (s.getLine() == unit.getLineData() && s.getFromProduct() == unit.getLastProduct() && s.getToProduct() == product)
				return s;
		}
		return null;
	}

	private double changeoverDays(ProductionOrder order) {
		double days = 0;
		for (ProductionLineUnit unit : orderUnits.get(order)) days = Math.max(days, unit.remainingChangeoverDays);
		return days;
	}

	private void changeoverStarted(ProductionOrder order) {
		List<ProductionLineUnit> taken = orderUnits.get(order);
		order.addData(Utils.ProductionOrdersTableData.TotalChangeoverTime, toTimeUnit(changeoverDays(order)));
		if (taken.stream().noneMatch(ProductionLineUnit::isChangeoverApplied)) return;
		ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ProductionOrdersScheduleTable",
				Utils.getProductionOrderScheduleTableRow(order, Utils.ProductionScheduleOrderOperation.CHANGEOVERS_STARTED, factory(), taken));
		ProductionStatistics statistics = factory().productionStatistics;
		for (ProductionLineUnit unit : taken) {
			ChangeoverSetting setting = unit.getChangeover();
			if (setting == null) continue;
			String[] keys = { unit.getLineData().getName(), setting.getFromProduct().getName(), setting.getToProduct().getName() };
			statistics.addProductionLineChangeoverTime(setting.getDurationDays(), keys);
			statistics.addProductionLineChangeoverCost(setting.getCost(), setting.getCostUnit(), keys);
			order.addData(Utils.ProductionOrdersTableData.TotalChangeoverCost, toFinancesUnit(setting.getCost(), setting.getCostUnit()));
		}
	}

	/** Days the order takes on its units; no time when a unit has no line record (no rate). */
	private double producingDays(ProductionOrder order) {
		double capacity = order.productionCapacity;
		return capacity > 0 && Double.isFinite(capacity) ? order.getQuantity() / capacity : 0;
	}

	private void productionStarted(ProductionOrder order, double days) {
		List<ProductionLineUnit> taken = orderUnits.get(order);
		taken.forEach(unit -> unit.setLastProduct(order.getProduct()));
		order.producingTime = days;
		order.addData(Utils.ProductionOrdersTableData.TotalProducingTime, toTimeUnit(days));
		ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ProductionOrdersScheduleTable",
				Utils.getProductionOrderScheduleTableRow(order, Utils.ProductionScheduleOrderOperation.PRODUCTION_STARTED, factory(), taken));
	}

	private void productionCompleted(ProductionOrder order) {
		Factory factory = factory();
		Product product = order.getProduct();
		String name = product.getName();
		double quantity = order.getQuantity();
		List<ProductionLineUnit> taken = orderUnits.remove(order);
		order.totalTime = time() - order.getCreationTime();
		double cost = quantity * product.getMfgPrice();
		double co2 = quantity * order.getPolicy().getCo2Emissions();
		order.setData(Utils.ProductionOrdersTableData.OrderFinishProducingDate, DateUtils.DateToLocalDateTime(date()));
		order.addData(Utils.ProductionOrdersTableData.TotalProductionCycleTime, toTimeUnit(order.totalTime));
		order.addData(Utils.ProductionOrdersTableData.TotalProductionCost, toFinancesUnit(cost, product.getCostUnit()));
		order.setData(Utils.ProductionOrdersTableData.CO2Emissions, co2);
		ProductionStatistics statistics = factory.productionStatistics;
		statistics.addProducedStats(quantity, product, name);
		statistics.addProducedOrdersStats(1, name);
		statistics.addProductionCosts(cost, product.getCostUnit(), name);
		statistics.addProductionCO2(co2, name);
		ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ProductionOrdersScheduleTable",
				Utils.getProductionOrderScheduleTableRow(order, Utils.ProductionScheduleOrderOperation.PRODUCTION_COMPLETED, factory, taken));
		for (ProductionLineUnit unit : taken) {
			unit.seized = false;
			unit.seizeReserver = null;
		}
		factory.inventories.load(product, quantity);
		ordersChanged();
	}

	/** The factory opens or closes: production pauses, stops or goes on with it. */
	public void siteStateChanged(SiteState state) {
		workingHours.onSiteStateChange(state);
		workingHoursChanged();
	}

	/** A period begins: the Production windows valid now apply. */
	public void periodStarted() {
		workingHours.initAndRun();
		workingHoursChanged();
	}

	/** Production pauses (both delays) while the factory's working hours are closed. */
	private void workingHoursChanged() {
		if (workingHours.isOpen()) {
			changeover.resume();
			production.resume();
		} else {
			changeover.suspend();
			production.suspend();
		}
	}

	private static double rate(ProductionLineUnit unit) {
		return unit.getLineData() != null ? unit.getLineData().getProductionRate() : Double.POSITIVE_INFINITY;
	}

	private static String lineName(ProductionLineUnit unit, Product product) {
		return unit.getLineData() != null ? unit.getLineData().getName() : product.getName() + " Default Line";
	}

	private static Settings settings() {
		return ALX.getStatisticsContainer().getSettings();
	}

	private static double toTimeUnit(double days) {
		return ALX.getScenario().getUnitConverter().convertFromDays(days, settings().getTimeUnit());
	}

	private static double toFinancesUnit(double cost, MeasurementUnit unit) {
		return ALX.getScenario().getUnitConverter().convertUnits(cost, unit, settings().getFinancesUnit());
	}
}
