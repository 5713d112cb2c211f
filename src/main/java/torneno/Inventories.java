/*
 * Keeps per-product inventories for one site agent, applies the inventory policies that cover that
 * site, and turns stock changes into notifications and statistics. Callers change stock through
 * reserve, load, unload, plan, backorder and removeBackorder. Each of these marks the product in a
 * matching pending set and restarts the one-millisecond inventoryUpdated timer, which later drains
 * the sets into the on* hooks. Replenishment decisions come from check: it feeds an average of
 * recent daily supply into the product's Inventory, caps the proposed amount by the site's free
 * capacity and hands it to onInventoryRequired. Timed events run a startup check, roll the daily
 * supply history, and refresh capacity, on-hand and facility-cost statistics at the end of each
 * day, while one embedded event per policy repeats periodic checks. The capacity methods read
 * siteData, which only init sets.
 */
package torneno;

import com.alx.data.DateUtils;
import com.alx.data.basic.facility.FacilityExpense;
import com.alx.data.basic.facility.FacilityExpenseType;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.model.IDC;
import com.alx.data.simulation.model.IInventory;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.statistics.StatisticsKeys;
import com.alx.data.statistics.annotation.ALXStatistics;
import com.alx.data.statistics.annotation.CollectingType;
import com.alx.data.statistics.annotation.StatisticsTimeUnits;
import com.alx.data.statistics.annotation.ValueType;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentArrayList;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalType;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.EventOriginator;
import com.anylogic.engine.EventTimeout;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Inventories extends Agent implements IInventory{

	// Required methods

	public void onInventoryRequired(Product product, double quantity) {
	}

	
	/**
	 * The on* hooks do nothing in this class. The inventoryUpdated event calls each one once per
	 * drained product, and check calls onInventoryRequired, so any reaction to a stock change or
	 * replenishment need comes only from an override.
	 */
	public void onLoad(Product product) {
	}

	
	public void onReserve(Product product) {
	}

	
	public void onPlan(Product product) {
	}

	
	public void onUnload(Product product) {
	}

	
	public void onBackorder(Product product) {
	}

	
	public void onBackorderRemoved(Product product) {
	}

	
	public void onInventoryUpdated(Product product) {
	}

	// Required embedded collections and other properties
	public LinkedHashMap<Product, Inventory> inventories = new LinkedHashMap<Product, Inventory>();
	/**
	 * Products with an open backorder, ordered by when each was last backordered. backorder moves
	 * a product to the end and removeBackorder drops it once its backorder is gone, so no product
	 * appears twice.
	 */
	private ArrayList<Product> backlogInventoryRequests = new ArrayList<Product>();
	/**
	 * One list per product of closed-out daily supply totals, oldest first. updateSupplyHistory
	 * appends a value each day and getDailySupply reads the newest entries from the end. Every
	 * product key of inventories needs a list here, or the daily roll fails on the missing entry.
	 */
	public LinkedHashMap<Product, List<Double>> historySupply = new LinkedHashMap<Product, List<Double>>();
	/**
	 * Supply counted so far in the current day, per product. updateSupplyHistory moves it into
	 * historySupply and resets it to 0, and getDailySupply adds it as the intraday part of its
	 * average.
	 */
	public LinkedHashMap<Product, Double> dailySupply = new LinkedHashMap<Product, Double>();
	/**
	 * Policies whose flattened site set contains this site, collected by init in scenario order.
	 */
	public ArrayList<InventoryPolicy> allData = new ArrayList<InventoryPolicy>();
	/**
	 * Capacity and its unit for this site. A capacity below 0.0001 means unlimited in both
	 * getMaxQuantity and limitedCapacity.
	 */
	public SiteData siteData;	
	public LinkedHashMap<FacilityExpenseType, FacilityExpense> expenses = new LinkedHashMap<FacilityExpenseType, FacilityExpense>();
	/**
	 * Pending notification sets, one per kind of change. A LinkedHashSet keeps first-marked order
	 * and collapses repeated changes to one product into a single callback per kind until
	 * inventoryUpdated drains them.
	 */
	public LinkedHashSet<Product> updatedInventoriesLoad = new LinkedHashSet<Product>();
	public LinkedHashSet<Product> updatedInventoriesReserve = new LinkedHashSet<Product>();
	public LinkedHashSet<Product> updatedInventoriesPlan = new LinkedHashSet<Product>();
	public LinkedHashSet<Product> updatedInventoriesUnload = new LinkedHashSet<Product>();
	public LinkedHashSet<Product> updatedInventoriesBackorder = new LinkedHashSet<Product>();
	public LinkedHashSet<Product> updatedInventoriesBackorderRemoved = new LinkedHashSet<Product>();
	public double maxCapacity;
	/**
	 * Running peak of total on-hand volume in the unit of maxCapacityInternal2_xjal;
	 * updateMaxCapacityStats only ever raises it.
	 */
	public double maxCapacityInternal2;
	/**
	 * The owning agent when it is an IDC, else null. It is set in
	 * setupPlainVariables_Inventories_xjal and passed to every ALX.statistics() call made here.
	 */
	public IDC owner;
	
	
	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
	}
	

	// Event initialInventoryCheck: This event checks whether inventory replenishment is required at the beginning of simulation run
	public EventTimeout initialInventoryCheck = new EventTimeout(this);

	// Event updateSupplyHistory: This event updates supply history of each product on a daily basis
	public EventTimeout updateSupplyHistory = new EventTimeout(this);

	// Event event: updates capacity, on-hand inventory and facility cost statistics daily
	public EventTimeout event = new EventTimeout(this);

	// Event inventoryUpdated: Check if inventory is updated in order to generate corresponding events
	public EventTimeout inventoryUpdated = new EventTimeout(this);

	/**
	 * Constructor without engine or owner; the three-argument constructor below is the one that
	 * builds the statistics agents and shapes.
	 */
	public Inventories() {
	}

	/**
	 * Keeps the site and selects the scenario's inventory policies that list this site. A policy
	 * whose site lookup throws is traced and skipped rather than stopping setup, so bad input data
	 * shrinks allData instead of failing. Calling init twice appends the matching policies again,
	 * because allData is never cleared here.
	 */
	public void init(SiteData siteData, Scenario scenario) {
		
		List<InventoryPolicy> policies = scenario.getPersistables(true, InventoryPolicy.class).filterExcluded();
		this.siteData = siteData;
			
		// Select valid policies
		for (InventoryPolicy policy : policies)
		{
			try {
				if (policy.getFlatSites().contains(siteData))
				{
					// policy applies to this site
					allData.add(policy);
				}
			}catch (Exception e) {
				traceln("Errors found in input data: " + policy);
			}
		}
	}

	/**
	 * Returns each timer's field name; any other event falls through to the superclass.
	 */
	@Override
	public String getNameOf(EventTimeout _e) {
		if (_e == initialInventoryCheck) return "initialInventoryCheck";
		if (_e == updateSupplyHistory) return "updateSupplyHistory";
		if (_e == event) return "event";
		if (_e == inventoryUpdated) return "inventoryUpdated";
		return super.getNameOf(_e);
	}

	/**
	 * Only the startup check fires once; the supply roll and statistics repeat daily.
	 * inventoryUpdated is user-controlled and is rescheduled by the restart calls in the
	 * stock-changing methods.
	 */
	@Override
	public EventTimeout.Mode getModeOf(EventTimeout _e) {
		if (_e == initialInventoryCheck) return EVENT_TIMEOUT_MODE_ONCE;
		if (_e == updateSupplyHistory) return EVENT_TIMEOUT_MODE_CYCLIC;
		if (_e == event) return EVENT_TIMEOUT_MODE_CYCLIC;
		if (_e == inventoryUpdated) return EVENT_TIMEOUT_MODE_USER;
		return super.getModeOf(_e);
	}

	/**
	 * Every timer first fires at model time 0 except the supply roll. The roll waits one day so
	 * that its first append closes a full day of supply.
	 */
	@Override
	public double getFirstOccurrenceTime(EventTimeout _e) {
		if (_e == initialInventoryCheck) {
			return toModelTime(0.0, DAY);
		}
		if (_e == updateSupplyHistory) {
			return toModelTime(1.0, DAY);
		}
		if (_e == event) {
			return toModelTime(0.0, DAY);
		}
		if (_e == inventoryUpdated) {
			return toModelTime(0.0, DAY);
		}
		return super.getFirstOccurrenceTime(_e);
	}

	/**
	 * The two cyclic events recur every day. For inventoryUpdated this value is the delay
	 * restart() uses, so notifications arrive one millisecond after the latest change. Each
	 * restart cancels the pending occurrence and reschedules it, so a burst of changes under a
	 * millisecond apart produces a single drain after the last of them.
	 */
	@Override
	public double evaluateTimeoutOf(EventTimeout _e) {
		if (_e == updateSupplyHistory) {
			return toModelTime(1.0, DAY);
		}
		if (_e == event) {
			return toModelTime(1.0, DAY);
		}
		if (_e == inventoryUpdated) {
			return toModelTime(1.0, MILLISECOND);
		}
		return super.evaluateTimeoutOf(_e);
	}

	@Override
	public void executeActionOf(EventTimeout _e) {
		// Non-periodic check of every product at time 0, so stock can be requested at startup
		// without waiting for a periodic policy event.
		if (_e == initialInventoryCheck) {
			for (Product p : this.products())
				this.check(p, false);

			return;
		}
		if (_e == updateSupplyHistory) {
			// Rolls each product's day: the total gathered in dailySupply becomes the newest
			// history entry and the counter restarts at 0. Only products present in inventories
			// are rolled.
			for ( Product product: inventories.keySet()) {
				historySupply.get(product).add(dailySupply.get(product));
				dailySupply.put(product, 0.0);
			}
			return;
		}
		if (_e == event)
		{
			EventTimeout self = _e;
			// On the first firing only, at time 0, the cycle is re-anchored to one nanosecond
			// before the next midnight so that later firings record end-of-day values. For a model
			// starting at 08:00, next becomes 23:59:59.999999999 of that day, and the one-day
			// cycle continues from there. Execution carries on below, so the statistics are also
			// written once at time 0.
			if (this.time() < 0.0001) {
				// restart to the end of the current day
				LocalDateTime now = DateUtils.DateToLocalDateTime(date());
				LocalDateTime next = now.plusDays(1).withHour(0).withMinute(0).withSecond(0).withNano(0).minus(1, ChronoUnit.NANOS);
				
				Date nextDate = DateUtils.LocalDateTimeToDate(next);
				
				
				self.restartTo(nextDate);
			}
			
			// Statistics are refreshed in this order: peak capacity from current on-hand, then
			// on-hand per product, then facility costs for the owner.
			this.updateMaxCapacityStats();
			for (Product p: inventories.keySet())
				this.updateOnhandInventoryStats(p);
			
			ALX.statistics().updateFacilityCosts(owner);
			return;
		}
		
		if (_e == inventoryUpdated) {
			// Each set is copied and cleared before any hook runs. A hook that changes stock again
			// adds to the now-empty sets and restarts the timer, so its change is reported in a
			// later drain. Without the copy, that change would be lost by the clear or would alter
			// a set while it is being iterated.
			List<Product> tempPlan = new ArrayList<Product>(updatedInventoriesPlan);
			List<Product> tempLoad = new ArrayList<Product>(updatedInventoriesLoad);
			List<Product> tempUnload = new ArrayList<Product>(updatedInventoriesUnload);
			List<Product> tempReserve = new ArrayList<Product>(updatedInventoriesReserve);
			List<Product> tempBackorder = new ArrayList<Product>(updatedInventoriesBackorder);
			List<Product> tempBackorderRemoved = new ArrayList<Product>(updatedInventoriesBackorderRemoved);

			updatedInventoriesPlan.clear();
			updatedInventoriesLoad.clear();
			updatedInventoriesUnload.clear();
			updatedInventoriesReserve.clear();
			updatedInventoriesBackorder.clear();
			updatedInventoriesBackorderRemoved.clear();

			// Callbacks run in a fixed order by kind: plan, load, unload, reserve, backorder,
			// backorder removed. A product marked under two kinds gets its specific hook for each
			// and onInventoryUpdated once per kind. For example, a product both reserved and
			// loaded gets onLoad, onInventoryUpdated, onReserve, onInventoryUpdated.
			for (Product product : tempPlan) {
				onPlan(product);
				onInventoryUpdated(product);
			}

			for (Product product : tempLoad) {
				onLoad(product);
				onInventoryUpdated(product);
			}

			for (Product product : tempUnload) {
				onUnload(product);
				onInventoryUpdated(product);
			}

			for (Product product : tempReserve) {
				onReserve(product);
				onInventoryUpdated(product);
			}

			for (Product product : tempBackorder) {
				onBackorder(product);
				onInventoryUpdated(product);
			}

			for (Product product : tempBackorderRemoved) {
				onBackorderRemoved(product);
				onInventoryUpdated(product);
			}
			return;
		}
		
		super.executeActionOf(_e);
	}

	/**
	 * Names the statistics agents by field; the policy event population is named by the AgentList
	 * overload below.
	 */
	@Override
	public String getNameOf(Agent ao) {
		if (ao == availableInventory_xjal) return "availableInventory_xjal";
		if (ao == currentBacklogProducts_xjal) return "currentBacklogProducts_xjal";
		if (ao == maxCapacity_xjal) return "maxCapacity_xjal";
		if (ao == OnhandInventory_xjal) return "OnhandInventory_xjal";
		if (ao == facilityCO2Stats_xjal) return "facilityCO2Stats_xjal";
		if (ao == storingCO2PerM3Stats_xjal) return "storingCO2PerM3Stats_xjal";
		if (ao == maxCapacityInternal2_xjal) return "maxCapacityInternal2_xjal";
		if (ao == facilityCostStats_xjal) return "facilityCostStats_xjal";
		if (ao == storingCostsStats_xjal) return "storingCostsStats_xjal";
		return super.getNameOf(ao);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(Agent ao) {
		return super.getAnimationSettingsOf(ao);
	}

 	/**
 	 * Population of parameterised events, each carrying an InventoryPolicy. When one fires,
 	 * _InventoryPeriodicCheck_action_xjal checks that policy's products.
 	 */
 	@AnyLogicCustomProposalType(value = AnyLogicCustomProposalType.Label.POPULATION, customText = "ParametrizedEvent<InventoryPolicy>")
	public _InventoryPeriodicCheck_Population InventoryPeriodicCheck = new _InventoryPeriodicCheck_Population(this);

	@Override
	public String getNameOf(AgentList<?> aolist) {
		if (aolist == InventoryPeriodicCheck) return "InventoryPeriodicCheck";
		return super.getNameOf(aolist);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist) {
		return super.getAnimationSettingsOf(aolist);
	}

	/**
	 * List type for that population. It builds members through the enclosing agent's instantiate,
	 * parameter setup and before-create methods, and reports presentation as disabled.
	 */
	public class _InventoryPeriodicCheck_Population extends AgentArrayList<ParametrizedEvent<InventoryPolicy>> {
		_InventoryPeriodicCheck_Population(Agent owner) {
			super(owner);
		}

	    @AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = -6773268730243165585L;

		@Override
		@AnyLogicInternalCodegenAPI
		public ParametrizedEvent<InventoryPolicy> instantiateAgent(int index) {
			return Inventories.this.instantiate_InventoryPeriodicCheck_xjal(index);
		}

		@Override
		@AnyLogicInternalCodegenAPI
		public void callSetupParameters(ParametrizedEvent<InventoryPolicy> agent, int index, TableInput tableInput) {
			Inventories.this.setupParameters_InventoryPeriodicCheck_xjal(agent, index, tableInput);
		}

		@Override
		@AnyLogicInternalCodegenAPI
		public void callCreate(ParametrizedEvent<InventoryPolicy> agent, int index, TableInput tableInput) {
			Inventories.this.doBeforeCreate_InventoryPeriodicCheck_xjal(agent, index, tableInput);
			agent.create();
		}

		@AnyLogicInternalCodegenAPI
		public boolean isPresentationEnabled() {
			return false;
		}
	}

	public ParametrizedEvent<InventoryPolicy> InventoryPeriodicCheck(int index) {
		return InventoryPeriodicCheck.get(index);
	}

	/**
	 * Adds an event with the default parameter. instantiate already appends it to the population,
	 * setup fills parameter from the default, and then the event is created and started. index is
	 * the size before the add, so it equals the new member's position.
	 */
	public ParametrizedEvent<InventoryPolicy> add_InventoryPeriodicCheck() {
		int index = InventoryPeriodicCheck.size();
		ParametrizedEvent<InventoryPolicy> _result_xjal = instantiate_InventoryPeriodicCheck_xjal(index);
		InventoryPeriodicCheck.callSetupParameters(_result_xjal, index);
		InventoryPeriodicCheck.callCreate(_result_xjal, index);
		_result_xjal.start();
		return _result_xjal;
	}

	/**
	 * Adds an event for a given policy. markParametersAreSet and the direct assignment replace
	 * callSetupParameters, so the default value never overwrites the supplied policy.
	 */
	public ParametrizedEvent<InventoryPolicy> add_InventoryPeriodicCheck(InventoryPolicy parameter) {
		int index = InventoryPeriodicCheck.size();
		ParametrizedEvent<InventoryPolicy> _result_xjal = instantiate_InventoryPeriodicCheck_xjal(index);
		_result_xjal.markParametersAreSet();
		_result_xjal.parameter = parameter;
		InventoryPeriodicCheck.callCreate(_result_xjal, index);
		_result_xjal.start();
		return _result_xjal;
	}

	/**
	 * Returns false and changes nothing when the event is not in the population; otherwise it
	 * detaches the event and marks it destroyed.
	 */
	public boolean remove_InventoryPeriodicCheck(ParametrizedEvent<InventoryPolicy> object) {
		if (!InventoryPeriodicCheck._remove(object))
			return false;
		object.removeFromFlowchart();
		object.setDestroyed();
		object.removeUsdObjects();
		return true;
	}

	/**
	 * Descriptor map built once per class and shared by all instances.
	 */
	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(Inventories.class);
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}

	// Statistics

	@ALXStatistics(
		name = "i18n-StatisticsNames_AvailableInventoryItems",
		valueType = ValueType.Products,
		keys = { StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD },
		period = StatisticsTimeUnits.DAY,
		collectingType = CollectingType.Detailed,
		isAccumulative = false
	)
	public StatisticsDataAgent availableInventory_xjal;

	@ALXStatistics(
		name = "i18n-StatisticsNames_CurrentBacklogProducts",
		valueType = ValueType.Products,
		keys = { StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD },
		period = StatisticsTimeUnits.DAY,
		collectingType = CollectingType.Detailed,
		isAccumulative = false
	)
	public StatisticsDataAgent currentBacklogProducts_xjal;

	@ALXStatistics(
		name = "i18n-StatisticsNames_MaximumCapacityVolume",
		valueType = ValueType.Products,
		keys = { StatisticsKeys.PERIOD },
		isAccumulative = false
	)
	public StatisticsDataAgent maxCapacity_xjal;

	@ALXStatistics(
		name = "i18n-StatisticsNames_OnHandInventoryVolume",
		valueType = ValueType.Products,
		keys = { StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD },
		period = StatisticsTimeUnits.DAY,
		collectingType = CollectingType.Detailed,
		isAccumulative = false
	)
	public StatisticsDataAgent OnhandInventory_xjal;

	@ALXStatistics(
		name = "i18n-StatisticsNames_FACILITY_CO2_STATS",
		keys = {StatisticsKeys.PERIOD},
		valueType = ValueType.CO2,
		isVisible = false
	)
	public StatisticsDataAgent facilityCO2Stats_xjal;

	@ALXStatistics(
		name = "i18n-StatisticsNames_STORING_CO2_PER_M3_STATS",
		keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
		valueType = ValueType.CO2,
		isVisible = false
	)
	public StatisticsDataAgent storingCO2PerM3Stats_xjal;

	@ALXStatistics(
		name = "i18n-StatisticsNames_MAX_CAPACITY_INTERNAL2",
		valueType = ValueType.Products,
		keys = { StatisticsKeys.PERIOD },
		isAccumulative = false,
		isVisible = false
	)
	public StatisticsDataAgent maxCapacityInternal2_xjal;

	@ALXStatistics(
		name = "i18n-StatisticsNames_FacilityCosts",
		keys = {StatisticsKeys.PERIOD},
		valueType = ValueType.Money
	)
	public StatisticsDataAgent facilityCostStats_xjal;

	@ALXStatistics(
		name = "i18n-StatisticsNames_CarryingCosts",
		keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
		valueType = ValueType.Money
	)
	public StatisticsDataAgent storingCostsStats_xjal;

	// === Template-based method 'onStartup' ===
	@AnyLogicInternalCodegenAPI
	@Override
	public void onStartup() {
		super.onStartup();
		// Registers this agent with ALX only after the superclass startup has run.
		ALX.register(this);
	}

	// === Variable Initializers ===
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_Inventories_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_Inventories_xjal() {
		// owner stays null when the owning agent is not an IDC, and the statistics calls below
		// then receive null.
		this.owner = getOwner() instanceof IDC ? (IDC)getOwner() : null;
	}

	// === Structural methods ===
	@Override
	public List<Object> getEmbeddedObjects() {
		// Starts from the superclass list, or a new one if that is null, and appends every
		// statistics agent and the policy event population. These are the same objects onDestroy
		// and doFinish handle.
		List<Object> list = super.getEmbeddedObjects();
		if (list == null)
			list = new LinkedList<>();
		list.add(availableInventory_xjal);
		list.add(currentBacklogProducts_xjal);
		list.add(maxCapacity_xjal);
		list.add(OnhandInventory_xjal);
		list.add(InventoryPeriodicCheck);
		list.add(facilityCO2Stats_xjal);
		list.add(storingCO2PerM3Stats_xjal);
		list.add(maxCapacityInternal2_xjal);
		list.add(facilityCostStats_xjal);
		list.add(storingCostsStats_xjal);
		return list;
	}

	@Override
	public AgentList<? extends Inventories> getPopulation() {
		return (AgentList<? extends Inventories>) super.getPopulation();
	}

	@Override
	public List<? extends Inventories> agentsInRange(double distance) {
		return (List<? extends Inventories>) super.agentsInRange(distance);
	}

	/**
	 * Builds one periodic-check event bound to index that never logs to the database. Its action
	 * forwards to _InventoryPeriodicCheck_action_xjal with the captured index. The event is added
	 * to the population here, so callers must not add it again.
	 */
	protected ParametrizedEvent<InventoryPolicy> instantiate_InventoryPeriodicCheck_xjal(int index) {
		ParametrizedEvent<InventoryPolicy> _result_xjal = new ParametrizedEvent<InventoryPolicy>(getEngine(), this, InventoryPeriodicCheck) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268730243165585L;

			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

			@Override
			public void action(InventoryPolicy parameter) {
				Inventories.this._InventoryPeriodicCheck_action_xjal(this, parameter, index);
			}
		};
		InventoryPeriodicCheck._add(_result_xjal);
		return _result_xjal;
	}

	/**
	 * Fills the parameter from the event's default value;
	 * add_InventoryPeriodicCheck(InventoryPolicy) skips this step.
	 */
	private void setupParameters_InventoryPeriodicCheck_xjal(ParametrizedEvent<InventoryPolicy> self, int index, TableInput tableInput) {
		self.parameter = self._parameter_DefaultValue_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_InventoryPeriodicCheck_xjal(ParametrizedEvent<InventoryPolicy> self, int index, TableInput tableInput) {
	}

	/**
	 * None of the four timers is logged to the database.
	 */
	@Override
	public boolean isLoggingToDB(EventOriginator _e) {
		if (_e == initialInventoryCheck) return false;
		if (_e == updateSupplyHistory) return false;
		if (_e == event) return false;
		if (_e == inventoryUpdated) return false;
		return super.isLoggingToDB(_e);
	}

	/**
	 * Destroys the timers, statistics agents and policy events, then clears the maps and pending
	 * sets, then calls the superclass. Notifications still pending are dropped.
	 * backlogInventoryRequests and allData are not cleared here.
	 */
	@Override
	public void onDestroy() {
		initialInventoryCheck.onDestroy();
		updateSupplyHistory.onDestroy();
		event.onDestroy();
		inventoryUpdated.onDestroy();
		availableInventory_xjal.onDestroy();
		currentBacklogProducts_xjal.onDestroy();
		maxCapacity_xjal.onDestroy();
		OnhandInventory_xjal.onDestroy();
		for (Agent _item : InventoryPeriodicCheck)
			_item.onDestroy();
		facilityCO2Stats_xjal.onDestroy();
		storingCO2PerM3Stats_xjal.onDestroy();
		maxCapacityInternal2_xjal.onDestroy();
		facilityCostStats_xjal.onDestroy();
		storingCostsStats_xjal.onDestroy();
		inventories.clear();
		historySupply.clear();
		dailySupply.clear();
		expenses.clear();
		updatedInventoriesLoad.clear();
		updatedInventoriesReserve.clear();
		updatedInventoriesPlan.clear();
		updatedInventoriesUnload.clear();
		updatedInventoriesBackorder.clear();
		updatedInventoriesBackorderRemoved.clear();
		super.onDestroy();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		super.doFinish();
		// The superclass finishes first, then each statistics agent and policy event.
		availableInventory_xjal.doFinish();
		currentBacklogProducts_xjal.doFinish();
		maxCapacity_xjal.doFinish();
		OnhandInventory_xjal.doFinish();
		for (Agent _item : InventoryPeriodicCheck)
			_item.doFinish();
		facilityCO2Stats_xjal.doFinish();
		storingCO2PerM3Stats_xjal.doFinish();
		maxCapacityInternal2_xjal.doFinish();
		facilityCostStats_xjal.doFinish();
		storingCostsStats_xjal.doFinish();
	}

	/**
	 * Each statistics agent is a StatisticsDataAgent with database logging off. The setup and
	 * before-create methods that follow each one are empty steps called from doCreate.
	 */
	protected StatisticsDataAgent instantiate_availableInventory_xjal_xjal() {
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268734537886917L;

			@AnyLogicInternalCodegenAPI
			@Override
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_availableInventory_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_availableInventory_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiate_currentBacklogProducts_xjal_xjal() {
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268734537886854L;

			@AnyLogicInternalCodegenAPI
			@Override
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_currentBacklogProducts_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_currentBacklogProducts_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiate_maxCapacity_xjal_xjal() {
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268734537886869L;

			@AnyLogicInternalCodegenAPI
			@Override
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_maxCapacity_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_maxCapacity_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiate_OnhandInventory_xjal_xjal() {
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268734537886161L;

			@AnyLogicInternalCodegenAPI
			@Override
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_OnhandInventory_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_OnhandInventory_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiate_facilityCO2Stats_xjal_xjal() {
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268804398475649L;

			@AnyLogicInternalCodegenAPI
			@Override
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_facilityCO2Stats_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_facilityCO2Stats_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiate_storingCO2PerM3Stats_xjal_xjal() {
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268804398132625L;

			@AnyLogicInternalCodegenAPI
			@Override
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_storingCO2PerM3Stats_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_storingCO2PerM3Stats_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiate_maxCapacityInternal2_xjal_xjal() {
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268804062674114L;

			@AnyLogicInternalCodegenAPI
			@Override
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_maxCapacityInternal2_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_maxCapacityInternal2_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiate_facilityCostStats_xjal_xjal() {
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268803275454934L;

			@AnyLogicInternalCodegenAPI
			@Override
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_facilityCostStats_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_facilityCostStats_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	protected StatisticsDataAgent instantiate_storingCostsStats_xjal_xjal() {
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6773268803320474818L;

			@AnyLogicInternalCodegenAPI
			@Override
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_storingCostsStats_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_storingCostsStats_xjal_xjal(StatisticsDataAgent self, TableInput tableInput) {
	}

	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations_xjal() {
	}

	/**
	 * Order of creation: owner is resolved first, then the level is filled before the presentation
	 * group wraps it. Space and layout are set up next, and finally the statistics agents and
	 * existing policy events are created as embedded.
	 */
	@Override
	public void doCreate() {
		super.doCreate();
		// instantiate populations, children of embedded objects included
		instantiatePopulations_xjal();
		// embedded objects plain variables excluded
		setupPlainVariables_Inventories_xjal();

		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", ()->new LinkedHashMap<String, Set<?>>());
		_createPersistentElementsAP0_xjal();

		_initialize_level_xjal();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0.0, 0.0, 0.0, 0.0, 
			new Object[] {level});
		instantiatePopulations_xjal();
		// icon groups the seven shapes built in _createPersistentElementsBP0_xjal, shifted left by
		// 20.
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.Inventories.icon", "modelElementDescriptors"), 
			new Object[] {polyline, line, line1, line2, line3, rectangle, rectangle1});
		icon.setIconOffsets(-20, 0);
		double x = 500;
		double y = 500;
		double z = 0;
		setupSpace(x, y, z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);

		setupParameters_availableInventory_xjal_xjal(availableInventory_xjal, null);
		doBeforeCreate_availableInventory_xjal_xjal(availableInventory_xjal, null);
		availableInventory_xjal.createAsEmbedded();
		setupParameters_currentBacklogProducts_xjal_xjal(currentBacklogProducts_xjal, null);
		doBeforeCreate_currentBacklogProducts_xjal_xjal(currentBacklogProducts_xjal, null);
		currentBacklogProducts_xjal.createAsEmbedded();
		setupParameters_maxCapacity_xjal_xjal(maxCapacity_xjal, null);
		doBeforeCreate_maxCapacity_xjal_xjal(maxCapacity_xjal, null);
		maxCapacity_xjal.createAsEmbedded();
		setupParameters_OnhandInventory_xjal_xjal(OnhandInventory_xjal, null);
		doBeforeCreate_OnhandInventory_xjal_xjal(OnhandInventory_xjal, null);
		OnhandInventory_xjal.createAsEmbedded();
		setupParameters_facilityCO2Stats_xjal_xjal(facilityCO2Stats_xjal, null);
		doBeforeCreate_facilityCO2Stats_xjal_xjal(facilityCO2Stats_xjal, null);
		facilityCO2Stats_xjal.createAsEmbedded();
		setupParameters_storingCO2PerM3Stats_xjal_xjal(storingCO2PerM3Stats_xjal, null);
		doBeforeCreate_storingCO2PerM3Stats_xjal_xjal(storingCO2PerM3Stats_xjal, null);
		storingCO2PerM3Stats_xjal.createAsEmbedded();
		setupParameters_maxCapacityInternal2_xjal_xjal(maxCapacityInternal2_xjal, null);
		doBeforeCreate_maxCapacityInternal2_xjal_xjal(maxCapacityInternal2_xjal, null);
		maxCapacityInternal2_xjal.createAsEmbedded();
		setupParameters_facilityCostStats_xjal_xjal(facilityCostStats_xjal, null);
		doBeforeCreate_facilityCostStats_xjal_xjal(facilityCostStats_xjal, null);
		facilityCostStats_xjal.createAsEmbedded();
		setupParameters_storingCostsStats_xjal_xjal(storingCostsStats_xjal, null);
		doBeforeCreate_storingCostsStats_xjal_xjal(storingCostsStats_xjal, null);
		storingCostsStats_xjal.createAsEmbedded();
		// Events already in the population get default parameters here, so any parameter assigned
		// before doCreate is replaced by the default.
		for (int i = 0; i < InventoryPeriodicCheck.size(); ++i) {
			ParametrizedEvent embeddedCheck = InventoryPeriodicCheck.get(i);
			setupParameters_InventoryPeriodicCheck_xjal(embeddedCheck, i, null);
			doBeforeCreate_InventoryPeriodicCheck_xjal(embeddedCheck, i, null);
			embeddedCheck.createAsEmbedded();
		}
		setupInitialConditions_xjal(Inventories.class);
		_createPersistentElementsBS0_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		// Starts the four timers, then the policy events, then the statistics agents; the timers
		// use the first-occurrence times above.
		super.doStart();
		initialInventoryCheck.start();
		updateSupplyHistory.start();
		event.start();
		inventoryUpdated.start();
		for (Agent embeddedObject : InventoryPeriodicCheck)
			embeddedObject.startAsEmbedded();
		availableInventory_xjal.startAsEmbedded();
		currentBacklogProducts_xjal.startAsEmbedded();
		maxCapacity_xjal.startAsEmbedded();
		OnhandInventory_xjal.startAsEmbedded();
		facilityCO2Stats_xjal.startAsEmbedded();
		storingCO2PerM3Stats_xjal.startAsEmbedded();
		maxCapacityInternal2_xjal.startAsEmbedded();
		facilityCostStats_xjal.startAsEmbedded();
		storingCostsStats_xjal.startAsEmbedded();
	}

	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;

	/**
	 * Builds the statistics agents, level and shapes as soon as the agent exists, so they are
	 * non-null before doCreate runs.
	 */
	public Inventories(Engine engine, Agent owner, AgentList<? extends Inventories> ownerPopulation) {
		super(engine, owner, ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal() {
		availableInventory_xjal = instantiate_availableInventory_xjal_xjal();
		currentBacklogProducts_xjal = instantiate_currentBacklogProducts_xjal_xjal();
		maxCapacity_xjal = instantiate_maxCapacity_xjal_xjal();
		OnhandInventory_xjal = instantiate_OnhandInventory_xjal_xjal();
		facilityCO2Stats_xjal = instantiate_facilityCO2Stats_xjal_xjal();
		storingCO2PerM3Stats_xjal = instantiate_storingCO2PerM3Stats_xjal_xjal();
		maxCapacityInternal2_xjal = instantiate_maxCapacityInternal2_xjal_xjal();
		facilityCostStats_xjal = instantiate_facilityCostStats_xjal_xjal();
		storingCostsStats_xjal = instantiate_storingCostsStats_xjal_xjal();
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal() {
	}

	// actions
	private void _InventoryPeriodicCheck_action_xjal(ParametrizedEvent<InventoryPolicy> self, InventoryPolicy parameter, int index) {
		// The policy's products are checked as periodic checks only when the current ALX period
		// lies inside the policy's time period. The restart after getPeriodDays happens
		// regardless, so an inactive policy keeps polling and resumes once its period is reached.
		if (parameter.getTimePeriod().contains(ALX.currentPeriod()))
			for (Product p : parameter.getProducts().list())
				check(p, true);
		
		self.event.restart(parameter.getPeriodDays());
	}

	public boolean reserve(Product product, double quantity) {
		// Reserves only when available stock covers the quantity within 1e-8, so rounding such as
		// 9.999999999 available against 10 requested still succeeds. On success it marks the
		// product for onReserve, restarts the notification timer and republishes available stock.
		// On failure nothing changes and false is returned. A product absent from inventories
		// throws a NullPointerException.
		if (inventories.get(product).availableInventory() >= quantity - 1.e-8)
		{
			inventories.get(product).reserve(quantity);
			updatedInventoriesReserve.add(product);
			inventoryUpdated.restart();
			updateAvailableInventoryStats(product);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Removes inventory from storage
	 * @param product
	 * @param quantity
	 */
	public void unload(Product product, double quantity) {
		// Unlike reserve, nothing here compares quantity with stock before the Inventory is
		// changed. On-hand statistics are published immediately, while onUnload arrives with the
		// next drain.
		inventories.get(product).unload(quantity);
		updateOnhandInventoryStats(product);
		updatedInventoriesUnload.add(product);
		inventoryUpdated.restart();
	}
	
	public void plan(Product product, double quantity) {
		// Compares quantity with free capacity in product units; error throws and stops the run,
		// so a plan that does not fit never reaches the Inventory. With unlimited capacity,
		// getMaxQuantity is Double.MAX_VALUE and the test never trips.
		if (getMaxQuantity(product) < quantity)
			error("DC capacity exceeded");
		
		inventories.get(product).plan(quantity);
		updatedInventoriesPlan.add(product);
		inventoryUpdated.restart();
	}
	
	public boolean check(Product product, boolean periodic) {
		// A product without an Inventory returns false. Otherwise the Inventory receives the
		// average daily supply over its time window, truncated to whole days by the int cast, and
		// then decides whether to replenish. The proposed amount is capped by free capacity, and
		// only a remainder above 1e-8 reaches onInventoryRequired and yields true. For example,
		// 500 wanted with room for 120 calls onInventoryRequired(product, 120), while a full site
		// returns false without calling the hook.
		Inventory inv = inventories.get(product);
		if (inv == null)
			return false;
		
		inv.updateDailySupply(getDailySupply(product, (int) inv.getTimeWindowDays()));
			
		if (inv.replenishmentRequired(periodic)) {
			double avQ = adjustQuantity(product, inv.replenishmentAmount());
			if (avQ > 1e-8) {
				onInventoryRequired(product, avQ);
				return true;
			}
		}
		
		return false;
	}

	private boolean ableToFulfill(IOrder order) {
		// True when available stock is at least the order quantity, with no tolerance, unlike
		// reserve. The order's product must be in inventories.
		if (inventories.get(order.getProduct()).availableInventory() >= order.getQuantity())
			return true;
		
		return false;
	}

	
	
	public double getAvailableInventory(Product product) {
		// Assumes the product has an Inventory; unlike getOnHandInventory, there is no fallback.
		return inventories.get(product).availableInventory();
	}

	public double getOnHandInventory(Product product) {
		// For an unknown product, traces the site and product and returns 0 instead of failing.
		if (inventories.containsKey(product))
			return inventories.get(product).onHandInventory();
		else
		{
			traceln("Inventory not found. Site: " + getOwner().toString() + ", product: " + product.getName());
			return 0;
		}
	}
	
	public boolean isProductAvailable(Product product) {
		return inventories.containsKey(product);
	}
	
	public Set<Product> products() {
		// Returns the live key set of inventories in insertion order rather than a copy, so
		// changes to inventories show through it.
		return inventories.keySet();
	}
	
	public double getMaxQuantity(Product product) {
		// Free room expressed in units of this product, and capacity below 0.0001 counts as
		// unlimited. Otherwise the volume used, from totalOnHandInventory (which also counts
		// expected stock), is subtracted from capacity and divided by the product's conversion
		// factor, floored at 0. Example: capacity 1000, used 600, factor 2 gives (1000 - 600) / 2
		// = 200; used 1100 gives 0.
		if (siteData.getCapacity() < 0.0001)
			return Double.MAX_VALUE;

		return Math.max((siteData.getCapacity() - totalOnHandInventory()) / product.convertToUnit(capacityUnit()), 0);
	}
	
	public void backorder(Product product, double quantity)
	{
		// Adds quantity to the product's backorder and moves the product to the end of
		// backlogInventoryRequests. Removing before adding keeps one entry per product, ordered by
		// latest backorder.
		inventories.get(product).backorderInventory(quantity);
		backlogInventoryRequests.remove(product);
		backlogInventoryRequests.add(product);
		updateBacklogInventoryStats(product);
		updatedInventoriesBackorder.add(product);
		inventoryUpdated.restart();
	}
	
	public void removeBackorder(Product product, double quantity)
	{
		// Reduces the backorder by passing the negated quantity to the same Inventory call. The
		// product leaves the backlog list once its backorder drops below 1e-9, which also absorbs
		// small rounding remainders.
		inventories.get(product).backorderInventory(-quantity);
		if (inventories.get(product).getBackorder() < 1.e-9)
			backlogInventoryRequests.remove(product);
		updateBacklogInventoryStats(product);
		updatedInventoriesBackorderRemoved.add(product);
		inventoryUpdated.restart();
	}
	
	public double adjustQuantity(Product product, double quantity) {
		// Caps a requested amount at the free room from getMaxQuantity: 500 against room 200 gives
		// 200, and with unlimited capacity the request passes unchanged.
		return Math.min(quantity, getMaxQuantity(product));
	}
		
	double getDailySupply(Product product, int timeWindow)
	{
		// Average daily supply is the newest timeWindow - 1 closed days plus today's running
		// total, divided by timeWindow. The window shrinks to history size + 1 so that only
		// recorded days count. Example: history [4, 6, 8], today 2, window 7 gives min(7, 4) = 4
		// and (8 + 6 + 4 + 2) / 4 = 5. timeWindow must be at least 1 for the division to give an
		// average.
		timeWindow = Math.min(timeWindow, historySupply.get(product).size() + 1);
		
		double quantity = 0;
		for (int i = 1; i < timeWindow; ++i)
			quantity += historySupply.get(product).get(historySupply.get(product).size() - i);
		
		// intraday
		quantity += dailySupply.get(product);
		
		return quantity / timeWindow;
	}
	
	public void updateAvailableInventoryStats(Product product) {
		// Publishes available stock under the product, keyed by its name.
		double inventoryAmount = inventories.get(product).availableInventory();
		availableInventory_xjal.setValue(inventoryAmount, product, product.getName());
	}

	private void  addCurrentBacklogProductsStats(double value, Product product, String... keys) {
		currentBacklogProducts_xjal.setValue(value, product, keys);
	}
	
	public void updateOnhandInventoryStats(Product product) {
		// On-hand stock goes through ALX.statistics() for the owner rather than into
		// OnhandInventory_xjal directly.
		ALX.statistics().updateOnhandInventory(owner, product, inventories.get(product).onHandInventory());
	}

	public void updateBacklogInventoryStats(Product product)
	{
		// The current backorder is written only when the backlog statistic is enabled; otherwise
		// nothing is recorded.
		if (currentBacklogProducts_xjal.isEnabled())
		{
			addCurrentBacklogProductsStats(inventories.get(product).getBackorder(),
					product, product.getName());
		}
	}

	public void updateMaxCapacityStats() {
		// Passes each product's on-hand quantity to the owner's capacity statistic. When the
		// internal statistic is enabled, it also converts on-hand stock to that statistic's unit
		// and keeps the highest total seen. Example: 30 items at factor 0.5 plus 10 at factor 2
		// give 35, and with a previous peak of 40 the stored value stays 40. Expected stock is not
		// counted here, unlike in totalOnHandInventory.
		Map<Product, Double> quantities = new HashMap<Product, Double>();
		inventories.entrySet().forEach(e -> quantities.put(e.getKey(), e.getValue().onHandInventory()));
		ALX.statistics().updateMaxCapacity(owner, quantities);
	
		if (maxCapacityInternal2_xjal.isEnabled())
		{
			double value = 0;
			for (Product p: inventories.keySet())
				value += inventories.get(p).onHandInventory() * p.convertToUnit(maxCapacityInternal2_xjal.getUnit());
			
			maxCapacityInternal2 = Math.max(maxCapacityInternal2, value);
			maxCapacityInternal2_xjal.setValue(maxCapacityInternal2, maxCapacityInternal2_xjal.getUnit());
		}
	}

	/**
	 * Loads the given quantity into inventory
	 * @param product
	 * @param quantity
	 * @param creationTime
	 */
	public void load(Product product, double quantity, double creationTime) {
		// Adds stock, then refreshes the available, on-hand and peak-capacity statistics at once;
		// onLoad follows with the next drain of pending notifications.
		Inventory inventory = inventories.get(product);
		inventory.load(quantity);
		updateAvailableInventoryStats(product);
		updateOnhandInventoryStats(product);
		updateMaxCapacityStats();
		updatedInventoriesLoad.add(product);
		inventoryUpdated.restart();
	}

	public void load(Product product, double quantity) {
		// Uses the current model time as the creation time.
		load(product, quantity, time());
	}

	public boolean check(boolean periodic) {
		// Checks every product in insertion order. A true result means at least one request was
		// raised.
		boolean result = false;
		for (Product p: inventories.keySet())
			result = check(p, periodic) || result;
		
		return result;
	}

	public boolean limitedCapacity() {
		// Uses the same 0.0001 threshold as getMaxQuantity, so a site counted as unlimited there
		// reports false here.
		if (siteData.getCapacity() > 0.0001)
			return true;
		
		return false;
	}
	
	public double totalOnHandInventory() {
		// Volume used, in the site's capacity unit: each product's on-hand plus expected stock,
		// times its conversion factor. Example: 100 items on hand and 50 expected at factor 2 add
		// 300.
		double total = 0;
		for (Product p: products()) {
			double current = p.convertToUnit(siteData.getUnit()) * (inventories.get(p).onHandInventory() + inventories.get(p).expectedInventory());
			total += current;
		}

		return total;
	}

	public MeasurementUnit capacityUnit() {
		return siteData.getUnit();
	}

	public double getMinSplitRatio(Product product) {
		return inventories.get(product).getMinSplitRatio();
	}
	
	// dependencies
	private double _datasetUpdateTime_xjal() {
		return time();
	}

	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0, 1000, 600);

	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String, ViewArea> _output) {
		if (_output != null) {
			_output.put("_origin_VA", _origin_VA);
		}
		// Adds this agent's one view area to the superclass count; a null map only counts.
		return 1 + super.getViewAreas(_output);
	}

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}
	// Shapes

	@AnyLogicInternalCodegenAPI
	protected static final int _polyline = 1;

	@AnyLogicInternalCodegenAPI
	protected static final int _line = 2;

	@AnyLogicInternalCodegenAPI
	protected static final int _line1 = 3;

	@AnyLogicInternalCodegenAPI
	protected static final int _line2 = 4;

	@AnyLogicInternalCodegenAPI
	protected static final int _line3 = 5;

	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle = 6;

	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle1 = 7;

	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 8;

	protected ShapePolyLine polyline;

	protected ShapeLine line;

	protected ShapeLine line1;

	protected ShapeLine line2;

	protected ShapeLine line3;

	protected ShapeRectangle rectangle;

	protected ShapeRectangle rectangle1;

	/**
	 * Polyline vertex offsets relative to its start point, with the x, y and z lists paired by
	 * index.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal() {
		return new double[] {0, 40, 40, 10, 0};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal() {
		return new double[] {0, 0, -20, -20, -10};
	}

	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDZ_xjal() {
		return new double[] {0, 0, 0, 0, 0};
	}

	// Levels

	protected Level level;
	private Level[] _getLevels_xjal;

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		// level holds no elements; the icon shapes live in the icon group instead.
		level.addAll(new LevelElement[] {
					
		});
	}

	// Top Level

	protected ShapeTopLevelPresentationGroup presentation;

	// Visible shapes
	protected ShapeModelElementsGroup icon;

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
		return super.isEmbeddedAgentPresentationVisible(_a);
	}

	@AnyLogicInternalCodegenAPI
	private void instantiatePersistentElements_xjal() {
		// level and its array are built once here, and getLevels returns that same array.
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
		_getLevels_xjal = new Level[]{level};
		_createPersistentElementsBP0_xjal();
	}

	public Level[] getLevels() {
		return _getLevels_xjal;
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {

		// Icon shapes: a salmon polyline outline with white lines and two small white rectangles
		// drawn inside it.
		polyline = new ShapePolyLine(SHAPE_DRAW_2D, true, -20, 10, 0.0, null, ColorConstants.salmon, 5, 
			_polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), true, 10, 1.0, LINE_STYLE_SOLID);

		line = new ShapeLine(SHAPE_DRAW_2D, true, 0, -8, 0, ColorConstants.white, 0, 14, 0, 2.0, 10, LINE_STYLE_SOLID);

		line1 = new ShapeLine(SHAPE_DRAW_2D, true, 12, -8, 0, ColorConstants.white, 0, 14, 0, 2.0, 10, LINE_STYLE_SOLID);

		line2 = new ShapeLine(SHAPE_DRAW_2D, true, 0, 3, 0, ColorConstants.white, -10, 0, 0, 2.0, 10, LINE_STYLE_SOLID);

		line3 = new ShapeLine(SHAPE_DRAW_2D, true, 12, 3, 0, ColorConstants.white, -10, 0, 0, 2.0, 10, LINE_STYLE_SOLID);

		rectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, -9, -4, 0, 0, null, ColorConstants.white, 6, 4, 10, 1.0, LINE_STYLE_SOLID);

		rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D, true, 3, -4, 0, 0, null, ColorConstants.white, 6, 4, 10, 1.0, LINE_STYLE_SOLID);

	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {

	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {

	}

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		return icon;
	}
    @AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6773268713059842453L;

}
