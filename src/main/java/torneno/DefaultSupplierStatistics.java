/*
 * Gathers the statistics of one supplier during a simulation run. It holds eighteen embedded
 * statistics objects: seventeen keyed datasets and one product flows table, filled as shipments
 * depart, orders arrive, and facility costs or CO2 occur. init must run first: it records
 * processing CO2 per product and period, sorts the scenario's facility CO2 entries into per-period
 * maps, and seeds six cost and CO2 datasets with zero. The shipment methods compute leg-by-leg
 * transport cost and CO2 plus order tariffs, write the totals back into the shipment, and record
 * outbound quantities and product flows. A daily cyclic event turns the current period's
 * other-cause CO2 into daily rates, while the opening and closure CO2 methods read their maps when
 * called.
 */
package torneno;

import com.alx.data.basic.facility.FacilityCO2;
import com.alx.data.basic.facility.FacilityExpenseType;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.facility.SupplierData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.basic.units.ScenarioUnitConverter;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.batch.SaleBatch;
import com.alx.data.simulation.model.IDestinationSim;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.ISourcePath;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.model.ISupplier;
import com.alx.data.simulation.path.SelectionMode;
import com.alx.data.simulation.path.Tariff;
import com.alx.data.simulation.path.TariffCalculator;
import com.alx.data.simulation.processing.ProcessingDataCO2;
import com.alx.data.simulation.processing.Type;
import com.alx.data.statistics.CustomTableDataRow;
import com.alx.data.statistics.StatisticsKeys;
import com.alx.data.statistics.annotation.ALXStatistics;
import com.alx.data.statistics.annotation.CustomTable;
import com.alx.data.statistics.annotation.StatisticsTimeUnits;
import com.alx.data.statistics.annotation.ValueType;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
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
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * User-defined agent class DefaultSupplierStatistics contains various user-defined elements (parameters, variables, etc.).
 * These elements define the properties and behavior of the user-defined agent.
 *
 */
public class DefaultSupplierStatistics extends Agent {
	/**
	 * Gate for the daily event: when false the event still fires but adds nothing, so the
	 * other-cause CO2 dataset keeps only the zero that init adds.
	 */
	public boolean collectOtherCO2;
	/**
	 * Index from (destination, period, product) to the row already added to the product flows
	 * table. Repeated shipments of one product to one destination in one period then add to a
	 * single row instead of creating new ones. Only updateProductFlows reads or writes it.
	 */
	private final Map<ProductFlowsTableKey, CustomTableDataRow> productFlowsRows = new HashMap<>();
	/**
	 * Other-cause CO2 entries per time period, filled by init and read once a day by the cyclic
	 * event for the current period; the LinkedHashMap keeps periods in insertion order.
	 */
	public LinkedHashMap<TimePeriod, List<FacilityCO2>> otherCO2 = new LinkedHashMap<>();
	/**
	 * Facility-opening CO2 entries per time period, filled by init and read by addInitialCO2 for
	 * the current period.
	 */
	public LinkedHashMap<TimePeriod, List<FacilityCO2>> initialCO2 = new LinkedHashMap<>();
	/**
	 * Facility-closure CO2 entries per time period, filled by init and read by addClosureCO2 for
	 * the current period.
	 */
	public LinkedHashMap<TimePeriod, List<FacilityCO2>> closureCO2 = new LinkedHashMap<>();

	
	/**
	 * Element descriptors are built once for the class and shared by every instance through
	 * getElementDesciptors.
	 */
	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(DefaultSupplierStatistics.class);

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors(){
		return elementDesciptors_xjal;
	}

	/**
	 * Timer that samples other-cause CO2. The overrides below supply its name, mode, first time,
	 * interval and action, each matched by object identity.
	 */
	public EventTimeout collectOtherCO2StatsEvent = new EventTimeout(this);

	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;

	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOf(EventTimeout _e){
		// Identity comparison; any other timeout falls through to the superclass.
		if(_e == collectOtherCO2StatsEvent) {
			return "collectOtherCO2StatsEvent";
		}
		return super.getNameOf(_e);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public EventTimeout.Mode getModeOf(EventTimeout _e){
		if(_e == collectOtherCO2StatsEvent) {
			// Cyclic mode repeats the event at the interval from evaluateTimeoutOf after its first
			// occurrence.
			return EVENT_TIMEOUT_MODE_CYCLIC;
		}
		return super.getModeOf(_e);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double getFirstOccurrenceTime(EventTimeout _e){
		if(_e == collectOtherCO2StatsEvent) {
			// First firing at 1 ms of model time, not at zero, so it falls after doStart has
			// started every embedded dataset.
			return toModelTime(1.0, MILLISECOND);
		}
		return super.getFirstOccurrenceTime(_e);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public double evaluateTimeoutOf(EventTimeout _e){
		if(_e == collectOtherCO2StatsEvent) {
			// Repeats every model day, matching the DAY period declared on the other-cause CO2
			// dataset.
			return toModelTime(1.0, DAY);
		}
		return super.evaluateTimeoutOf(_e);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void executeActionOf(EventTimeout _e){
		if(_e == collectOtherCO2StatsEvent) {
			if (collectOtherCO2) {
				// The owner must be an ISupplier or the cast throws. The converter comes from the
				// owner's own scenario, while the shipment methods use ALX.getScenario().
				ScenarioUnitConverter converter = ((ISupplier) getOwner()).getData().getScenario().getUnitConverter();
				List<FacilityCO2> periodCO2 = otherCO2.get(ALX.currentPeriod());
				// A period with no entries, or one missing from the map, still records 0, so the
				// dataset gets a sample on every firing.
				if (periodCO2 == null || periodCO2.isEmpty()) {
					otherCO2_xjal.addValue(0);

				} else {
					// Each entry of the period makes its own addValue call: two entries converting
					// to 3 and 4 per day give two calls, not one call with 7.
					for (FacilityCO2 exp : periodCO2) {
						// convert the value to a daily rate
						double value = exp.getValue();
						// Divides by the number of days in one of the entry's time units. If
						// convertToDays(1, unit) returns 7, a value of 70 per week becomes 10 per
						// day.
						value /= converter.convertToDays(1, exp.getTimeUnit());
						// Only at a model time below 1e-6 is the rate scaled by one minus the
						// container's time shift. With a shift of 0.25, a daily rate of 10 becomes
						// 7.5.
						if (time() < 1e-6) {
							value *= (1 - otherCO2_xjal.getContainer().getTimeShift());
						}
						otherCO2_xjal.addValue(value);
					}
				}
			}
			// Returning here keeps the superclass from handling this event a second time.
			return;
		}
		super.executeActionOf(_e);
	}

	@Override
	public String getNameOf(Agent ao){
		// Maps each embedded statistics object back to its field name by identity; any other agent
		// is named by the superclass.
		if(ao == transportationCosts_xjal){
			return "transportationCosts_xjal";
		}
		if(ao == dailyProductsShipped_xjal){
			return "dailyProductsShipped_xjal";
		}
		if(ao == dailyOrdersShipped_xjal){
			return "dailyOrdersShipped_xjal";
		}
		if(ao == dailyIncomingReplenishmentProducts_xjal){
			return "dailyIncomingReplenishmentProducts_xjal";
		}
		if(ao == dailyIncomingReplenishmentOrders_xjal){
			return "dailyIncomingReplenishmentOrders_xjal";
		}
		if(ao == transportationCO2_xjal){
			return "transportationCO2_xjal";
		}
		if(ao == processingCO2InputStats_xjal){
			return "processingCO2InputStats_xjal";
		}
		if(ao == processingCO2OutputStats_xjal){
			return "processingCO2OutputStats_xjal";
		}
		if(ao == processingCostInput_xjal){
			return "processingCostInput_xjal";
		}
		if(ao == processingCostOutput_xjal){
			return "processingCostOutput_xjal";
		}
		if(ao == totalCostsStats_xjal){
			return "totalCostsStats_xjal";
		}
		if(ao == productFlows_xjal){
			return "productFlows_xjal";
		}
		if(ao == otherCosts_xjal){
			return "otherCosts_xjal";
		}
		if(ao == initialCosts_xjal){
			return "initialCosts_xjal";
		}
		if(ao == closureCosts_xjal){
			return "closureCosts_xjal";
		}
		if(ao == closureCO2_xjal){
			return "closureCO2_xjal";
		}
		if(ao == initialCO2_xjal){
			return "initialCO2_xjal";
		}
		if(ao == otherCO2_xjal){
			return "otherCO2_xjal";
		}
		return super.getNameOf(ao);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(Agent ao){
		return super.getAnimationSettingsOf(ao);
	}

	@Override
	public String getNameOf(AgentList<?> aolist){
		return super.getNameOf(aolist);
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist){
		return super.getAnimationSettingsOf(aolist);
	}

	/**
	 * Transportation cost in money keyed by destination, vehicle type and period, with a daily
	 * period. The shipment money method passes leg costs to
	 * ALX.statistics().updateTransportationCosts rather than adding to this field directly.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_TransportationCosts",
			valueType = ValueType.Money,
			keys = {StatisticsKeys.DESTINATION, StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD},
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent transportationCosts_xjal;
	/**
	 * The anonymous subclass turns database logging off for every logging type; each statistics
	 * object below uses the same pattern.
	 */
	protected StatisticsDataAgent instantiate_transportationCosts_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491085101532670L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	/**
	 * Empty: this dataset needs no parameters, but doCreate still calls it before
	 * createAsEmbedded, as it does for every embedded object.
	 */
	private void setupParameters_transportationCosts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_transportationCosts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Shipped product quantities keyed by product, destination, vehicle type and period. Within
	 * this class, only the private addDailyProductsShippedStats helper adds to it.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_FulfillmentShippedProducts",
			valueType = ValueType.Products,
			keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD})
	public StatisticsDataAgent dailyProductsShipped_xjal;
	protected StatisticsDataAgent instantiate_dailyProductsShipped_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491085101532670L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_dailyProductsShipped_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_dailyProductsShipped_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Shipped order counts with the same keys as shipped products, sampled by day; only
	 * addDailyOrdersShippedStats adds to it here.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_FulfillmentShippedOrders",
			valueType = ValueType.Orders,
			keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD},
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent dailyOrdersShipped_xjal;
	protected StatisticsDataAgent instantiate_dailyOrdersShipped_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491085101532351L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_dailyOrdersShipped_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_dailyOrdersShipped_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Incoming order quantities keyed by product, destination and period, filled by
	 * addIncomingProductsStats.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_DemandReceivedProducts",
			valueType = ValueType.Products,
			keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.PERIOD},
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent dailyIncomingReplenishmentProducts_xjal;
	protected StatisticsDataAgent instantiate_dailyIncomingReplenishmentProducts_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491105519342766L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_dailyIncomingReplenishmentProducts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_dailyIncomingReplenishmentProducts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * One count per incoming order with the same keys as the incoming quantities, filled by
	 * addIncomingOrdersStats.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_DemandReceivedOrders",
			valueType = ValueType.Orders,
			keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.PERIOD},
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent dailyIncomingReplenishmentOrders_xjal;
	protected StatisticsDataAgent instantiate_dailyIncomingReplenishmentOrders_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491105519342779L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_dailyIncomingReplenishmentOrders_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_dailyIncomingReplenishmentOrders_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Transport CO2 keyed by destination, vehicle type and period, with one value added per
	 * shipment leg in calculateDepartedShipmentMoneyStatistics.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_CO2_from_Vehicles",
			valueType = ValueType.CO2,
			keys = {StatisticsKeys.DESTINATION, StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD},
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent transportationCO2_xjal;
	protected StatisticsDataAgent instantiate_transportationCO2_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491014990288106L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_transportationCO2_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_transportationCO2_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Hidden inbound processing CO2 per product and period, filled once in init. Its product unit
	 * setting also drives the conversion used for the outbound dataset.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_PROCESSING_CO2_INPUT_STATS",
			keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
			valueType = ValueType.CO2,
			isVisible = false)
	public StatisticsDataAgent processingCO2InputStats_xjal;
	protected StatisticsDataAgent instantiate_processingCO2InputStats_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491014990348479L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_processingCO2InputStats_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_processingCO2InputStats_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Hidden outbound processing CO2 per product and period, filled once in init using the inbound
	 * dataset's product unit.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_PROCESSING_CO2_OUTPUT_STATS",
			keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
			valueType = ValueType.CO2,
			isVisible = false)
	public StatisticsDataAgent processingCO2OutputStats_xjal;
	protected StatisticsDataAgent instantiate_processingCO2OutputStats_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491014990348522L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_processingCO2OutputStats_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_processingCO2OutputStats_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Inbound processing costs in money keyed by product and period; unlike most datasets here,
	 * its annotation sets no daily period.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_InboundProcessingCosts",
			keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
			valueType = ValueType.Money)
	public StatisticsDataAgent processingCostInput_xjal;
	protected StatisticsDataAgent instantiate_processingCostInput_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491016063304879L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_processingCostInput_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_processingCostInput_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Outbound processing costs in money keyed by product and period, also without a daily period.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_OutboundProcessingCosts",
			keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
			valueType = ValueType.Money)
	public StatisticsDataAgent processingCostOutput_xjal;
	protected StatisticsDataAgent instantiate_processingCostOutput_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491016063304939L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_processingCostOutput_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_processingCostOutput_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Total costs keyed by period only. The unit looked up under this dataset's name is the common
	 * unit into which the money method converts every leg cost and tariff.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_TotalCosts",
			keys = StatisticsKeys.PERIOD,
			valueType = ValueType.Money
	)
	public StatisticsDataAgent totalCostsStats_xjal;
	protected StatisticsDataAgent instantiate_totalCostsStats_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491016135656894L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_totalCostsStats_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_totalCostsStats_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Custom table of product flows. Its columns are set in setupParameters before creation; its
	 * rows are added and updated by updateProductFlows.
	 */
	@CustomTable(name = "i18n-StatisticsNames_ProductFlowsTable", valueType = ValueType.CustomTable)
	public CustomStatisticsTable productFlows_xjal;
	protected CustomStatisticsTable instantiate_productFlows_xjal_xjal(){
		CustomStatisticsTable _result_xjal = new CustomStatisticsTable(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891491037793993195L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_productFlows_xjal_xjal(CustomStatisticsTable self, TableInput _t) {
		// Column order product, destination, period, amount must match the row arrays built in
		// updateProductFlows, which keep the amount at index 3.
		self.columns = new String[]{"i18n-CustomTableHeaders_Product", "i18n-CustomTableHeaders_Destination" , "i18n-CustomTableHeaders_Period",  "i18n-CustomTableHeaders_Amount"};
		// Only the amount column is numeric; the three key columns are text.
		self.isNumber = new boolean[]{false, false, false, true};
		self.showEmptyAsNA = new boolean[]{false, false, false, false};
		self.values = self._values_DefaultValue_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_productFlows_xjal_xjal(CustomStatisticsTable self, TableInput _t) {
	}

	/**
	 * Other costs in money keyed by period, seeded with zero in its own unit by init.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_OtherCosts",
			valueType = ValueType.Money,
			keys = StatisticsKeys.PERIOD,
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent otherCosts_xjal;
	protected StatisticsDataAgent instantiate_otherCosts_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891490827340579258L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_otherCosts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_otherCosts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Initial costs keyed by period, seeded with zero by init; addInitialCosts hands the owning
	 * supplier to the global statistics.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_InitialCosts",
			valueType = ValueType.Money,
			keys = StatisticsKeys.PERIOD,
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent initialCosts_xjal;
	protected StatisticsDataAgent instantiate_initialCosts_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891490827340579326L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_initialCosts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_initialCosts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Closure costs keyed by period, seeded with zero by init; addClosureCosts hands the owning
	 * supplier to the global statistics.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_ClosureCost",
			valueType = ValueType.Money,
			keys = StatisticsKeys.PERIOD,
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent closureCosts_xjal;
	protected StatisticsDataAgent instantiate_closureCosts_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891490827340579310L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_closureCosts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_closureCosts_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Closure CO2 keyed by period, seeded with zero by init and added to by addClosureCO2.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_CO2_from_Facility_Closure",
			valueType = ValueType.CO2,
			keys = StatisticsKeys.PERIOD,
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent closureCO2_xjal;
	protected StatisticsDataAgent instantiate_closureCO2_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891490827340513530L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_closureCO2_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_closureCO2_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Opening CO2 keyed by period, seeded with zero by init and added to by addInitialCO2.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_CO2_from_Facility_Opening",
			valueType = ValueType.CO2,
			keys = StatisticsKeys.PERIOD,
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent initialCO2_xjal;
	protected StatisticsDataAgent instantiate_initialCO2_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891490827340513534L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_initialCO2_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_initialCO2_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Other-cause CO2 keyed by period: the zero from init plus the daily rates added by the cyclic
	 * event.
	 */
	@ALXStatistics(name = "i18n-StatisticsNames_CO2_from_Other_Cause",
			valueType = ValueType.CO2,
			keys = StatisticsKeys.PERIOD,
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent otherCO2_xjal;
	protected StatisticsDataAgent instantiate_otherCO2_xjal_xjal(){
		StatisticsDataAgent _result_xjal = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2891490827340513450L;

			@Override
			@AnyLogicInternalCodegenAPI
			public boolean isLoggingToDB(LoggingType loggingType) {
				return false;
			}

		};
		return _result_xjal;
	}

	private void setupParameters_otherCO2_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_otherCO2_xjal_xjal(StatisticsDataAgent self, TableInput _t) {
	}

	/**
	 * Records the quantity statistics for a shipment that has just departed:
	 * outbound products of every order and the product flows table.
	 *
	 * @param shipment The departed shipment.
	 */
	public void calculateDepartedShipmentQuantitiesStatistics(IShipment shipment) {
		// For each order, outbound products go to the global statistics with the order's shipper
		// and the shipment's vehicle type. The order's quantity goes into the product flows table.
		// A shipment with no orders records nothing.
		for (IOrder order : shipment.getOrders()) {
			String vehicleType = shipment.getVehicleType() != null ? shipment.getVehicleType().getName() : "";

			ALX.statistics().updateOutboundProducts(order.getShipper(), order, shipment.getVehicleType());
			// The flow row is keyed by product name, destination name and the current period, so
			// the row chosen depends on when the shipment departs.
			updateProductFlows(order.getProduct().getName(), order.getDestination().getData().getName(), order.getQuantity());
		}
	}

	/**
	 * Adds to the shipped-products dataset, passing the product object along with its string keys.
	 */
	private void addDailyProductsShippedStats(double value, Product product, String... keys) {
		dailyProductsShipped_xjal.addValue(value, product, keys);
	}

	/**
	 * Adds to the shipped-orders dataset under the given keys; callers pass 1 per order or a
	 * larger count.
	 */
	private void addDailyOrdersShippedStats(double value, String... keys) {
		dailyOrdersShipped_xjal.addValue(value, keys);
	}

	/**
	 * Calculates all statistics related to a departed shipment,
	 * including quantities and monetary /CO2 emissions.
	 *
	 * @param shipment The shipment to calculate statistics for.
	 */
	public void calculateDepartedShipmentStatistics(IShipment shipment, SelectionMode pathSelectionMode) {

		// Quantities are recorded first, then cost, CO2 and tariffs; the selection mode is passed
		// through to the money method unchanged.
		calculateDepartedShipmentQuantitiesStatistics(shipment);
		calculateDepartedShipmentMoneyStatistics(shipment, pathSelectionMode);
	}

	/**
	 * Calculates the monetary and CO2 statistics of a departed shipment along the paths it actually
	 * travels: transportation costs and CO2 emissions per leg, and the tariffs of its orders.
	 * The totals are stored in the shipment's data.
	 * @param shipment The shipment to calculate statistics for.
	 */
	public void calculateDepartedShipmentMoneyStatistics(IShipment shipment, SelectionMode _pathSelectionMode) {
		// transportation cost and CO2 emissions of every leg of the shipment
		double totalCost = 0;
		// Common unit for the sums: every leg cost and tariff is converted into it before being
		// added, so legs priced in different units can be summed.
		MeasurementUnit totalCostUnit = ALX.statistics().getStatisticsUnit("i18n-StatisticsNames_TotalCosts");
		IFacility from = shipment.getShipper();
		// Index i pairs the i-th path in allPaths with the i-th destination, so allPaths needs at
		// least as many entries or get(i) throws. With no destinations, totalCost stays 0.
		for(int i = 0; i < shipment.getAllDestinations().size(); i++)
		{
			// The shipment must be a Shipment for this cast; the same holds for the addData calls
			// at the end.
			ISourcePath path = ((Shipment)shipment).allPaths.get(i);
			IFacility destination = shipment.getAllDestinations().get(i);
			// Each leg runs from the previous stop. With shipper S and destinations [A, B], the
			// legs are S to A, then A to B.
			double cost = path.cost(shipment, from, destination);
			double co2 = path.CO2Emissions(shipment, from, destination);
			MeasurementUnit unit = path.getData().getCostUnit();
			// The global statistics receive the cost in the path's own cost unit, while totalCost
			// below receives it converted.
			ALX.statistics().
					updateTransportationCosts(shipment.getShipper(), destination, path.getVehicleType(), cost, unit);
			// The vehicle type key falls back to an empty string when the path has no vehicle
			// type, so such legs still get a key.
			transportationCO2_xjal.addValue(co2, destination.getData().getName(), path.getVehicleType()==null?"":path.getVehicleType().getName());
			// Moving the start point here chains the legs; without it every leg would be measured
			// from the shipper.
			from = destination;

			// Example: legs costing 100 and 50, already in the total unit, leave totalCost at 150.
			totalCost += ALX.getScenario().getUnitConverter().convertUnits(cost,
					unit,
					totalCostUnit);
		}

		//add the tariffs paid for the shipment
		double totalTarif = 0;
		// Tariffs are looked up per order, from the shipper's location to the destination's
		// location for the order's product. Every returned tariff is evaluated and may add to
		// totalTarif.
		for (IOrder order: shipment.getOrders()){
			List<Tariff> tariffs = ALX.statistics().getTariffs(order.getShipper().getLocation().getLocation(), 
					order.getDestination().getLocation().getLocation(), order.getProduct());
			
			for(Tariff t:tariffs){
				double productPrice;
				MeasurementUnit  priceUnit;

				// Customer destinations use the batch's price and unit only when a batch exists
				// and its price is at least 1e-8. Otherwise they fall back to the order's own
				// price and unit.
				if(order.getDestination().getData().getFacilityType()== FacilityType.CUSTOMER) {
					if(order.getBatch() != null && !(order.getBatch().getPricePerUnit() < 1e-8)) {
						productPrice =  order.getBatch().getPricePerUnit();
						priceUnit = order.getBatch().getCostUnit();
					}
					else {
						productPrice = order.getPricePerUnit();
						priceUnit = order.getPriceUnit();
					}
				} else {
					// Other destinations use the batch price only when it exceeds 1e-19, else the
					// product's manufacturing price and cost unit, so a batch priced at 0 falls
					// back to the manufacturing price.
					SaleBatch batch = order.getBatch();
					if (batch != null && batch.getPricePerUnit() > 1e-19) {
						productPrice = batch.getPricePerUnit();
						priceUnit = batch.getCostUnit();
					} else {
						productPrice = order.getProduct().getMfgPrice();
						priceUnit = order.getProduct().getCostUnit();
					}
				}
				MeasurementUnit tariffUnit = t.getCostUnit();
				// The rate is computed from the tariff, product, order quantity and the price and
				// unit chosen above; the result is taken as being in the tariff's cost unit.
				double tariffValue = TariffCalculator.
						getTariffRate(t, order.getProduct(), order.getQuantity(), productPrice, priceUnit, 
													ALX.getScenario().getUnitConverter());
				// Values at or below 1e-18, including zero and negatives, are skipped. The rest
				// are converted to the total cost unit and summed over all orders and tariffs.
				if (tariffValue > 1e-18){
					totalTarif += ALX.getScenario().getUnitConverter().convertUnits(tariffValue, tariffUnit, totalCostUnit);
				}
			}
		}
		((Shipment)shipment).addData(Utils.ShipmentData.TransportationCost, totalCost);
		((Shipment)shipment).addData(Utils.ShipmentData.Tariff, totalTarif);
		((Shipment)shipment).addData(Utils.ShipmentData.CostUnit, totalCostUnit.getName());	
	}


	/**
	 * Initializes the statistics of the supplier.
	 *
	 * Records the inbound and outbound processing CO2 for every applicable product and time period,
	 * collects the applicable facility CO2 entries (closure, opening, other cause) per time period,
	 * and adds initial zero values to the cost and CO2 datasets.
	 * @param siteData The data of the supplier whose statistics are to be initialized.
	 * @param scenario The overall simulation scenario containing all input data.
	 * @param sourcesMap A mapping of source data to their corresponding simulation data entities.
	 * @param destinationsMap A mapping of destination data to their corresponding simulation data entities.
	 */
	public void init(SupplierData siteData, Scenario scenario,
					 Map<ISourceData, ISourceSim<?>> sourcesMap,
					 Map<IDestinationData, IDestinationSim<?>> destinationsMap) {
		// One product unit, taken from the inbound dataset's settings, is used for both the
		// inbound and outbound conversions below.
		MeasurementUnit productUnit = processingCO2InputStats_xjal.getSettings().getProductUnit();
		// Each scenario processing-CO2 entry applicable to this site is expanded over all of its
		// products and periods, giving one value per product-period pair.
		for (ProcessingDataCO2 co2 : scenario.getProcessingDataCO2()) {
			if (co2.isAppliable(siteData))
				for (Product p : co2.getProduct().list())
					for (TimePeriod t : co2.getTimePeriod().list()) {
						// Only the inbound and outbound shipment-processing types are recorded;
						// any other type adds nothing.
						if (co2.getType() == Type.InShipmProc) {
								// The value is the conversion coefficient for product p between
								// the dataset's product unit and the entry's unit, times the
								// entry's value. A coefficient of 1000 and a value of 0.5 record
								// 500, keyed by product name and period name.
								processingCO2InputStats_xjal.addValue(scenario.getUnitConverter().
																			   getUnitsConversionCoefficient(p,
																			   productUnit,
																			   co2.getUnit()
																	   ) *
																	   co2.getValue(),
										p.getName(),
										t.getName());
						} else if (co2.getType() == Type.OutShipmProc) {
								// Same computation for outbound processing, written to the
								// outbound dataset.
								processingCO2OutputStats_xjal.addValue(scenario.getUnitConverter().
												getUnitsConversionCoefficient(p,
														productUnit,
														co2.getUnit()
												) *
												co2.getValue(),
										p.getName(),
										t.getName());
						}
					}
		}
		// Each applicable facility CO2 entry is filed under every period it lists, in the map that
		// matches its expense type.
		for (FacilityCO2 exp : scenario.getFacilityCO2()) {
			if (exp.isAppliable(siteData)) {
				// The local variable holds whichever of the three maps the type selects. It
				// shadows the field of the same name, hence this.closureCO2 in the first case.
				Map<TimePeriod, List<FacilityCO2>> closureCO2;
				switch (exp.getExpenseType()) {
					case CO2_FROM_FACILITY_FROM_FACILITY_CLOSURE:
						closureCO2 = this.closureCO2;
						break;
					case CO2_FROM_FACILITY_FROM_FACILITY_OPENING:
						closureCO2 = initialCO2;
						break;
					case CO2_FROM_FACILITY_FROM_OTHER_CAUSE:
						closureCO2 = otherCO2;
						break;
					default:
						closureCO2 = null;
				}
				// Expense types other than closure, opening and other cause are skipped.
				if (closureCO2 == null)
					continue;
				for (TimePeriod p : exp.getTimePeriod().list()) {
					// A period's list is created on first use. An entry listing two periods ends
					// up in both lists, and two entries for one period share a list.
					if (closureCO2.get(p) == null) {
						closureCO2.put(p, new ArrayList<>());
					}
					closureCO2.get(p).add(exp);
				}
			}
		}
		// Zero seeds for the three cost datasets, in their own units, and for the three facility
		// CO2 datasets, so each holds a value before any real cost or CO2 arrives.
		otherCosts_xjal.addValue(0, otherCosts_xjal.getUnit());
		initialCosts_xjal.addValue(0, initialCosts_xjal.getUnit());
		closureCosts_xjal.addValue(0, closureCosts_xjal.getUnit());
		otherCO2_xjal.addValue(0);
		initialCO2_xjal.addValue(0);
		closureCO2_xjal.addValue(0);
	}

	/**
	 * Calculates and records statistics for an incoming order.
	 *
	 * @param order The `IOrder` object representing the incoming order.
	 */
	public void calculateIncomingOrderStatistics(IOrder order) {
		// One order is counted and its quantity added, both keyed by product name and destination
		// name; the product object also goes to the quantity dataset.
		addIncomingOrdersStats(1, order.getProduct().getName(), order.getDestination().getData().getName());
		addIncomingProductsStats(order.getQuantity(), order.getProduct(), order.getProduct().getName(), order.getDestination().getData().getName());
	}

	/**
	 * Adds incoming product statistics based on the quantity received.
	 *
	 * @param value The quantity of the product received.
	 * @param product The `Product` object for which statistics are being updated.
	 * @param keys A list of string keys used to categorize and uniquely identify the dataset.
	 */
	public void addIncomingProductsStats(double value, Product product, String... keys) {
		// The product is passed with the keys, as for shipped products.
		dailyIncomingReplenishmentProducts_xjal.addValue(value, product, keys);
	}

	/**
	 * Adds incoming order statistics to the specified key list.
	 *
	 * @param value The number of incoming orders.
	 * @param keys  A list of keys used to categorize and uniquely identify the dataset.
	 */
	public void addIncomingOrdersStats(double value, String... keys) {
		dailyIncomingReplenishmentOrders_xjal.addValue(value, keys);
	}

	/**
	 * Records the initial costs of the owning supplier.
	 */
	public void addInitialCosts() {
		// The owner must be an ISupplier or the cast throws; the cost values themselves are worked
		// out by the global statistics.
		ALX.statistics().updateInitialCosts((ISupplier) getOwner());
	}


	/**
	 * Records the closure costs of the owning supplier.
	 */
	public void addClosureCosts() {
		// Same cast requirement as addInitialCosts; the closure cost itself is worked out by the
		// global statistics.
		ALX.statistics().updateClosureCosts((ISupplier) getOwner());
	}


	/**
	 * Records the initial CO2 emissions for the current period.
	 */
	public void addInitialCO2() {
		// Reads the opening CO2 entries for the current period. Unlike other-cause CO2, values are
		// added as stored, with no conversion to a daily rate and no time-shift scaling.
		List<FacilityCO2> periodCO2 = initialCO2.get(ALX.currentPeriod());
		// A missing or empty period records 0, so each call adds at least one value.
		if (periodCO2 == null || periodCO2.isEmpty()) {
			initialCO2_xjal.addValue(0);

		} else {
			for (FacilityCO2 exp : periodCO2) {
				initialCO2_xjal.addValue(exp.getValue());
			}
		}
	}

	/**
	 * Records the closure-related CO2 emissions for the current period.
	 */
	public void addClosureCO2() {
		// Same lookup against the closure map: raw values are added as stored, and 0 when the
		// period has none.
		List<FacilityCO2> periodCO2 = closureCO2.get(ALX.currentPeriod());
		if (periodCO2 == null || periodCO2.isEmpty()) {
			closureCO2_xjal.addValue(0);

		} else {
			for (FacilityCO2 exp : periodCO2) {
				closureCO2_xjal.addValue(exp.getValue());
			}
		}
	}

	/**
	 * Record equality compares all three strings, so keys built from the same names match in the
	 * HashMap. The field order differs from the table's column order, which does not affect
	 * lookup.
	 */
	private record ProductFlowsTableKey(String destination, String period, String product) {
	}

	/**
	 * Updates the product flows table with the quantity of a product shipped to a destination.
	 *
	 * @param product The name of the product.
	 * @param destination The name of the destination.
	 * @param value The quantity of the product.
	 */
	private void updateProductFlows(String product, String destination, double value) {
		// When the table is disabled, nothing is recorded and the row index stays unchanged.
		if(productFlows_xjal.isEnabled()) {
			// The period text comes from the current period's toString, so shipments in different
			// periods fill different rows.
			String period = ALX.currentPeriod().toString();
			ProductFlowsTableKey key = new ProductFlowsTableKey(destination, period, product);
			CustomTableDataRow data = productFlowsRows.get(key);
			if (data == null) {
				// Arrays.asList gives a fixed-size list: the later set at index 3 works, but
				// adding or removing elements would throw. The quantity is boxed as a Double.
				Object[] dataArray = {product,destination,period,value};
				data = new CustomTableDataRow(Arrays.asList(dataArray));
				productFlows_xjal.addRow(data);
				productFlowsRows.put(key, data);
			} else {
				// The cast unboxes the Double stored at index 3. For example, 10 and then 5 for
				// the same key leave 15 in the row. The row object is changed in place and is not
				// handed to addRow again.
				double curValue = (double) data.getData().get(3);
				data.getData().set(3, curValue + value);
			}
		}
	}

	private double _datasetUpdateTime_xjal() {
		// The update time reported for datasets is the current model time.
		return time();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isLoggingToDB(EventOriginator _e) {
		// The cyclic CO2 event is excluded from database logging; other originators follow the
		// superclass.
		if (_e == collectOtherCO2StatsEvent) {
			return false;
		}
		return super.isLoggingToDB(_e);
	}

	/**
	 * The only view area, anchored at the origin and 1000 by 600 in size.
	 */
	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);

	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String, ViewArea> _output) {
		if (_output != null) {
			_output.put("_origin_VA", _origin_VA);
		}
		// The count includes this class's one view area plus the superclass's. When _output is
		// null, nothing is put here, but the count still includes it.
		return 1 + super.getViewAreas(_output);
	}

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
		return super.isEmbeddedAgentPresentationVisible(_a);
	}


// Agent constructors start

	public DefaultSupplierStatistics(Engine _root, Agent _owner, AgentList<? extends DefaultSupplierStatistics> _ownerPop){
		super(_root, _owner, _ownerPop);
		// Builds the embedded statistics objects and the level during construction, so they exist
		// before doCreate configures them.
		instantiateBaseStructureThis_xjal();
	}

// Agent constructors end

	@AnyLogicInternalCodegenAPI
	@Override
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		// Reference setup reruns when the owner changes; it has no body in this class.
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		// Superclass structure is built first, then this class's embedded objects and level.
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal(){
		// The eighteen objects are instantiated in the same order that doCreate, doStart,
		// getEmbeddedObjects, onDestroy and doFinish walk them.
		transportationCosts_xjal = instantiate_transportationCosts_xjal_xjal();
		dailyProductsShipped_xjal = instantiate_dailyProductsShipped_xjal_xjal();
		dailyOrdersShipped_xjal = instantiate_dailyOrdersShipped_xjal_xjal();
		dailyIncomingReplenishmentProducts_xjal = instantiate_dailyIncomingReplenishmentProducts_xjal_xjal();
		dailyIncomingReplenishmentOrders_xjal = instantiate_dailyIncomingReplenishmentOrders_xjal_xjal();
		transportationCO2_xjal = instantiate_transportationCO2_xjal_xjal();
		processingCO2InputStats_xjal = instantiate_processingCO2InputStats_xjal_xjal();
		processingCO2OutputStats_xjal = instantiate_processingCO2OutputStats_xjal_xjal();
		processingCostInput_xjal = instantiate_processingCostInput_xjal_xjal();
		processingCostOutput_xjal = instantiate_processingCostOutput_xjal_xjal();
		totalCostsStats_xjal = instantiate_totalCostsStats_xjal_xjal();
		productFlows_xjal = instantiate_productFlows_xjal_xjal();
		otherCosts_xjal = instantiate_otherCosts_xjal_xjal();
		initialCosts_xjal = instantiate_initialCosts_xjal_xjal();
		closureCosts_xjal = instantiate_closureCosts_xjal_xjal();
		closureCO2_xjal = instantiate_closureCO2_xjal_xjal();
		initialCO2_xjal = instantiate_initialCO2_xjal_xjal();
		otherCO2_xjal = instantiate_otherCO2_xjal_xjal();
		// The level and shapes are created after the statistics objects, and references are set up
		// last.
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal(){
	}

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal(){
		// Only the hidden rounded rectangle and its heading text join the level; the icon shapes
		// are grouped separately in doCreate.
		level.addAll(new LevelElement[]{roundRectangle2, text6});
	}

	private Level[] _getLevels_xjal;

	/**
	 * Returns the array set in instantiatePersistentElements_xjal, which is null until that has
	 * run.
	 */
	public Level[] getLevels(){
		return _getLevels_xjal;
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal(){
		// The frame and its heading are created invisible, so they draw nothing unless made
		// visible.
		roundRectangle2 = new ShapeRoundedRectangle(false, 20.0, 280.0, 0.0, ColorConstants.dodgerBlue, null, 400.0, 200.0, 10.0, 1.0, LINE_STYLE_SOLID);
roundRectangle2.setVisible(false);
		text6 = new ShapeText(SHAPE_DRAW_2D, false, 50.0, 290.0, 0.0, 0.0, ColorConstants.blue, "Outgoing shipments statistics", _text6_Font, ALIGNMENT_LEFT);
text6.setVisible(false);
		// The oval, three rectangles and label form the small icon, grouped into icon in doCreate.
		oval = new ShapeOval(SHAPE_DRAW_2D, true, 0.291, 0.292, 0.0, 0.0, null, ColorConstants.lightBlue, 10.224, 10.224, 10.0, 1.0, LINE_STYLE_SOLID);
		rectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, -6.0, -6.0, 0.0, 0.0, null, ColorConstants.green, 3.932, 11.011, 10.0, 1.0, LINE_STYLE_SOLID);
		rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D, true, -1.281, -0.494, 0.0, 0.0, null, ColorConstants.lightCoral, 3.932, 5.505, 10.0, 1.0, LINE_STYLE_SOLID);
		rectangle2 = new ShapeRectangle(SHAPE_DRAW_2D, true, 3.437, -3.64, 0.0, 0.0, null, ColorConstants.gold, 3.932, 8.651, 10.0, 1.0, LINE_STYLE_SOLID);
		text1 = new ShapeText(SHAPE_DRAW_2D, true, 0.291, 2.652, 0.0, 0.0, ColorConstants.black, "Supplier", _text1_Font, ALIGNMENT_CENTER);
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal(){
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal(){
	}

	@AnyLogicInternalCodegenAPI
	protected static final Font _text6_Font = new Font("SansSerif", Font.PLAIN, 20);
	@AnyLogicInternalCodegenAPI
	protected static final Font _text1_Font = new Font("Arial", Font.PLAIN, 11);
	/**
	 * Shape ids run from 1 to 7, and _SHAPE_NEXT_ID_xjal is one past the last.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle2 = 1;
	@AnyLogicInternalCodegenAPI
	protected static final int _text6 = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _oval = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle1 = 5;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle2 = 6;
	@AnyLogicInternalCodegenAPI
	protected static final int _text1 = 7;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 8;

	protected ShapeRoundedRectangle roundRectangle2;
	protected ShapeText text6;
	protected ShapeOval oval;
	protected ShapeRectangle rectangle;
	protected ShapeRectangle rectangle1;
	protected ShapeRectangle rectangle2;
	protected ShapeText text1;

	/**
	 * The single level holding the hidden frame and heading; it is also the only entry returned by
	 * getLevels.
	 */
	protected Level level;

	/**
	 * The top-level group for drawing on level 3D
	 */
	protected ShapeTopLevelPresentationGroup presentation;

	@AnyLogicInternalCodegenAPI
	private void instantiatePersistentElements_xjal() {
		// The level draws in 2D and 3D, and the array made from it is what getLevels returns.
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
		_getLevels_xjal = new Level[]{level};
		_createPersistentElementsBP0_xjal();
	}

	/**
	 * The shape to draw at model time
	 */
	protected ShapeModelElementsGroup icon;
	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		return icon;
	}

	/**
	 * The no-argument constructor creates no embedded objects; they exist only after
	 * instantiateBaseStructure_xjal runs.
	 */
	public DefaultSupplierStatistics() {}

	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations_xjal(){
	}

// Main function start

	@AnyLogicInternalCodegenAPI
	@Override
	public void doCreate(){
		super.doCreate();
		instantiatePopulations_xjal();
		setupPlainVariables_DefaultSupplierStatistics_xjal();
		Map<String, Set<?>> usdMapping = getRootAgent().
				ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", LinkedHashMap::new);
		_createPersistentElementsAP0_xjal();
		// The level is filled with its elements before initialize is called and before the
		// presentation group wraps it.
		_initialize_level_xjal();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0.0, 0.0 , 0.0 , 0.0 , new Object[]{level});
		instantiatePopulations_xjal();
		// The icon group is built from the five shapes made in _createPersistentElementsBP0_xjal,
		// which must already exist at this point.
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.DefaultSupplierStatistics.icon","modelElementDescriptors"), new Object[]{oval, rectangle, rectangle1, rectangle2, text1});
		icon.setIconOffsets(0.0, 0.0);
		// Space of 500 by 500 with steps disabled, and both the network and the layout
		// user-defined.
		double _x_xjal = 500.0;
		double _y_xjal = 500.0;
		double _z_xjal = 0.0;
		setupSpace(_x_xjal, _y_xjal, _z_xjal);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		// Each embedded object goes through parameter setup, its before-create hook, then
		// createAsEmbedded. This is how the product flows table gets its columns before it is
		// created.
		setupParameters_transportationCosts_xjal_xjal(transportationCosts_xjal, null);
		doBeforeCreate_transportationCosts_xjal_xjal(transportationCosts_xjal, null);
		transportationCosts_xjal.createAsEmbedded();
		setupParameters_dailyProductsShipped_xjal_xjal(dailyProductsShipped_xjal, null);
		doBeforeCreate_dailyProductsShipped_xjal_xjal(dailyProductsShipped_xjal, null);
		dailyProductsShipped_xjal.createAsEmbedded();
		setupParameters_dailyOrdersShipped_xjal_xjal(dailyOrdersShipped_xjal, null);
		doBeforeCreate_dailyOrdersShipped_xjal_xjal(dailyOrdersShipped_xjal, null);
		dailyOrdersShipped_xjal.createAsEmbedded();
		setupParameters_dailyIncomingReplenishmentProducts_xjal_xjal(dailyIncomingReplenishmentProducts_xjal, null);
		doBeforeCreate_dailyIncomingReplenishmentProducts_xjal_xjal(dailyIncomingReplenishmentProducts_xjal, null);
		dailyIncomingReplenishmentProducts_xjal.createAsEmbedded();
		setupParameters_dailyIncomingReplenishmentOrders_xjal_xjal(dailyIncomingReplenishmentOrders_xjal, null);
		doBeforeCreate_dailyIncomingReplenishmentOrders_xjal_xjal(dailyIncomingReplenishmentOrders_xjal, null);
		dailyIncomingReplenishmentOrders_xjal.createAsEmbedded();
		setupParameters_transportationCO2_xjal_xjal(transportationCO2_xjal, null);
		doBeforeCreate_transportationCO2_xjal_xjal(transportationCO2_xjal, null);
		transportationCO2_xjal.createAsEmbedded();
		setupParameters_processingCO2InputStats_xjal_xjal(processingCO2InputStats_xjal, null);
		doBeforeCreate_processingCO2InputStats_xjal_xjal(processingCO2InputStats_xjal, null);
		processingCO2InputStats_xjal.createAsEmbedded();
		setupParameters_processingCO2OutputStats_xjal_xjal(processingCO2OutputStats_xjal, null);
		doBeforeCreate_processingCO2OutputStats_xjal_xjal(processingCO2OutputStats_xjal, null);
		processingCO2OutputStats_xjal.createAsEmbedded();
		setupParameters_processingCostInput_xjal_xjal(processingCostInput_xjal, null);
		doBeforeCreate_processingCostInput_xjal_xjal(processingCostInput_xjal, null);
		processingCostInput_xjal.createAsEmbedded();
		setupParameters_processingCostOutput_xjal_xjal(processingCostOutput_xjal, null);
		doBeforeCreate_processingCostOutput_xjal_xjal(processingCostOutput_xjal, null);
		processingCostOutput_xjal.createAsEmbedded();
		setupParameters_totalCostsStats_xjal_xjal(totalCostsStats_xjal, null);
		doBeforeCreate_totalCostsStats_xjal_xjal(totalCostsStats_xjal, null);
		totalCostsStats_xjal.createAsEmbedded();
		setupParameters_productFlows_xjal_xjal(productFlows_xjal, null);
		doBeforeCreate_productFlows_xjal_xjal(productFlows_xjal, null);
		productFlows_xjal.createAsEmbedded();
		setupParameters_otherCosts_xjal_xjal(otherCosts_xjal, null);
		doBeforeCreate_otherCosts_xjal_xjal(otherCosts_xjal, null);
		otherCosts_xjal.createAsEmbedded();
		setupParameters_initialCosts_xjal_xjal(initialCosts_xjal, null);
		doBeforeCreate_initialCosts_xjal_xjal(initialCosts_xjal, null);
		initialCosts_xjal.createAsEmbedded();
		setupParameters_closureCosts_xjal_xjal(closureCosts_xjal, null);
		doBeforeCreate_closureCosts_xjal_xjal(closureCosts_xjal, null);
		closureCosts_xjal.createAsEmbedded();
		setupParameters_closureCO2_xjal_xjal(closureCO2_xjal, null);
		doBeforeCreate_closureCO2_xjal_xjal(closureCO2_xjal, null);
		closureCO2_xjal.createAsEmbedded();
		setupParameters_initialCO2_xjal_xjal(initialCO2_xjal, null);
		doBeforeCreate_initialCO2_xjal_xjal(initialCO2_xjal, null);
		initialCO2_xjal.createAsEmbedded();
		setupParameters_otherCO2_xjal_xjal(otherCO2_xjal, null);
		doBeforeCreate_otherCO2_xjal_xjal(otherCO2_xjal, null);
		otherCO2_xjal.createAsEmbedded();
		// Initial conditions are applied only after every embedded object has been created.
		setupInitialConditions_xjal(DefaultSupplierStatistics.class);
		_createPersistentElementsBS0_xjal();
	}

// Main function end

// model.onStartup() function start

	@AnyLogicInternalCodegenAPI
	@Override
	public void doStart(){
		super.doStart();
		// The event is scheduled before the embedded datasets start, but its first firing is 1 ms
		// later, after this method has started them all.
		collectOtherCO2StatsEvent.start();
		transportationCosts_xjal.startAsEmbedded();
		dailyProductsShipped_xjal.startAsEmbedded();
		dailyOrdersShipped_xjal.startAsEmbedded();
		dailyIncomingReplenishmentProducts_xjal.startAsEmbedded();
		dailyIncomingReplenishmentOrders_xjal.startAsEmbedded();
		transportationCO2_xjal.startAsEmbedded();
		processingCO2InputStats_xjal.startAsEmbedded();
		processingCO2OutputStats_xjal.startAsEmbedded();
		processingCostInput_xjal.startAsEmbedded();
		processingCostOutput_xjal.startAsEmbedded();
		totalCostsStats_xjal.startAsEmbedded();
		productFlows_xjal.startAsEmbedded();
		otherCosts_xjal.startAsEmbedded();
		initialCosts_xjal.startAsEmbedded();
		closureCosts_xjal.startAsEmbedded();
		closureCO2_xjal.startAsEmbedded();
		initialCO2_xjal.startAsEmbedded();
		otherCO2_xjal.startAsEmbedded();
	}

// model.onStartup() function end

// Variables and parameter start

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal(){
		setupPlainVariables_DefaultSupplierStatistics_xjal();
	}

	@AnyLogicInternalCodegenAPI
  	private void setupPlainVariables_DefaultSupplierStatistics_xjal(){
	}

// Variables and parameter end

	/**
	 * This method is to be used only by the engine. Not for API use.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public List<Object> getEmbeddedObjects(){
		// The superclass list is reused when present, else a new one is made; the eighteen objects
		// are appended in creation order.
		List<Object> ret = super.getEmbeddedObjects();
		if( ret == null ) {
			ret = new LinkedList<Object>();
		}
		ret.add(transportationCosts_xjal);
		ret.add(dailyProductsShipped_xjal);
		ret.add(dailyOrdersShipped_xjal);
		ret.add(dailyIncomingReplenishmentProducts_xjal);
		ret.add(dailyIncomingReplenishmentOrders_xjal);
		ret.add(transportationCO2_xjal);
		ret.add(processingCO2InputStats_xjal);
		ret.add(processingCO2OutputStats_xjal);
		ret.add(processingCostInput_xjal);
		ret.add(processingCostOutput_xjal);
		ret.add(totalCostsStats_xjal);
		ret.add(productFlows_xjal);
		ret.add(otherCosts_xjal);
		ret.add(initialCosts_xjal);
		ret.add(closureCosts_xjal);
		ret.add(closureCO2_xjal);
		ret.add(initialCO2_xjal);
		ret.add(otherCO2_xjal);
		return ret;
	}

	@Override
	public AgentList<? extends DefaultSupplierStatistics > getPopulation(){
		// Unchecked cast of the superclass population to this agent type.
		return (AgentList<DefaultSupplierStatistics >)super.getPopulation();
	}

	@Override
	public List<? extends DefaultSupplierStatistics > agentsInRange(double range){
		return (List<? extends DefaultSupplierStatistics >)super.agentsInRange(range);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy(){
		// The timer is destroyed first, then each embedded object, and the superclass last.
		collectOtherCO2StatsEvent.onDestroy();
		transportationCosts_xjal.onDestroy();
		dailyProductsShipped_xjal.onDestroy();
		dailyOrdersShipped_xjal.onDestroy();
		dailyIncomingReplenishmentProducts_xjal.onDestroy();
		dailyIncomingReplenishmentOrders_xjal.onDestroy();
		transportationCO2_xjal.onDestroy();
		processingCO2InputStats_xjal.onDestroy();
		processingCO2OutputStats_xjal.onDestroy();
		processingCostInput_xjal.onDestroy();
		processingCostOutput_xjal.onDestroy();
		totalCostsStats_xjal.onDestroy();
		productFlows_xjal.onDestroy();
		otherCosts_xjal.onDestroy();
		initialCosts_xjal.onDestroy();
		closureCosts_xjal.onDestroy();
		closureCO2_xjal.onDestroy();
		initialCO2_xjal.onDestroy();
		otherCO2_xjal.onDestroy();
		super.onDestroy();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish(){
		// The superclass finishes first, then each embedded object in creation order.
		super.doFinish();
		transportationCosts_xjal.doFinish();
		dailyProductsShipped_xjal.doFinish();
		dailyOrdersShipped_xjal.doFinish();
		dailyIncomingReplenishmentProducts_xjal.doFinish();
		dailyIncomingReplenishmentOrders_xjal.doFinish();
		transportationCO2_xjal.doFinish();
		processingCO2InputStats_xjal.doFinish();
		processingCO2OutputStats_xjal.doFinish();
		processingCostInput_xjal.doFinish();
		processingCostOutput_xjal.doFinish();
		totalCostsStats_xjal.doFinish();
		productFlows_xjal.doFinish();
		otherCosts_xjal.doFinish();
		initialCosts_xjal.doFinish();
		closureCosts_xjal.doFinish();
		closureCO2_xjal.doFinish();
		initialCO2_xjal.doFinish();
		otherCO2_xjal.doFinish();
	}

	/**
	 * Serialization id of this agent class, separate from those of the anonymous embedded
	 * subclasses.
	 */
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2891491083760338095L;
}
