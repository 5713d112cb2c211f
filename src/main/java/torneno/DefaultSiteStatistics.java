/*
 * Collects running statistics for one site during a simulation: transport cost and CO2 per route
 * leg, revenue, tariffs, purchases, order and product counts in and out, gate use, vehicle
 * handling times, backlog and a per-product bullwhip ratio. Site logic reports events through the
 * public calculate and add methods. Each one either writes into one of the embedded
 * StatisticsDataAgent collectors or forwards to the global ALX.statistics() service, naming the DC
 * found by walking up the owner chain. init fills the per-period CO2 lists, and later readers use
 * them: the daily collectStatsEvent, addInitialCosts and addClosureCosts. Incoming and outgoing
 * order sizes are kept in plain maps and turned into rate samples for the bullwhip ratio.
 * onDestroy releases every collector and clears those maps.
 */
package torneno;

import com.alx.data.basic.facility.FacilityCO2;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.basic.units.ScenarioUnitConverter;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.batch.SaleBatch;
import com.alx.data.simulation.gate.FacilityGateData;
import com.alx.data.simulation.model.ICustomer;
import com.alx.data.simulation.model.IDC;
import com.alx.data.simulation.model.IDestinationSim;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IFactory;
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
import com.alx.data.statistics.annotation.CollectingType;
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
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.ResourcePool;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance belongs to one site agent. Each public collector field is created in the
 * constructor, configured and created in doCreate, started in doStart, finished in doFinish and
 * destroyed in onDestroy, always in the same fixed order.
 */
public class DefaultSiteStatistics extends Agent implements IStatisticsProvider {

    /**
     * Equality covers all three strings, so each distinct destination, period and product triple
     * gets exactly one table row. The field order here differs from the column order used in
     * updateProductFlows (product, destination, period, amount).
     */
    private record ProductFlowsTableKey(String destination, String period, String product) {
    }
    /**
     * Remembers the row already added to productFlows_xjal for each key. A repeated flow then adds
     * to that same row object instead of appending a duplicate line to the table.
     */
    private final Map<ProductFlowsTableKey, CustomTableDataRow> productFlowsRows = new HashMap<>();

    /**
     * Most recent outgoing order per product, keyed by the Product object. updateBWEData uses its
     * creation time as the start of the next sampling interval.
     */
    public LinkedHashMap<Object,  IOrder> lastOutgoingOrdersByProduct = new LinkedHashMap<>();
    /**
     * Incoming order quantity summed per product since the last outgoing order of that product.
     * calculateIncomingOrderStatistics adds to it, and updateBWEData turns it into a rate sample
     * and then resets it to 0.0.
     */
    public LinkedHashMap<Object, Double > totalIncomingOrderSizeByProduct = new LinkedHashMap<>();
    /**
     * Incoming demand rates per product, one entry per sampled interval, used by calculateBWE. The
     * list is created empty on a product's first outgoing order, so that first interval
     * contributes no sample.
     */
    public LinkedHashMap<Object, List<Double>> averageIncomingOrderSamples = new LinkedHashMap<>();
    /**
     * Outgoing order rates per product, one quantity-per-time sample per interval between outgoing
     * orders. It is built in step with averageIncomingOrderSamples.
     */
    public LinkedHashMap<Object, List<Double>> averageOutgoingOrderSamples = new LinkedHashMap<>();

    /**
     * Other-cause CO2 entries that apply to this site, grouped by time period. init fills it, and
     * collectStatsEvent reads the current period's list once a day.
     */
    public LinkedHashMap<TimePeriod, List<FacilityCO2>> otherCO2 = new LinkedHashMap<>();
    /**
     * Opening CO2 entries grouped by period. init fills it and addInitialCosts reads it.
     */
    public LinkedHashMap<TimePeriod, List<FacilityCO2>> initialCO2 = new LinkedHashMap<>();
    /**
     * Closure CO2 entries grouped by period. init fills it and addClosureCosts reads it.
     */
    public LinkedHashMap<TimePeriod, List<FacilityCO2>> closureCO2 = new LinkedHashMap<>();

    /**
     * Gates the daily CO2 collection in executeActionOf. It starts false, and while it is false
     * the event records nothing at all, not even a zero.
     */
    public boolean collectOtherCosts;

    @AnyLogicInternalCodegenAPI
    private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(DefaultSiteStatistics.class);

    @AnyLogicInternalCodegenAPI
    public Map<String, IElementDescriptor> getElementDesciptors() {
        return elementDesciptors_xjal;
    }

    @AnyLogicInternalCodegenAPI
    protected static final int _STATECHART_COUNT_xjal = 0;

    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _transportationCosts_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _otherCosts_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _revenue_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _productsLost_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _ordersLost_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _dailyIncomingReplenishmentProducts_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _dailyIncomingReplenishmentOrders_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _dailyProductsShipped_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _inventoryPurchases_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _initialCosts_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _dailyProductsReceived_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _dailyOrdersReceived_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _dailyOutgoingReplenishmentProducts_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _dailyOutgoingReplenishmentOrders_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _dailyOrdersShipped_xjal_animationSettings_xjal = new AgentAnimationSettings(1000L, 1000000000L);

    /**
     * Matches events by reference. Only collectStatsEvent is known here and every other event is
     * passed to the superclass.
     */
    @Override
    public String getNameOf(EventTimeout event) {
        if (event == collectStatsEvent) return "collectStatsEvent";
        return super.getNameOf(event);
    }

    @Override
    public EventTimeout.Mode getModeOf(EventTimeout event) {
        // Cyclic mode makes the engine reschedule collectStatsEvent after each run, using the
        // interval from evaluateTimeoutOf.
        if (event == collectStatsEvent) return EVENT_TIMEOUT_MODE_CYCLIC;
        return super.getModeOf(event);
    }

    @Override
    public double getFirstOccurrenceTime(EventTimeout event) {
        // The first run happens 1 millisecond after start, converted into the model's time unit.
        // This puts it just after time zero instead of exactly at it.
        if (event == collectStatsEvent) { double time = (1); time = this.toModelTime(time, MILLISECOND); return time; }
        return super.getFirstOccurrenceTime(event);
    }

    @Override
    public double evaluateTimeoutOf(EventTimeout event) {
        // After the first run the event repeats every 1 day of model time, so each otherCO2 value
        // stands for one day.
        if (event == collectStatsEvent) { double time = (1); time = this.toModelTime(time, DAY); return time; }
        return super.evaluateTimeoutOf(event);
    }

    @Override
    public void executeActionOf(EventTimeout event) {
        if (event == collectStatsEvent) {
            
            // When other-cost collection is off the handler returns at once, so no entries and no
            // zero placeholder reach otherCO2_xjal that day.
            if (!collectOtherCosts) return;
			// The unit converter comes from the scenario of the owning site. ownerFacility()
			// therefore has to find a DC owner before this line can succeed.
			ScenarioUnitConverter converter = ownerFacility().getData().getScenario().getUnitConverter();
			
			// A missing or empty list for the current period still produces one 0.0 value, so the
			// collector gets a sample for every daily tick.
			List<FacilityCO2> periodCO2 = otherCO2.get(ALX.currentPeriod());
			if (periodCO2 == null || periodCO2.isEmpty()) {
				otherCO2_xjal.addValue(0.0);
				return;	
			}

			for (FacilityCO2 exp : periodCO2) {
				double value = exp.getValue();
				// convertToDays(1.0, unit) gives the number of days in one of the entry's time
				// units, and dividing by it turns the rate into a daily amount. For example, if
				// one unit is 7 days long, a value of 14 becomes 2 per day.
				value /= converter.convertToDays(1.0, exp.getTimeUnit());
				// The very first collection only covers the rest of the starting day
				if (time() < 1.0E-6) {
					// A run at or very near time zero is scaled by one minus the collector
					// container's time shift. For example, a shift of 0.25 keeps 75 percent of the
					// daily value.
					value *= 1.0 - otherCO2_xjal.getContainer().getTimeShift();
				}
				// Each applicable entry is added separately, so two entries for the same period
				// add two values on the same tick.
				otherCO2_xjal.addValue(value);
			}
			return;	
        }
        // Events other than collectStatsEvent go to the superclass handler.
        super.executeActionOf(event);
    }

    /**
     * The engine uses this reverse lookup to name embedded collectors by reference identity. A
     * collector added to the class but not listed here falls back to the superclass name.
     */
    public String getNameOf(Agent ao) {
        if( ao == transportationCosts_xjal ) return "transportationCosts_xjal";
        if( ao == otherCosts_xjal ) return "otherCosts_xjal";
        if( ao == revenue_xjal ) return "revenue_xjal";
        if( ao == productsLost_xjal ) return "productsLost_xjal";
        if( ao == ordersLost_xjal ) return "ordersLost_xjal";
        if( ao == dailyIncomingReplenishmentProducts_xjal ) return "dailyIncomingReplenishmentProducts_xjal";
        if( ao == dailyIncomingReplenishmentOrders_xjal ) return "dailyIncomingReplenishmentOrders_xjal";
        if( ao == dailyProductsShipped_xjal ) return "dailyProductsShipped_xjal";
        if( ao == productFlows_xjal ) return "productFlows_xjal";
        if( ao == inventoryPurchases_xjal ) return "inventoryPurchases_xjal";
        if( ao == initialCosts_xjal ) return "initialCosts_xjal";
        if( ao == dailyProductsReceived_xjal ) return "dailyProductsReceived_xjal";
        if( ao == dailyOrdersReceived_xjal ) return "dailyOrdersReceived_xjal";
        if( ao == interestsStats_xjal ) return "interestsStats_xjal";
        if( ao == dailyOutgoingReplenishmentProducts_xjal ) return "dailyOutgoingReplenishmentProducts_xjal";
        if( ao == dailyOutgoingReplenishmentOrders_xjal ) return "dailyOutgoingReplenishmentOrders_xjal";
        if( ao == dailyOrdersShipped_xjal ) return "dailyOrdersShipped_xjal";
        if( ao == loadingTimeVehicle_xjal ) return "loadingTimeVehicle_xjal";
        if( ao == unloadingTimeVehicle_xjal ) return "unloadingTimeVehicle_xjal";
        if( ao == busyGates_xjal ) return "busyGates_xjal";
        if( ao == idleGates_xjal ) return "idleGates_xjal";
        if( ao == currentBacklogOrders_xjal ) return "currentBacklogOrders_xjal";
        if( ao == closureCosts_xjal ) return "closureCosts_xjal";
        if( ao == BWE_xjal ) return "BWE_xjal";
        if( ao == processingCostInput_xjal ) return "processingCostInput_xjal";
        if( ao == processingCO2InputStats_xjal ) return "processingCO2InputStats_xjal";
        if( ao == processingCO2OutputStats_xjal ) return "processingCO2OutputStats_xjal";
        if( ao == closureCO2_xjal ) return "closureCO2_xjal";
        if( ao == initialCO2_xjal ) return "initialCO2_xjal";
        if( ao == otherCO2_xjal ) return "otherCO2_xjal";
        if( ao == transportationCO2_xjal ) return "transportationCO2_xjal";
        if( ao == totalCostsStats_xjal ) return "totalCostsStats_xjal";
        if( ao == processingCostOutput_xjal ) return "processingCostOutput_xjal";
        if( ao == tariff_xjal ) return "tariff_xjal";
        return super.getNameOf(ao);
    }

    /**
     * Plain delegation: none of the collectors has animation settings of its own here, even though
     * one settings object is declared per collector above.
     */
    public AgentAnimationSettings getAnimationSettingsOf(Agent ao) {
        return super.getAnimationSettingsOf(ao);
    }

    public String getNameOf(AgentList<?> aolist) {
        return super.getNameOf(aolist);
    }
    public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist) {
        return super.getAnimationSettingsOf(aolist);
    }

    /**
     * Transport money keyed by destination, vehicle type and period. This class writes to it only
     * through addTransportationCosts, which passes the unit along.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_TransportationCosts", valueType = ValueType.Money,
                keys = {StatisticsKeys.DESTINATION, StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent transportationCosts_xjal;

    protected StatisticsDataAgent instantiate_transportationCosts_xjal_xjal() {
        // Every collector is an anonymous subclass whose isLoggingToDB always returns false, so
        // none of the collectors logs to the model database.
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425557L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    /**
     * Left empty. Among all the collectors, only productFlows_xjal gets real settings in its setup
     * method.
     */
    private void setupParameters_transportationCosts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1535) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_transportationCosts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1535) {

    }

    /**
     * Within this class only init writes here, one 0.0 in the collector's own unit.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_OtherCosts", valueType = ValueType.Money,
                keys = StatisticsKeys.PERIOD, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent otherCosts_xjal;

    protected StatisticsDataAgent instantiate_otherCosts_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425536L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_otherCosts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1536) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_otherCosts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1536) {

    }

    /**
     * Sale revenue keyed by product. calculateDepartedShipmentMoneyStatistics fills it through
     * addRevenue, passing only the product name as key.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_Revenue", valueType = ValueType.Money,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent revenue_xjal;

    protected StatisticsDataAgent instantiate_revenue_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425541L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_revenue_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1537) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_revenue_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1537) {

    }

    /**
     * Lost product quantities keyed by product, destination and period. addProductsLostStats
     * passes the Product itself along with the string keys.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_DemandReceivedDroppedProducts", valueType = ValueType.Products,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent productsLost_xjal;

    protected StatisticsDataAgent instantiate_productsLost_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425552L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_productsLost_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1538) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_productsLost_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1538) {

    }

    /**
     * Lost order counts with the same keys as productsLost_xjal. Written through
     * addOrdersLostStats.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_DemandReceivedDroppedOrders", valueType = ValueType.Orders,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent ordersLost_xjal;

    protected StatisticsDataAgent instantiate_ordersLost_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425553L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_ordersLost_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1539) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_ordersLost_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1539) {

    }

    /**
     * Quantities ordered from this site, keyed by product name and ordering destination name.
     * calculateIncomingOrderStatistics writes one entry per order.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_DemandReceivedProducts", valueType = ValueType.Products,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent dailyIncomingReplenishmentProducts_xjal;

    protected StatisticsDataAgent instantiate_dailyIncomingReplenishmentProducts_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425552L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_dailyIncomingReplenishmentProducts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1540) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_dailyIncomingReplenishmentProducts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1540) {

    }

    /**
     * Count of orders received. calculateIncomingOrderStatistics adds exactly 1.0 per order under
     * the same keys as the product quantities.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_DemandReceivedOrders", valueType = ValueType.Orders,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent dailyIncomingReplenishmentOrders_xjal;

    protected StatisticsDataAgent instantiate_dailyIncomingReplenishmentOrders_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425557L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_dailyIncomingReplenishmentOrders_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1541) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_dailyIncomingReplenishmentOrders_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1541) {

    }

    /**
     * Shipped product quantities keyed by product, destination and vehicle type. Unlike most
     * collectors here, its annotation sets no period unit.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_FulfillmentShippedProducts", valueType = ValueType.Products,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD})
    public StatisticsDataAgent dailyProductsShipped_xjal;

    protected StatisticsDataAgent instantiate_dailyProductsShipped_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425600L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_dailyProductsShipped_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1542) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_dailyProductsShipped_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1542) {

    }

    /**
     * Table of shipped quantities per product, destination and period. updateProductFlows adds and
     * updates its rows.
     */
    @CustomTable(name = "i18n-StatisticsNames_ProductFlowsTable", valueType = ValueType.CustomTable)

    public CustomStatisticsTable productFlows_xjal;

    protected CustomStatisticsTable instantiate_productFlows_xjal_xjal() {
        CustomStatisticsTable _newAgent = new CustomStatisticsTable(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425601L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_productFlows_xjal_xjal(CustomStatisticsTable self, TableInput _tableInput_1574303175811_1543) {
        // The column order (product, destination, period, amount) must match the row arrays built
        // in updateProductFlows. Only index 3, the amount, is flagged numeric.
        self.columns = new String[] {"i18n-CustomTableHeaders_Product", "i18n-CustomTableHeaders_Destination", "i18n-CustomTableHeaders_Period", "i18n-CustomTableHeaders_Amount"};boolean[] numberFlags = new boolean[4];
        // All four columns keep showEmptyAsNA false, the boolean array default. Default cell
        // values come from the table itself.
        numberFlags[3] = true;{self.isNumber = numberFlags;}self.showEmptyAsNA = new boolean[4];
        self.values = self._values_DefaultValue_xjal();
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_productFlows_xjal_xjal(CustomStatisticsTable self, TableInput _tableInput_1574303175811_1543) {

    }

    /**
     * Money spent on inventory, keyed by product. Written through addInventoryPurchases.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_InventoryPurchases", valueType = ValueType.Money,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent inventoryPurchases_xjal;

    protected StatisticsDataAgent instantiate_inventoryPurchases_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425604L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_inventoryPurchases_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1544) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_inventoryPurchases_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1544) {

    }

    /**
     * Within this class only init writes here, one 0.0 seed. The opening money itself is forwarded
     * to the global service by addInitialCosts.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_InitialCosts", valueType = ValueType.Money,
                keys = StatisticsKeys.PERIOD, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent initialCosts_xjal;

    protected StatisticsDataAgent instantiate_initialCosts_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425617L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_initialCosts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1545) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_initialCosts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1545) {

    }

    /**
     * Received product quantities keyed by product. Written through the private
     * addDailyProductsReceivedStats.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_FulfillmentReceivedProducts", valueType = ValueType.Products,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent dailyProductsReceived_xjal;

    protected StatisticsDataAgent instantiate_dailyProductsReceived_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425620L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_dailyProductsReceived_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1546) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_dailyProductsReceived_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1546) {

    }

    /**
     * Received order counts keyed by product. Written through the private
     * addDailyOrdersReceivedStats.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_FulfillmentReceivedOrders", valueType = ValueType.Orders,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent dailyOrdersReceived_xjal;

    protected StatisticsDataAgent instantiate_dailyOrdersReceived_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425621L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_dailyOrdersReceived_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1547) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_dailyOrdersReceived_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1547) {

    }

    /**
     * Hidden ratio holding the site's interests value. init records it once from the owning site's
     * data.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_INTERESTS_STATS", valueType = ValueType.Ratio,
                keys = StatisticsKeys.PERIOD, isVisible = false)
    public StatisticsDataAgent interestsStats_xjal;

    protected StatisticsDataAgent instantiate_interestsStats_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425620L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_interestsStats_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1548) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_interestsStats_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1548) {

    }

    /**
     * Quantities this site orders from its own sources, keyed by product name.
     * calculateOutgoingOrderStatistics fills it.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_DemandGeneratedProductsBySite", valueType = ValueType.Products,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent dailyOutgoingReplenishmentProducts_xjal;

    protected StatisticsDataAgent instantiate_dailyOutgoingReplenishmentProducts_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425617L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_dailyOutgoingReplenishmentProducts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1549) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_dailyOutgoingReplenishmentProducts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1549) {

    }

    /**
     * Count of orders this site places: 1.0 per outgoing order, keyed by product name.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_DemandGeneratedOrdersBySite", valueType = ValueType.Orders,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent dailyOutgoingReplenishmentOrders_xjal;

    protected StatisticsDataAgent instantiate_dailyOutgoingReplenishmentOrders_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425620L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_dailyOutgoingReplenishmentOrders_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1550) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_dailyOutgoingReplenishmentOrders_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1550) {

    }

    /**
     * Shipped order counts keyed by product, destination and vehicle type. Written through the
     * private addDailyOrdersShippedStats.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_FulfillmentShippedOrders", valueType = ValueType.Orders,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.DESTINATION, StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent dailyOrdersShipped_xjal;

    protected StatisticsDataAgent instantiate_dailyOrdersShipped_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004496367425621L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_dailyOrdersShipped_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1551) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_dailyOrdersShipped_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1551) {

    }

    /**
     * Detailed, non-accumulative handling times per vehicle type. addVehilceProcessingStatistics
     * writes a value here when loading is true.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_VehicleLoadingTime", valueType = ValueType.Time,
                keys = {StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY,
                collectingType = CollectingType.Detailed, isAccumulative = false)
    public StatisticsDataAgent loadingTimeVehicle_xjal;

    protected StatisticsDataAgent instantiate_loadingTimeVehicle_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004474137876481L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_loadingTimeVehicle_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1552) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_loadingTimeVehicle_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1552) {

    }

    /**
     * Same layout as loadingTimeVehicle_xjal, used when addVehilceProcessingStatistics is called
     * with loading false.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_VehicleUnloadingTime", valueType = ValueType.Time,
                keys = {StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY,
                collectingType = CollectingType.Detailed, isAccumulative = false)
    public StatisticsDataAgent unloadingTimeVehicle_xjal;

    protected StatisticsDataAgent instantiate_unloadingTimeVehicle_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004474137611348L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_unloadingTimeVehicle_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1553) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_unloadingTimeVehicle_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1553) {

    }

    /**
     * Hidden busy-gate count keyed by gate data name. updateGatesStatistics overwrites it with
     * setValue, so each value is a snapshot rather than a sum.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_GATES_BUSY", valueType = ValueType.None,
                keys = {StatisticsKeys.STAFF_TYPE, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY,
                collectingType = CollectingType.Detailed, isAccumulative = false, isVisible = false)
    public StatisticsDataAgent busyGates_xjal;

    protected StatisticsDataAgent instantiate_busyGates_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004474142136641L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_busyGates_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1554) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_busyGates_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1554) {

    }

    /**
     * Hidden idle-gate count that pairs with busyGates_xjal. It is computed as pool size minus
     * busy gates.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_GATES_IDLE", valueType = ValueType.None,
                keys = {StatisticsKeys.STAFF_TYPE, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY,
                collectingType = CollectingType.Detailed, isAccumulative = false, isVisible = false)
    public StatisticsDataAgent idleGates_xjal;

    protected StatisticsDataAgent instantiate_idleGates_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004474070521857L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_idleGates_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1555) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_idleGates_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1555) {

    }

    /**
     * Non-accumulative backlog level per product. addCurrentBacklogOrdersStats changes it by
     * reading the stored value and setting a new one.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_CurrentBacklogOrders", valueType = ValueType.Orders,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY,
                collectingType = CollectingType.Detailed, isAccumulative = false)
    public StatisticsDataAgent currentBacklogOrders_xjal;

    protected StatisticsDataAgent instantiate_currentBacklogOrders_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004474958731344L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_currentBacklogOrders_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1556) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_currentBacklogOrders_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1556) {

    }

    /**
     * Within this class only init writes here, one 0.0 seed. Closure money goes to the global
     * service in addClosureCosts.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_ClosureCost", valueType = ValueType.Money,
                keys = StatisticsKeys.PERIOD, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent closureCosts_xjal;

    protected StatisticsDataAgent instantiate_closureCosts_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004474069801297L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_closureCosts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1557) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_closureCosts_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1557) {

    }

    /**
     * Per-product bullwhip ratio produced by calculateBWE each time a new outgoing order is
     * sampled.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_ProductsBullwhipEffect", valueType = ValueType.Ratio,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY,
                collectingType = CollectingType.Detailed, isAccumulative = false)
    public StatisticsDataAgent BWE_xjal;

    protected StatisticsDataAgent instantiate_BWE_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004492395695361L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_BWE_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1558) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_BWE_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1558) {

    }

    /**
     * Inbound processing money keyed by product. Its annotation sets no period unit.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_InboundProcessingCosts",
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
                valueType = ValueType.Money)
    public StatisticsDataAgent processingCostInput_xjal;

    protected StatisticsDataAgent instantiate_processingCostInput_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004405087112209L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_processingCostInput_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1559) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_processingCostInput_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1559) {

    }

    /**
     * Hidden inbound processing CO2 per product and period. init fills it once from the scenario's
     * processing CO2 data of type InShipmProc.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_PROCESSING_CO2_INPUT_STATS",
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
                valueType = ValueType.CO2, isVisible = false)
    public StatisticsDataAgent processingCO2InputStats_xjal;

    protected StatisticsDataAgent instantiate_processingCO2InputStats_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004405087046977L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_processingCO2InputStats_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1560) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_processingCO2InputStats_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1560) {

    }

    /**
     * Hidden outbound counterpart of processingCO2InputStats_xjal, filled from OutShipmProc
     * entries.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_PROCESSING_CO2_OUTPUT_STATS",
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
                valueType = ValueType.CO2, isVisible = false)
    public StatisticsDataAgent processingCO2OutputStats_xjal;

    protected StatisticsDataAgent instantiate_processingCO2OutputStats_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004405087046980L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_processingCO2OutputStats_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1561) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_processingCO2OutputStats_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1561) {

    }

    /**
     * Closure CO2 per period. Written by addClosureCosts, and seeded with 0.0 by init.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_CO2_from_Facility_Closure", valueType = ValueType.CO2,
                keys = StatisticsKeys.PERIOD, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent closureCO2_xjal;

    protected StatisticsDataAgent instantiate_closureCO2_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004405099386948L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_closureCO2_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1562) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_closureCO2_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1562) {

    }

    /**
     * Opening CO2 per period. Written by addInitialCosts, and seeded with 0.0 by init.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_CO2_from_Facility_Opening", valueType = ValueType.CO2,
                keys = StatisticsKeys.PERIOD, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent initialCO2_xjal;

    protected StatisticsDataAgent instantiate_initialCO2_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004405099436032L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_initialCO2_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1563) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_initialCO2_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1563) {

    }

    /**
     * Other-cause CO2 turned into daily amounts by collectStatsEvent, and seeded with 0.0 by init.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_CO2_from_Other_Cause", valueType = ValueType.CO2,
                keys = StatisticsKeys.PERIOD, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent otherCO2_xjal;

    protected StatisticsDataAgent instantiate_otherCO2_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004405099452752L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_otherCO2_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1564) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_otherCO2_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1564) {

    }

    /**
     * CO2 for each route leg keyed by destination name and vehicle type name. Return legs use the
     * literal key "Returns" instead of a destination.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_CO2_from_Vehicles", valueType = ValueType.CO2,
                keys = {StatisticsKeys.DESTINATION, StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD}, period = StatisticsTimeUnits.DAY)
    public StatisticsDataAgent transportationCO2_xjal;

    protected StatisticsDataAgent instantiate_transportationCO2_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004405154171973L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_transportationCO2_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1565) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_transportationCO2_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1565) {

    }

    /**
     * Its display name is also the key that calculateDepartedShipmentMoneyStatistics passes to
     * getStatisticsUnit. That unit is the common currency for the shipment totals.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_TotalCosts", valueType = ValueType.Money,
                keys = StatisticsKeys.PERIOD)
    public StatisticsDataAgent totalCostsStats_xjal;

    protected StatisticsDataAgent instantiate_totalCostsStats_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004406243449109L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_totalCostsStats_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1566) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_totalCostsStats_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1566) {

    }

    /**
     * Outbound processing money keyed by product. Its annotation sets no period unit.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_OutboundProcessingCosts",
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
                valueType = ValueType.Money)
    public StatisticsDataAgent processingCostOutput_xjal;

    protected StatisticsDataAgent instantiate_processingCostOutput_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004406172323156L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_processingCostOutput_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1567) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_processingCostOutput_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1567) {

    }

    /**
     * Tariff money keyed by product and source.
     */
    @ALXStatistics(name = "i18n-StatisticsNames_Tariffs", valueType = ValueType.Money,
                keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD})
    public StatisticsDataAgent tariff_xjal;

    protected StatisticsDataAgent instantiate_tariff_xjal_xjal() {
        StatisticsDataAgent _newAgent = new StatisticsDataAgent(getEngine(), this, null ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 48004426830334976L;
            public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
            }
        };
        return _newAgent;
    }
    private void setupParameters_tariff_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1568) {
    }
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_tariff_xjal_xjal(StatisticsDataAgent self, TableInput _tableInput_1574303175811_1568) {

    }

	
	/**
	 * Records the quantity side of a departing shipment. Each order is forwarded to the global
	 * outbound statistics with the owning DC and the shipment's vehicle type object, then added to
	 * the product flows table.
	 */
	public void calculateDepartedShipmentQuantitiesStatistics(IShipment shipment) {
		String vehicleType = shipment.getVehicleType() != null ? shipment.getVehicleType().getName() : "";
		for (IOrder order : shipment.getOrders()) {
			ALX.statistics().updateOutboundProducts((IFacility) ownerFacility(), order, shipment.getVehicleType());
			// The product name and the destination facility's data name become the flow key. The
			// order quantity is added to that key's current-period row.
			updateProductFlows(order.getProduct().getName(), order.getDestination().getData().getName(),
					order.getQuantity());
		}
	}
	
    // Walks up the owner chain to the enclosing DC (or stops at the root agent)
    private IDC ownerFacility() {
		// The loop body is empty: the condition and the step do all the work, climbing one owner
		// at a time.
		Agent owner;
		// The search starts at the direct owner and stops at the first IDC or at the root agent.
		// Callers rely on an IDC being found above this agent, because the result is then cast to
		// IDC.
		for (owner = getOwner(); !(owner instanceof IDC)
				&& owner != getRootAgent(); owner = owner.getOwner())
			;
		return (IDC) owner;
	}

	/**
	 * Looks only at the direct owner, unlike ownerFacility, which walks up the whole chain.
	 */
	private boolean ownerIsFactory() {
		return getOwner() instanceof IFactory;
	}

	/**
	 * Reads the site data of the owning DC. init uses it for the interests value.
	 */
	private SiteData getSiteData() {
		return ownerFacility().getData();
	}

    /**
     * The value and its unit are passed on unchanged, so any unit conversion is left to the
     * collector.
     */
    public void addTransportationCosts(double value, MeasurementUnit unit, String... keys) {
        transportationCosts_xjal.addValue(value, unit, keys);
    }
	
	/**
	 * The money part goes to the global service for the owning DC. Then the opening CO2 entries
	 * for the current period are each added whole, without the per-day scaling that the daily
	 * event applies. For example, two entries of 5 and 8 add two values.
	 */
	public void addInitialCosts() {
            ALX.statistics().updateInitialCosts(ownerFacility());

            List<FacilityCO2> periodCO2 = initialCO2.get(ALX.currentPeriod());
            // No entries for the current period still records a single 0.0, matching how
            // addClosureCosts and the daily event behave.
            if (periodCO2 == null || periodCO2.isEmpty()) {
                initialCO2_xjal.addValue(0.0);
                return;
            }

            for (FacilityCO2 exp : periodCO2) {
                initialCO2_xjal.addValue(exp.getValue());
            }
	}
	
	/**
	 * Forwards a purchase amount with its unit and keys to inventoryPurchases_xjal.
	 */
	public void addInventoryPurchases(double value, MeasurementUnit unit, String... keys) {
		inventoryPurchases_xjal.addValue(value, unit, keys);
	}
	
	/**
	 * Forwards a revenue amount with its unit and keys. calculateDepartedShipmentMoneyStatistics
	 * calls it with the product name as the only key.
	 */
	public void addRevenue(double value, MeasurementUnit unit, String... keys) {
		revenue_xjal.addValue(value, unit, keys);
	}
	
    /**
     * The Product is passed next to the keys so the collector has the product for the quantity
     * value.
     */
    public void addProductsLostStats(double value, Product product, String... keys) {
        productsLost_xjal.addValue(value, product, keys);
    }
    
    /**
     * Adds an order count to ordersLost_xjal under the given keys.
     */
    public void addOrdersLostStats(double value, String... keys) {
        ordersLost_xjal.addValue(value, keys);
    }
    
    private void addDailyProductsShippedStats(double value, Product product, String... keys) {
        dailyProductsShipped_xjal.addValue(value, product, keys);
    }
    
    /**
     * Runs on arrival. Every order counts as inbound product, but only orders shipped by an
     * ISupplier also count as an inventory purchase.
     */
    public void calculateIncomingShipmentStatistics(List<? extends IOrder> orders) {
	orders.forEach(order -> {
            if (order.getShipper() instanceof ISupplier) {
                SaleBatch batch = order.getBatch();
                double orderCost;
                MeasurementUnit unit;
                // A batch price above the tiny threshold wins, in the batch's cost unit. Otherwise
                // the product's manufacturing price and cost unit are used. For example, a batch
                // price of 2.5 for 40 units gives a cost of 100.
                if (batch != null && batch.getPricePerUnit() > 1e-19) {
                    orderCost = batch.getPricePerUnit() * order.getQuantity();
                    unit = batch.getCostUnit();
                } else {
                    orderCost = order.getProduct().getMfgPrice() * order.getQuantity();
                    unit = order.getProduct().getCostUnit();
                }

                // The cost is forwarded with its own unit, so this method does no currency
                // conversion itself.
                ALX.statistics().updateInventoryPurchases(ownerFacility(), order.getProduct(), orderCost, unit);
            }
            // Runs for every arriving order, including those from other facilities, once the
            // optional purchase step is done.
            ALX.statistics().updateInboundProducts((IFacility) ownerFacility(), order);
	});
    }
	
	/**
	 * Private writer for received product quantities, passing the Product along with the keys.
	 */
	private void addDailyProductsReceivedStats(double value, Product product, String... keys) {
		dailyProductsReceived_xjal.addValue(value, product, keys);
	}
	
	/**
	 * Private writer for received order counts.
	 */
	private void addDailyOrdersReceivedStats(double value, String... keys) {
		dailyOrdersReceived_xjal.addValue(value, keys);
	}
	
	/**
	 * Counts one received order and its quantity under the product name and the ordering
	 * destination's name. It also adds to the demand total that the bullwhip sampling reads.
	 */
	public void calculateIncomingOrderStatistics(IOrder order) {
            addIncomingOrdersStats(1.0, order.getProduct().getName(), order.getDestination().getData().getName());
            addIncomingProductsStats(order.getQuantity(), order.getProduct(), order.getProduct().getName(),
                            order.getDestination().getData().getName());
            
            // Keeps a running sum until the next outgoing order of the product resets it. For
            // example, incoming orders of 10 and 15 leave 25 waiting for the next sample.
            totalIncomingOrderSizeByProduct.put(order.getProduct(),
                            order.getQuantity() + totalIncomingOrderSizeByProduct.getOrDefault(order.getProduct(), 0.0));
	}
	
	/**
	 * Counts one outgoing order and its quantity under the product name, then updates the bullwhip
	 * samples for that product.
	 */
	public void calculateOutgoingOrderStatistics(IOrder order) {
            addOutgoingOrdersStats(1.0, order.getProduct().getName());
            addOutgoingProductsStats(order.getQuantity(), order.getProduct(), order.getProduct().getName());

            // updateBWEData does nothing unless BWE_xjal is enabled, so disabling that collector
            // also stops the sample maps from growing.
            updateBWEData(order);
	}
    
    /**
     * The Product is passed along with the keys for the incoming quantity collector.
     */
    public void addIncomingProductsStats(double value, Product product, String... keys) {
        dailyIncomingReplenishmentProducts_xjal.addValue(value, product, keys);
    }

    /**
     * Adds an incoming order count under the given keys.
     */
    public void addIncomingOrdersStats(double value, String... keys) {
        dailyIncomingReplenishmentOrders_xjal.addValue(value, keys);
    }

	/**
	 * Outgoing product quantities, keyed by whatever the caller passes;
	 * calculateOutgoingOrderStatistics passes the product name.
	 */
	public void addOutgoingProductsStats(double value, Product product, String... keys) {
            dailyOutgoingReplenishmentProducts_xjal.addValue(value, product, keys);
	}
	
	/**
	 * Outgoing order counts; calculateOutgoingOrderStatistics passes 1.0 per order.
	 */
	public void addOutgoingOrdersStats(double value, String... keys) {
            dailyOutgoingReplenishmentOrders_xjal.addValue(value, keys);
	}
    
    /**
     * Private writer for shipped order counts.
     */
    private void addDailyOrdersShippedStats(double value, String... keys) {
        dailyOrdersShipped_xjal.addValue(value, keys);
    }
	
	/**
	 * Prices a departing shipment leg by leg, and also the optional return leg, then its customer
	 * revenue and tariffs. Per-leg values are forwarded to statistics, and the three totals,
	 * converted to one common unit, are attached to the shipment. Leg i uses Shipment.allPaths
	 * entry i, and the return leg uses the entry after the last destination.
	 */
	public void calculateDepartedShipmentMoneyStatistics(IShipment shipment, SelectionMode pathSelectionMode) {
		IFacility from = shipment.getShipper();
		double totalCost = 0;
		// Every total is converted into this unit, found by the same name key used by
		// totalCostsStats_xjal, so legs priced in different units can be summed.
		MeasurementUnit totalCostUnit = ALX.statistics().getStatisticsUnit("i18n-StatisticsNames_TotalCosts");
		// Calculate total transportation cost amongst destinations
		for (int i = 0; i < shipment.getAllDestinations().size(); i++) {
			ISourcePath path = ((Shipment) shipment).allPaths.get(i);
			IFacility destination = (IFacility) shipment.getAllDestinations().get(i);

			// Cost and CO2 come from the path for this leg. The cost is in the path data's own
			// cost unit.
			double cost = path.cost(shipment, from, destination);
			double co2 = path.CO2Emissions(shipment, from, destination);
                        
                        MeasurementUnit unit = path.getData().getCostUnit();
			// The converted value goes into the shipment total, while the raw cost and its unit go
			// to the global transportation statistics.
			totalCost += ALX.getScenario().getUnitConverter().convertUnits(cost, unit, totalCostUnit);
			ALX.statistics().updateTransportationCosts(shipment.getShipper(), destination, path.getVehicleType(),
									cost, unit);
			// CO2 is recorded under the destination's name and the vehicle type name, with an
			// empty string when the path has no vehicle type.
			transportationCO2_xjal.addValue(co2, destination.getData().getName(), path.getVehicleType() == null ? "" : path.getVehicleType().getName());
			// Advancing from makes the next leg start at the stop just reached.
			from = destination;
		}
		// Calculate total return cost
		if (shipment.isNeedReturn()) {
			IFacility destination = shipment.getShipper();
			// The index equal to the destination count picks the return path. A null entry means
			// the return adds no cost and no CO2.
			ISourcePath path = ((Shipment) shipment).allPaths.get(shipment.getAllDestinations().size());
                        
                        if(path != null){
                        	double cost = path.cost(shipment, from, destination);
				double co2 = path.CO2Emissions(shipment, from, destination);
                            
				MeasurementUnit unit = path.getData().getCostUnit();
				totalCost += ALX.getScenario().getUnitConverter().convertUnits(cost, unit, totalCostUnit);
                                
				ALX.statistics().updateTransportationCosts(shipment.getShipper(), destination, path.getVehicleType(),
                                                                            cost, unit);
				// Return CO2 is grouped under the fixed key "Returns" instead of a facility name.
				transportationCO2_xjal.addValue(co2, "Returns", path.getVehicleType() == null ? "" : path.getVehicleType().getName());
                        }
		}
		// Calculate total revenue
		double totalRevenue = 0;
		for (IOrder order : shipment.getOrders()) {
			// Revenue counts only for orders to ICustomer destinations, and only while
			// revenue_xjal is enabled. When it is disabled, totalRevenue stays 0 as well.
			if (revenue_xjal.isEnabled() && order.getDestination() instanceof ICustomer) {
				double price;
				MeasurementUnit unit;
				// The order's own price is used when there is no batch or the batch price is below
				// 1e-8. Otherwise the batch price and cost unit are used. For example, 12 units at
				// 3.0 add 36.
				if (order.getBatch() == null || order.getBatch().getPricePerUnit() < 1e-8) {
					price = order.getPricePerUnit();
					unit = order.getPriceUnit();
				} else {
					price = order.getBatch().getPricePerUnit();
					unit = order.getBatch().getCostUnit();
				}

				double addValue = order.getQuantity() * price;
				addRevenue(addValue, unit, order.getProduct().getName());
				totalRevenue += ALX.getScenario().getUnitConverter().convertUnits(addValue, unit, totalCostUnit);
			}
		}
		// Calculate total tariffs
		double totalTarif = 0;
		for (IOrder order : shipment.getOrders()) {
                    // Looks up the tariffs for the route from the shipper's location to the
                    // destination's location for this product. Every returned tariff adds its own
                    // amount.
                    for (Tariff t : ALX.statistics()
                            .getTariffs(order.getShipper().getLocation().getLocation(),
                                    order.getDestination().getLocation().getLocation(), order.getProduct())) {
                        double productPrice;
                        MeasurementUnit priceUnit;
                        // Customer destinations are priced at the sale price. Other destinations
                        // use the same purchase price rule as calculateIncomingShipmentStatistics.
                        if (order.getDestination().getData().getFacilityType() == FacilityType.CUSTOMER) {
                            if (order.getBatch() == null || order.getBatch().getPricePerUnit() < 1e-8) {
                                    productPrice = order.getPricePerUnit();
                                    priceUnit = order.getPriceUnit();
                            } else {
                                    productPrice = order.getBatch().getPricePerUnit();
                                    priceUnit = order.getBatch().getCostUnit();
                            }
                        } else {
                            // Without a batch price, fall back to the product's manufacturing price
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
                        // The calculator gets the quantity, the unit price and its unit, plus the
                        // scenario converter. The result is taken to be in the tariff's own cost
                        // unit.
                        double tariffValue = TariffCalculator.getTariffRate(t, order.getProduct(), order.getQuantity(),
                                        productPrice, priceUnit, ALX.getScenario().getUnitConverter());

                        // Amounts at or below 1e-18 are skipped and add nothing to the tariff
                        // total.
                        if (tariffValue > 1e-18) {
                            totalTarif += ALX.getScenario().getUnitConverter().convertUnits(tariffValue, tariffUnit,
                                            totalCostUnit);
                        }
                    }
		}

		((Shipment) shipment).addData(Utils.ShipmentData.TransportationCost, totalCost);
		((Shipment) shipment).addData(Utils.ShipmentData.Revenue, totalRevenue);
		((Shipment) shipment).addData(Utils.ShipmentData.Tariff, totalTarif);
		((Shipment) shipment).addData(Utils.ShipmentData.CostUnit, totalCostUnit.getName());
	}
	
	/**
	 * Records quantities first and money second. Neither half reads anything the other writes.
	 */
	public void calculateDepartedShipmentStatistics(IShipment shipment, SelectionMode selectionMode) {
		calculateDepartedShipmentQuantitiesStatistics(shipment);
		calculateDepartedShipmentMoneyStatistics(shipment, selectionMode);
    }
	
	/**
	 * Turns the time since vehicle.processStartTime into days and then into the chosen collector's
	 * unit. For example, half a day in an hour-based collector gives 12. A vehicle without a type
	 * is filed under "Not specified".
	 */
	public void addVehilceProcessingStatistics(Vehicle vehicle, boolean loading) {
		StatisticsDataAgent stat = (loading) ? loadingTimeVehicle_xjal : unloadingTimeVehicle_xjal;
		double time = ALX.getScenario().getUnitConverter()
				.convertFromDays((time() - vehicle.processStartTime) / day(), stat.getUnit());
		stat.addValue(time, vehicle.vehicleType != null ? vehicle.vehicleType.getName() : "Not specified");
	}
	
    /**
     * The gate data name, taken from the first gate in the pool, keys both gate collectors. An
     * empty pool leaves the gate data null, so nothing is written.
     */
    public void updateGatesStatistics(ResourcePool<Gate> gatePool) {
        FacilityGateData gateData = null;
        Iterator<Gate> gates = gatePool.iterator();
        if (gates.hasNext()) {
            gateData = gates.next().gateData;
        }

        if (gateData != null) {
            busyGates_xjal.setValue((double) gatePool.busy(), (MeasurementUnit) null, gateData.getName());
            // Idle gates are the pool size minus the busy ones. For example, 5 gates with 2 busy
            // record 3 idle.
            idleGates_xjal.setValue((double) (gatePool.size() - gatePool.busy()), (MeasurementUnit) null,
                    gateData.getName());
        }
    }
	
	public void addCurrentBacklogOrdersStats(double value, String... keys) {
            // Copies the keys and appends the current period's name. For example, keys ["P"]
            // become ["P", periodName] for reading the stored value.
            String[] fullkeys = new String[keys.length + 1];
            for (int i = 0; i < keys.length; i++) {
                fullkeys[i] = keys[i];
            }
            fullkeys[fullkeys.length - 1] = ALX.currentPeriod().getName();

            // Read-then-set, so a negative value lowers the backlog. Callers pass the change, not
            // the new level.
            currentBacklogOrders_xjal.setValue(currentBacklogOrders_xjal.getValue(fullkeys) + value, keys);
	}
	
	/**
	 * Prepares per-site data once. It records processing CO2 per product and period, sorts
	 * facility CO2 entries into period maps, seeds the money and CO2 collectors with zero and
	 * records interests.
	 */
	public void init(SiteData siteData, Scenario scenario, Map<ISourceData, ISourceSim<?>> sourcesMap,
			Map<IDestinationData, IDestinationSim<?>> destinationsMap) {
		// One product unit, from the input collector's settings, is the target of the conversion
		// coefficient for both input and output processing CO2.
		MeasurementUnit productUnit = processingCO2InputStats_xjal.getSettings().getProductUnit();
		for (ProcessingDataCO2 co2 : scenario.getProcessingDataCO2()) {
                    // Only entries that apply to this site's data are used.
                    if (co2.isAppliable(siteData)) {
                        
			// Writes one value for every product and period pair of the entry. For example, 2
			// products and 3 periods give 6 values.
			for (Product p : co2.getProduct().list()) {
                            for (TimePeriod t : co2.getTimePeriod().list()) {
				// Entries whose type is neither InShipmProc nor OutShipmProc are ignored.
				if (co2.getType() == Type.InShipmProc) {
                                    processingCO2InputStats_xjal.addValue(
                                            scenario.getUnitConverter().getUnitsConversionCoefficient(p, productUnit, co2.getUnit())
                                                * co2.getValue(),
                                            p.getName(),
                                            t.getName());
				} else if (co2.getType() == Type.OutShipmProc) {
                                    processingCO2OutputStats_xjal.addValue(
                                            scenario.getUnitConverter().getUnitsConversionCoefficient(p, productUnit, co2.getUnit())
                                            * co2.getValue(),
                                            p.getName(), t.getName());
                                }
                            }
			}
                    }
		}
		
		// Each applicable facility CO2 entry goes into the closure, opening or other-cause map
		// according to its expense type.
		for(FacilityCO2 exp : scenario.getFacilityCO2()) {
                    if(exp.isAppliable(siteData)) {
                        Map<TimePeriod, List<FacilityCO2>> latestPeriodicCO2 = null;
			switch (exp.getExpenseType()) {
			case CO2_FROM_FACILITY_FROM_FACILITY_CLOSURE:
                            latestPeriodicCO2 = closureCO2;
                            break;
			case CO2_FROM_FACILITY_FROM_FACILITY_OPENING:
                            latestPeriodicCO2 = initialCO2;
                            break;
			case CO2_FROM_FACILITY_FROM_OTHER_CAUSE:
                            latestPeriodicCO2 = otherCO2;
                            break;
			default:
                            break;
			}
			
			// Any other expense type leaves the target null and the entry is skipped.
			if (latestPeriodicCO2 == null) continue;
			for (TimePeriod p : exp.getTimePeriod().list()) {
                            // A period's list is created on first use. An entry covering several
                            // periods is added to each of those periods' lists.
                            if (latestPeriodicCO2.get(p) == null) {
                                latestPeriodicCO2.put(p, new ArrayList<>());
                            }
                            latestPeriodicCO2.get(p).add(exp);
			}
                    }
                }
		
		// Money collectors are seeded with 0.0 in each collector's own unit.
		otherCosts_xjal.addValue(0.0, otherCosts_xjal.getUnit());
		
		initialCosts_xjal.addValue(0.0, initialCosts_xjal.getUnit());
		
		closureCosts_xjal.addValue(0.0, closureCosts_xjal.getUnit());
		
		// CO2 collectors are seeded with 0.0 without a unit argument.
		otherCO2_xjal.addValue(0.0);
		
		initialCO2_xjal.addValue(0.0);
		
		closureCO2_xjal.addValue(0.0);
		
		// Records the owning site's interests value once, at initialization.
		interestsStats_xjal.addValue(getSiteData().getInterests());
	}

	/**
	 * Same pattern as addInitialCosts: money goes to the global service, then each closure CO2
	 * entry for the current period is added whole, or one 0.0 if there are none.
	 */
	public void addClosureCosts() {
            ALX.statistics().updateClosureCosts(ownerFacility());
            List<FacilityCO2> periodCO2 = closureCO2.get(ALX.currentPeriod());
            if (periodCO2 == null || periodCO2.isEmpty()) {
                closureCO2_xjal.addValue(0.0);
                return;
            }

            for (FacilityCO2 exp : periodCO2) {
                closureCO2_xjal.addValue(exp.getValue());
            }
	}
	
	/**
	 * Turns the interval since the previous outgoing order of a product into one incoming and one
	 * outgoing rate sample, then recomputes the ratio. For example, with the last order at time 4,
	 * this one at 10 and 12 units received in between, the incoming sample is 2.0.
	 */
	void updateBWEData(IOrder order) {
            if (BWE_xjal.isEnabled()) {
                Product product = order.getProduct();

                IOrder lastOrder = lastOutgoingOrdersByProduct.get(product);
                // With no earlier order for the product the interval starts at time zero.
                double timeSpan = time() - (lastOrder != null ? lastOrder.getCreationTime() : 0.0);
                // Orders at the same instant as the previous one are dropped entirely: the last
                // order is not replaced and the incoming total is not reset.
                if (timeSpan < 1e-8) return;

                lastOutgoingOrdersByProduct.put(product, order);

                List<Double> inSamples = averageIncomingOrderSamples.get(product);
                // The first order of a product only creates the empty list and adds no sample. The
                // first measured interval starts at this order.
                if (inSamples == null) {
                    inSamples = new ArrayList<>();
                    averageIncomingOrderSamples.put(product, inSamples);
                } else {
                    inSamples.add(totalIncomingOrderSizeByProduct.getOrDefault(product, 0.0) / timeSpan);
                }
                // Resetting here starts a fresh demand total for the next interval.
                totalIncomingOrderSizeByProduct.put(product, 0.0);

                List<Double> outSamples = averageOutgoingOrderSamples.get(product);
                if (outSamples == null) {
                    outSamples = new ArrayList<>();
                    averageOutgoingOrderSamples.put(product, outSamples);
                } else {
                    // Outgoing rate is this order's quantity over the interval. For example, 18
                    // units after 6 time units give 3.0.
                    outSamples.add(order.getQuantity() / timeSpan);
                }

                // calculateBWE runs even after the first order, when both lists are still empty
                // and it records 0.0.
                calculateBWE(product);
            }

	}
	
	// Bullwhip effect: ratio of outgoing to incoming order rate dispersion (-1 / 1 when one side has none)
	void calculateBWE(Product product) {
            // Expects both sample lists for the product to exist; updateBWEData creates them
            // before it calls this method.
            double inAverage = 0.0;
            double outAverage = 0.0;

            // Mean of the incoming samples. An empty list leaves it at 0.
            if (averageIncomingOrderSamples.get(product).size() > 0) {
                for (Double d : averageIncomingOrderSamples.get(product)) {
                    inAverage += d;
                }
                inAverage /= averageIncomingOrderSamples.get(product).size();
            }

            if (averageOutgoingOrderSamples.get(product).size() > 0) {
                for (Double d : averageOutgoingOrderSamples.get(product)) {
                    outAverage += d;
                }
                outAverage /= averageOutgoingOrderSamples.get(product).size();
            }

            // Sum of squared deviations from the mean, not divided by the sample count.
            double inDispersionSq = 0.0;
            for (Double d : averageIncomingOrderSamples.get(product)) {
                inDispersionSq += Math.pow(d - inAverage, 2);
            }
            // Values below 1e-10 are forced to zero so that rounding noise counts as no variation.
            if (inDispersionSq < 1e-10) inDispersionSq = 0.0;

            double outDispersionSq = 0.0;
            for (Double d : averageOutgoingOrderSamples.get(product)) {
                outDispersionSq += Math.pow(d - outAverage,2);
            }
            if (outDispersionSq < 1e-10) outDispersionSq = 0.0;

            // Divides each sum by its mean. For example, incoming [2, 4] gives 2/3, outgoing [1,
            // 5] gives 8/3, and the ratio is 4.
            double inValue = inAverage == 0 ? 0 : inDispersionSq / inAverage;
            double outValue = outAverage == 0 ? 0 :  outDispersionSq / outAverage;

            double result = 0.0;
            // When only one side has variation the result is -1 (only incoming) or 1 (only
            // outgoing). When neither has, it is 0.
            if(inValue == 0){
                if(outValue == 0) result = 0.0;
                else              result = 1.0;
            }else{
                if(outValue == 0) result = -1;
                else result =  outValue / inValue;
            }

            // One ratio value per call, keyed by product name.
            BWE_xjal.addValue(result, product.getName());
	}
	
	/**
	 * Adds a shipped quantity to the (destination, period, product) row of the flow table,
	 * creating the row the first time that key appears. Nothing happens while the table is
	 * disabled.
	 */
	private void updateProductFlows(String product, String destination, double value) {

            if (productFlows_xjal.isEnabled()) {
                // The period key is the period's toString, while addCurrentBacklogOrdersStats uses
                // getName for its period key.
                String period= ALX.currentPeriod().toString();

                ProductFlowsTableKey key = new ProductFlowsTableKey(destination, period, product);
                CustomTableDataRow data = productFlowsRows.get(key);
                if (data == null) {
                    // Cell order matches the table columns: product, destination, period, amount.
                    Object[] dataArray = new Object[]{product, destination, period, value};
                    data = new CustomTableDataRow(Arrays.asList(dataArray));
                    productFlows_xjal.addRow(data);

                    productFlowsRows.put(key, data);
                } else {
                    // The cached row is the object held by the table, so changing index 3 in place
                    // updates the table. For example, flows of 5 then 3 leave 8.
                    double curValue = (Double) data.getData().get(3);
                    data.getData().set(3, curValue + value);
                }
            }
	}

    /**
     * The dataset update time is simply the current model time.
     */
    private double _datasetUpdateTime_xjal() {return time();}

    /**
     * The default view area starts at the origin and is 1000 by 600.
     */
    public ViewArea _origin_VA = new ViewArea( this, "[Origin]", (0), (0),  (1000), (600) );
    public int getViewAreas( Map<String,ViewArea> output ) {
        if( output != null ) output.put( "_origin_VA", _origin_VA );
        // Adds this class's one view area to the superclass count, and fills the map only when one
        // is given.
        return  1 + super.getViewAreas( output );
    }
    
    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {  return true; }

    public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
        return super.isEmbeddedAgentPresentationVisible(agent);
    }

    /**
     * Sequential shape identifiers. The last constant is the next free one after text1.
     */
    @AnyLogicInternalCodegenAPI protected static final int _text2 = 1;
    @AnyLogicInternalCodegenAPI protected static final int _roundRectangle = 2;
    @AnyLogicInternalCodegenAPI protected static final int _text = 3;
    @AnyLogicInternalCodegenAPI protected static final int _roundRectangle1 = 4;
    @AnyLogicInternalCodegenAPI protected static final int _text3 = 5;
    @AnyLogicInternalCodegenAPI protected static final int _text4 = 6;
    @AnyLogicInternalCodegenAPI protected static final int _line = 7;
    @AnyLogicInternalCodegenAPI protected static final int _text5 = 8;
    @AnyLogicInternalCodegenAPI protected static final int _roundRectangle2 = 9;
    @AnyLogicInternalCodegenAPI protected static final int _text6 = 10;
    @AnyLogicInternalCodegenAPI protected static final int _roundRectangle3 = 11;
    @AnyLogicInternalCodegenAPI protected static final int _text7 = 12;
    @AnyLogicInternalCodegenAPI protected static final int _roundRectangle4 = 13;
    @AnyLogicInternalCodegenAPI protected static final int _text8 = 14;
    @AnyLogicInternalCodegenAPI protected static final int _polyline = 15;
    @AnyLogicInternalCodegenAPI protected static final int _polyline1 = 16;
    @AnyLogicInternalCodegenAPI protected static final int _polyline2 = 17;
    @AnyLogicInternalCodegenAPI protected static final int _polyline3 = 18;
    @AnyLogicInternalCodegenAPI protected static final int _roundRectangle5 = 19;
    @AnyLogicInternalCodegenAPI protected static final int _text9 = 20;
    @AnyLogicInternalCodegenAPI protected static final int _text10 = 21;
    @AnyLogicInternalCodegenAPI protected static final int _oval = 22;
    @AnyLogicInternalCodegenAPI protected static final int _rectangle = 23;
    @AnyLogicInternalCodegenAPI protected static final int _rectangle1 = 24;
    @AnyLogicInternalCodegenAPI protected static final int _rectangle2 = 25;
    @AnyLogicInternalCodegenAPI protected static final int _text1 = 26;
    @AnyLogicInternalCodegenAPI protected static final int _SHAPE_NEXT_ID_xjal = 27;
    
    /**
     * Only text2 and text1 have fonts of their own; every other text shape shares _text_Font.
     */
    @AnyLogicInternalCodegenAPI protected static final Font _text2_Font = new Font("SansSerif", 0, 24);
    @AnyLogicInternalCodegenAPI protected static final Font _text_Font = new Font("SansSerif", 0, 20);
    @AnyLogicInternalCodegenAPI protected static final Font _text3_Font = _text_Font;
    @AnyLogicInternalCodegenAPI protected static final Font _text4_Font = _text_Font;
    @AnyLogicInternalCodegenAPI protected static final Font _text5_Font = _text_Font;
    @AnyLogicInternalCodegenAPI protected static final Font _text6_Font = _text_Font;
    @AnyLogicInternalCodegenAPI protected static final Font _text7_Font = _text_Font;
    @AnyLogicInternalCodegenAPI protected static final Font _text8_Font = _text_Font;
    @AnyLogicInternalCodegenAPI protected static final Font _text9_Font = _text_Font;
    @AnyLogicInternalCodegenAPI protected static final Font _text10_Font = _text_Font;
    @AnyLogicInternalCodegenAPI protected static final Font _text1_Font = new Font("Arial", 0, 11);
    /**
     * Offsets of seven points relative to the polyline's position. Together they draw a closed
     * right-pointing arrow.
     */
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline_pointsDX_xjal() { return new double[] { (0), (40), (40), (70), (40), (40), (0) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline_pointsDY_xjal() { return new double[] { (0), (0), (-10), (10), (30), (20), (20) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline_pointsDZ_xjal() { return new double[] { (0), (0), (0), (0), (0), (0), (0) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDX_xjal() { return new double[] { (0), (40), (40), (70), (40), (40), (0) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDY_xjal() { return new double[] { (0), (0), (-10), (10), (30), (20), (20) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDZ_xjal() { return new double[] { (0), (0), (0), (0), (0), (0), (0) }; }
    /**
     * The same arrow mirrored on the X axis, pointing left, for polyline2 and polyline3.
     */
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline2_pointsDX_xjal() { return new double[] { (0), (-40), (-40), (-70), (-40), (-40), (0) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline2_pointsDY_xjal() { return new double[] { (0), (0), (-10), (10), (30), (20), (20) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline2_pointsDZ_xjal() { return new double[] { (0), (0), (0), (0), (0), (0), (0) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline3_pointsDX_xjal() { return new double[] { (0), (-40), (-40), (-70), (-40), (-40), (0) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline3_pointsDY_xjal() { return new double[] { (0), (0), (-10), (10), (30), (20), (20) }; }
    @AnyLogicInternalCodegenAPI protected static final double[] _polyline3_pointsDZ_xjal() { return new double[] { (0), (0), (0), (0), (0), (0), (0) }; }
    protected ShapeText text2;
    protected ShapeRoundedRectangle roundRectangle;
    protected ShapeText text;
    protected ShapeRoundedRectangle roundRectangle1;
    protected ShapeText text3;
    protected ShapeText text4;
    protected ShapeLine line;
    protected ShapeText text5;
    protected ShapeRoundedRectangle roundRectangle2;
    protected ShapeText text6;
    protected ShapeRoundedRectangle roundRectangle3;
    protected ShapeText text7;
    protected ShapeRoundedRectangle roundRectangle4;
    protected ShapeText text8;
    protected ShapePolyLine polyline;
    protected ShapePolyLine polyline1;
    protected ShapePolyLine polyline2;
    protected ShapePolyLine polyline3;
    protected ShapeRoundedRectangle roundRectangle5;
    protected ShapeText text9;
    protected ShapeText text10;
    protected ShapeOval oval;
    protected ShapeRectangle rectangle;
    protected ShapeRectangle rectangle1;
    protected ShapeRectangle rectangle2;
    protected ShapeText text1;


    @AnyLogicInternalCodegenAPI
    private void _initialize_level_xjal() {
        // Holds only the layout shapes. The icon shapes oval, rectangles and text1 go into the
        // icon group in doCreate instead.
        level.addAll(new LevelElement[] { text2, roundRectangle, text, roundRectangle1, text3, text4, line, text5, roundRectangle2, text6, roundRectangle3, text7, roundRectangle4, text8, polyline, polyline1, polyline2, polyline3, roundRectangle5, text9, text10 });
    }

    /**
     * Filled by instantiatePersistentElements_xjal with the single level.
     */
    private Level[] _getLevels_xjal;
    public Level[] getLevels() { return _getLevels_xjal; }

    protected Level level;
    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsBP0_xjal() {
        // Most panels and captions are made invisible right after creation; the four arrows and
        // the title text stay visible.
        text2 = new ShapeText ( SHAPE_DRAW_2D, false, (40), (100), (0), (0), ColorConstants.black, "DC", _text2_Font, ALIGNMENT_LEFT  );
        roundRectangle = new ShapeRoundedRectangle ( false, (350), (530), (0), ColorConstants.dodgerBlue, null, (400), (220), (10), (1), LINE_STYLE_SOLID  );
        roundRectangle.setVisible( false );
        text = new ShapeText ( SHAPE_DRAW_2D, false, (380), (540), (0), (0), ColorConstants.blue, "Incoming orders statistics", _text_Font, ALIGNMENT_LEFT  );
        text.setVisible( false );
        roundRectangle1 = new ShapeRoundedRectangle ( false, (850), (530), (0), ColorConstants.dodgerBlue, null, (500), (830), (10), (1), LINE_STYLE_SOLID  );
        roundRectangle1.setVisible( false );
        text3 = new ShapeText ( SHAPE_DRAW_2D, false, (880), (540), (0), (0), ColorConstants.blue, "Internal site statistics", _text3_Font, ALIGNMENT_LEFT  );
        text3.setVisible( false );
        text4 = new ShapeText ( SHAPE_DRAW_2D, false, (880), (570), (0), (0), ColorConstants.dodgerBlue, "Money", _text4_Font, ALIGNMENT_LEFT  );
        text4.setVisible( false );
        line = new ShapeLine ( SHAPE_DRAW_2D, false, (880), (730), (0), ColorConstants.dodgerBlue, (440), (0), (0), (1), (10), LINE_STYLE_DASHED  );
        line.setVisible( false );
        text5 = new ShapeText ( SHAPE_DRAW_2D, false, (880), (740), (0), (0), ColorConstants.dodgerBlue, "Inventory", _text5_Font, ALIGNMENT_LEFT  );
        text5.setVisible( false );
        roundRectangle2 = new ShapeRoundedRectangle ( false, (350), (800), (0), ColorConstants.dodgerBlue, null, (400), (200), (10), (1), LINE_STYLE_SOLID  );
        roundRectangle2.setVisible( false );
        text6 = new ShapeText ( SHAPE_DRAW_2D, false, (380), (810), (0), (0), ColorConstants.blue, "Outgoing shipments statistics", _text6_Font, ALIGNMENT_LEFT  );
        text6.setVisible( false );
        roundRectangle3 = new ShapeRoundedRectangle ( false, (1450), (800), (0), ColorConstants.dodgerBlue, null, (400), (160), (10), (1), LINE_STYLE_SOLID  );
        roundRectangle3.setVisible( false );
        text7 = new ShapeText ( SHAPE_DRAW_2D, false, (1480), (810), (0), (0), ColorConstants.blue, "Incoming shipments statistics", _text7_Font, ALIGNMENT_LEFT  );
        text7.setVisible( false );
        roundRectangle4 = new ShapeRoundedRectangle ( false, (1450), (530), (0), ColorConstants.dodgerBlue, null, (400), (170), (10), (1), LINE_STYLE_SOLID  );
        roundRectangle4.setVisible( false );
        text8 = new ShapeText ( SHAPE_DRAW_2D, false, (1480), (540), (0), (0), ColorConstants.blue, "Outgoing orders statistics", _text8_Font, ALIGNMENT_LEFT  );
        text8.setVisible( false );
        polyline = new ShapePolyLine ( SHAPE_DRAW_2D, false, (770), (600), (0), ColorConstants.dodgerBlue, null, (7), _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), true, (10), (1), LINE_STYLE_SOLID  );
        polyline1 = new ShapePolyLine ( SHAPE_DRAW_2D, false, (1370), (600), (0), ColorConstants.dodgerBlue, null, (7), _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), true, (10), (1), LINE_STYLE_SOLID  );
        polyline2 = new ShapePolyLine ( SHAPE_DRAW_2D, false, (1440), (870), (0), ColorConstants.dodgerBlue, null, (7), _polyline2_pointsDX_xjal(), _polyline2_pointsDY_xjal(), _polyline2_pointsDZ_xjal(), true, (10), (1), LINE_STYLE_SOLID  );
        polyline3 = new ShapePolyLine ( SHAPE_DRAW_2D, false, (840), (870), (0), ColorConstants.dodgerBlue, null, (7), _polyline3_pointsDX_xjal(), _polyline3_pointsDY_xjal(), _polyline3_pointsDZ_xjal(), true, (10), (1), LINE_STYLE_SOLID  );
        roundRectangle5 = new ShapeRoundedRectangle ( false, (20), (530), (0), ColorConstants.dodgerBlue, null, (280), (380), (10), (1), LINE_STYLE_SOLID  );
        roundRectangle5.setVisible( false );
        text9 = new ShapeText ( SHAPE_DRAW_2D, false, (50), (540), (0), (0), ColorConstants.blue, "Internal statistics\r\n(hide in ALX)", _text9_Font, ALIGNMENT_LEFT  );
        text9.setVisible( false );
        text10 = new ShapeText ( SHAPE_DRAW_2D, false, (880), (1210), (0), (0), ColorConstants.dodgerBlue, "Custom tables", _text10_Font, ALIGNMENT_LEFT  );
        text10.setVisible( false );
        // These small shapes near the origin become the agent icon in doCreate.
        oval = new ShapeOval ( SHAPE_DRAW_2D, true, (0.291), (0.292), (0), (0), 	(null), ColorConstants.lightBlue, (10.224), (10.224), (10), (1), LINE_STYLE_SOLID  );
        rectangle = new ShapeRectangle ( SHAPE_DRAW_2D, true, (-6), (-6), (0), (0), 	(null), ColorConstants.green, (3.932), (11.011), (10), (1), LINE_STYLE_SOLID  );
        rectangle1 = new ShapeRectangle ( SHAPE_DRAW_2D, true, (-1.281), (-0.494), (0), (0), 	(null), ColorConstants.lightCoral, (3.932), (5.505), (10), (1), LINE_STYLE_SOLID  );
        rectangle2 = new ShapeRectangle ( SHAPE_DRAW_2D, true, (3.437), (-3.64), (0), (0), 	(null), ColorConstants.gold, (3.932), (8.651), (10), (1), LINE_STYLE_SOLID  );
        text1 = new ShapeText ( SHAPE_DRAW_2D, true, (0.291), (2.652), (0), (0), ColorConstants.black, "Site", _text1_Font, ALIGNMENT_CENTER  );
    }
    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsAP0_xjal() {
    }

    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsBS0_xjal() {
    }

    private void instantiatePersistentElements_xjal() {
        // The single level must exist before the shapes it will hold are created.
        level = new Level( this, "level", SHAPE_DRAW_2D3D, 0.0, true, true );
        _getLevels_xjal = new Level[] { level };
        _createPersistentElementsBP0_xjal();
    }

    protected ShapeTopLevelPresentationGroup presentation;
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
     * Initialized as a field, so it exists before the constructor's structure setup runs.
     */
    public EventTimeout collectStatsEvent = new EventTimeout( this);

    /**
     * Builds the collectors and shapes immediately, so these fields are non-null right after
     * construction.
     */
    public DefaultSiteStatistics( Engine engine, Agent owner, AgentList<? extends DefaultSiteStatistics> ownerPopulation) {
        super(engine, owner, ownerPopulation);

        instantiateBaseStructureThis_xjal();

    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {

        super.onOwnerChanged_xjal();
        setupReferences_xjal();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal() {

        super.instantiateBaseStructure_xjal();

        instantiateBaseStructureThis_xjal();

    }

    /**
     * The order of the instantiate calls matches the order used in doCreate, doStart and the
     * teardown methods.
     */
    @AnyLogicInternalCodegenAPI
    private void instantiateBaseStructureThis_xjal() {
        transportationCosts_xjal = instantiate_transportationCosts_xjal_xjal();
        otherCosts_xjal = instantiate_otherCosts_xjal_xjal();
        revenue_xjal = instantiate_revenue_xjal_xjal();
        productsLost_xjal = instantiate_productsLost_xjal_xjal();
        ordersLost_xjal = instantiate_ordersLost_xjal_xjal();
        dailyIncomingReplenishmentProducts_xjal = instantiate_dailyIncomingReplenishmentProducts_xjal_xjal();
        dailyIncomingReplenishmentOrders_xjal = instantiate_dailyIncomingReplenishmentOrders_xjal_xjal();
        dailyProductsShipped_xjal = instantiate_dailyProductsShipped_xjal_xjal();
        productFlows_xjal = instantiate_productFlows_xjal_xjal();
        inventoryPurchases_xjal = instantiate_inventoryPurchases_xjal_xjal();
        initialCosts_xjal = instantiate_initialCosts_xjal_xjal();
        dailyProductsReceived_xjal = instantiate_dailyProductsReceived_xjal_xjal();
        dailyOrdersReceived_xjal = instantiate_dailyOrdersReceived_xjal_xjal();
        interestsStats_xjal = instantiate_interestsStats_xjal_xjal();
        dailyOutgoingReplenishmentProducts_xjal = instantiate_dailyOutgoingReplenishmentProducts_xjal_xjal();
        dailyOutgoingReplenishmentOrders_xjal = instantiate_dailyOutgoingReplenishmentOrders_xjal_xjal();
        dailyOrdersShipped_xjal = instantiate_dailyOrdersShipped_xjal_xjal();
        loadingTimeVehicle_xjal = instantiate_loadingTimeVehicle_xjal_xjal();
        unloadingTimeVehicle_xjal = instantiate_unloadingTimeVehicle_xjal_xjal();
        busyGates_xjal = instantiate_busyGates_xjal_xjal();
        idleGates_xjal = instantiate_idleGates_xjal_xjal();
        currentBacklogOrders_xjal = instantiate_currentBacklogOrders_xjal_xjal();
        closureCosts_xjal = instantiate_closureCosts_xjal_xjal();
        BWE_xjal = instantiate_BWE_xjal_xjal();
        processingCostInput_xjal = instantiate_processingCostInput_xjal_xjal();
        processingCO2InputStats_xjal = instantiate_processingCO2InputStats_xjal_xjal();
        processingCO2OutputStats_xjal = instantiate_processingCO2OutputStats_xjal_xjal();
        closureCO2_xjal = instantiate_closureCO2_xjal_xjal();
        initialCO2_xjal = instantiate_initialCO2_xjal_xjal();
        otherCO2_xjal = instantiate_otherCO2_xjal_xjal();
        transportationCO2_xjal = instantiate_transportationCO2_xjal_xjal();
        totalCostsStats_xjal = instantiate_totalCostsStats_xjal_xjal();
        processingCostOutput_xjal = instantiate_processingCostOutput_xjal_xjal();
        tariff_xjal = instantiate_tariff_xjal_xjal();

        instantiatePersistentElements_xjal();
        setupReferences_xjal();
    }

    @AnyLogicInternalCodegenAPI
    private void setupReferences_xjal() {
    }

    /**
     * Creates nothing: the collectors and shapes stay null until instantiateBaseStructure_xjal
     * runs.
     */
    public DefaultSiteStatistics() {
    }

    @AnyLogicInternalCodegenAPI
    private void instantiatePopulations_xjal( ) {


    }

    /**
     * For each collector the setup hook, then the before-create hook, then createAsEmbedded are
     * called. productFlows_xjal must have its columns set before it is created.
     */
    @AnyLogicInternalCodegenAPI
    public void doCreate() {
        super.doCreate();

        instantiatePopulations_xjal();
        setupPlainVariables_DefaultSiteStatistics_xjal();
        // Fetches the shared "UsdCollections" map from the root agent, creating an empty
        // LinkedHashMap if none exists yet.
        Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject( "UsdCollections", () -> new LinkedHashMap<>() );


        _createPersistentElementsAP0_xjal();
        _initialize_level_xjal();
        level.initialize();
        // The top-level presentation group wraps the one level, which must already be initialized.
        presentation = new ShapeTopLevelPresentationGroup( this,true, 0,0,0,0, new Object[]{level});
        instantiatePopulations_xjal();
        // Icon element descriptors are read by this class's qualified icon property name.
        icon = new ShapeModelElementsGroup( this, (ModelElementDescriptorUtils[]) getElementProperty( "torneno.DefaultSiteStatistics.icon", "modelElementDescriptors" )
                , new Object[]{oval, rectangle, rectangle1, rectangle2, text1});
        icon.setIconOffsets(0,0);
        double x = 500;
        double y = 500;
        double z = 0;
        // Sets a 500 by 500 space with user-defined network and layout, and turns steps off.
        setupSpace(x, y, z);
        disableSteps();
        setNetworkUserDefined() ;
        setLayoutType( LAYOUT_USER_DEFINED );
        setupParameters_transportationCosts_xjal_xjal(transportationCosts_xjal, null);
        doBeforeCreate_transportationCosts_xjal_xjal(transportationCosts_xjal, null);
        transportationCosts_xjal.createAsEmbedded();
        setupParameters_otherCosts_xjal_xjal(otherCosts_xjal, null);
        doBeforeCreate_otherCosts_xjal_xjal(otherCosts_xjal, null);
        otherCosts_xjal.createAsEmbedded();
        setupParameters_revenue_xjal_xjal(revenue_xjal, null);
        doBeforeCreate_revenue_xjal_xjal(revenue_xjal, null);
        revenue_xjal.createAsEmbedded();
        setupParameters_productsLost_xjal_xjal(productsLost_xjal, null);
        doBeforeCreate_productsLost_xjal_xjal(productsLost_xjal, null);
        productsLost_xjal.createAsEmbedded();
        setupParameters_ordersLost_xjal_xjal(ordersLost_xjal, null);
        doBeforeCreate_ordersLost_xjal_xjal(ordersLost_xjal, null);
        ordersLost_xjal.createAsEmbedded();
        setupParameters_dailyIncomingReplenishmentProducts_xjal_xjal(dailyIncomingReplenishmentProducts_xjal, null);
        doBeforeCreate_dailyIncomingReplenishmentProducts_xjal_xjal(dailyIncomingReplenishmentProducts_xjal, null);
        dailyIncomingReplenishmentProducts_xjal.createAsEmbedded();
        setupParameters_dailyIncomingReplenishmentOrders_xjal_xjal(dailyIncomingReplenishmentOrders_xjal, null);
        doBeforeCreate_dailyIncomingReplenishmentOrders_xjal_xjal(dailyIncomingReplenishmentOrders_xjal, null);
        dailyIncomingReplenishmentOrders_xjal.createAsEmbedded();
        setupParameters_dailyProductsShipped_xjal_xjal(dailyProductsShipped_xjal, null);
        doBeforeCreate_dailyProductsShipped_xjal_xjal(dailyProductsShipped_xjal, null);
        dailyProductsShipped_xjal.createAsEmbedded();
        setupParameters_productFlows_xjal_xjal(productFlows_xjal, null);
        doBeforeCreate_productFlows_xjal_xjal(productFlows_xjal, null);
        productFlows_xjal.createAsEmbedded();
        setupParameters_inventoryPurchases_xjal_xjal(inventoryPurchases_xjal, null);
        doBeforeCreate_inventoryPurchases_xjal_xjal(inventoryPurchases_xjal, null);
        inventoryPurchases_xjal.createAsEmbedded();
        setupParameters_initialCosts_xjal_xjal(initialCosts_xjal, null);
        doBeforeCreate_initialCosts_xjal_xjal(initialCosts_xjal, null);
        initialCosts_xjal.createAsEmbedded();
        setupParameters_dailyProductsReceived_xjal_xjal(dailyProductsReceived_xjal, null);
        doBeforeCreate_dailyProductsReceived_xjal_xjal(dailyProductsReceived_xjal, null);
        dailyProductsReceived_xjal.createAsEmbedded();
        setupParameters_dailyOrdersReceived_xjal_xjal(dailyOrdersReceived_xjal, null);
        doBeforeCreate_dailyOrdersReceived_xjal_xjal(dailyOrdersReceived_xjal, null);
        dailyOrdersReceived_xjal.createAsEmbedded();
        setupParameters_interestsStats_xjal_xjal(interestsStats_xjal, null);
        doBeforeCreate_interestsStats_xjal_xjal(interestsStats_xjal, null);
        interestsStats_xjal.createAsEmbedded();
        setupParameters_dailyOutgoingReplenishmentProducts_xjal_xjal(dailyOutgoingReplenishmentProducts_xjal, null);
        doBeforeCreate_dailyOutgoingReplenishmentProducts_xjal_xjal(dailyOutgoingReplenishmentProducts_xjal, null);
        dailyOutgoingReplenishmentProducts_xjal.createAsEmbedded();
        setupParameters_dailyOutgoingReplenishmentOrders_xjal_xjal(dailyOutgoingReplenishmentOrders_xjal, null);
        doBeforeCreate_dailyOutgoingReplenishmentOrders_xjal_xjal(dailyOutgoingReplenishmentOrders_xjal, null);
        dailyOutgoingReplenishmentOrders_xjal.createAsEmbedded();
        setupParameters_dailyOrdersShipped_xjal_xjal(dailyOrdersShipped_xjal, null);
        doBeforeCreate_dailyOrdersShipped_xjal_xjal(dailyOrdersShipped_xjal, null);
        dailyOrdersShipped_xjal.createAsEmbedded();
        setupParameters_loadingTimeVehicle_xjal_xjal(loadingTimeVehicle_xjal, null);
        doBeforeCreate_loadingTimeVehicle_xjal_xjal(loadingTimeVehicle_xjal, null);
        loadingTimeVehicle_xjal.createAsEmbedded();
        setupParameters_unloadingTimeVehicle_xjal_xjal(unloadingTimeVehicle_xjal, null);
        doBeforeCreate_unloadingTimeVehicle_xjal_xjal(unloadingTimeVehicle_xjal, null);
        unloadingTimeVehicle_xjal.createAsEmbedded();
        setupParameters_busyGates_xjal_xjal(busyGates_xjal, null);
        doBeforeCreate_busyGates_xjal_xjal(busyGates_xjal, null);
        busyGates_xjal.createAsEmbedded();
        setupParameters_idleGates_xjal_xjal(idleGates_xjal, null);
        doBeforeCreate_idleGates_xjal_xjal(idleGates_xjal, null);
        idleGates_xjal.createAsEmbedded();
        setupParameters_currentBacklogOrders_xjal_xjal(currentBacklogOrders_xjal, null);
        doBeforeCreate_currentBacklogOrders_xjal_xjal(currentBacklogOrders_xjal, null);
        currentBacklogOrders_xjal.createAsEmbedded();
        setupParameters_closureCosts_xjal_xjal(closureCosts_xjal, null);
        doBeforeCreate_closureCosts_xjal_xjal(closureCosts_xjal, null);
        closureCosts_xjal.createAsEmbedded();
        setupParameters_BWE_xjal_xjal(BWE_xjal, null);
        doBeforeCreate_BWE_xjal_xjal(BWE_xjal, null);
        BWE_xjal.createAsEmbedded();
        setupParameters_processingCostInput_xjal_xjal(processingCostInput_xjal, null);
        doBeforeCreate_processingCostInput_xjal_xjal(processingCostInput_xjal, null);
        processingCostInput_xjal.createAsEmbedded();
        setupParameters_processingCO2InputStats_xjal_xjal(processingCO2InputStats_xjal, null);
        doBeforeCreate_processingCO2InputStats_xjal_xjal(processingCO2InputStats_xjal, null);
        processingCO2InputStats_xjal.createAsEmbedded();
        setupParameters_processingCO2OutputStats_xjal_xjal(processingCO2OutputStats_xjal, null);
        doBeforeCreate_processingCO2OutputStats_xjal_xjal(processingCO2OutputStats_xjal, null);
        processingCO2OutputStats_xjal.createAsEmbedded();
        setupParameters_closureCO2_xjal_xjal(closureCO2_xjal, null);
        doBeforeCreate_closureCO2_xjal_xjal(closureCO2_xjal, null);
        closureCO2_xjal.createAsEmbedded();
        setupParameters_initialCO2_xjal_xjal(initialCO2_xjal, null);
        doBeforeCreate_initialCO2_xjal_xjal(initialCO2_xjal, null);
        initialCO2_xjal.createAsEmbedded();
        setupParameters_otherCO2_xjal_xjal(otherCO2_xjal, null);
        doBeforeCreate_otherCO2_xjal_xjal(otherCO2_xjal, null);
        otherCO2_xjal.createAsEmbedded();
        setupParameters_transportationCO2_xjal_xjal(transportationCO2_xjal, null);
        doBeforeCreate_transportationCO2_xjal_xjal(transportationCO2_xjal, null);
        transportationCO2_xjal.createAsEmbedded();
        setupParameters_totalCostsStats_xjal_xjal(totalCostsStats_xjal, null);
        doBeforeCreate_totalCostsStats_xjal_xjal(totalCostsStats_xjal, null);
        totalCostsStats_xjal.createAsEmbedded();
        setupParameters_processingCostOutput_xjal_xjal(processingCostOutput_xjal, null);
        doBeforeCreate_processingCostOutput_xjal_xjal(processingCostOutput_xjal, null);
        processingCostOutput_xjal.createAsEmbedded();
        setupParameters_tariff_xjal_xjal(tariff_xjal, null);
        doBeforeCreate_tariff_xjal_xjal(tariff_xjal, null);
        tariff_xjal.createAsEmbedded();
        // Initial conditions run after every collector has been created.
        setupInitialConditions_xjal(DefaultSiteStatistics.class);
        _createPersistentElementsBS0_xjal();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doStart() {
        super.doStart();
        // Starting the event first schedules its first run 1 millisecond ahead, before the
        // collectors are started.
        collectStatsEvent.start();
        transportationCosts_xjal.startAsEmbedded();
        otherCosts_xjal.startAsEmbedded();
        revenue_xjal.startAsEmbedded();
        productsLost_xjal.startAsEmbedded();
        ordersLost_xjal.startAsEmbedded();
        dailyIncomingReplenishmentProducts_xjal.startAsEmbedded();
        dailyIncomingReplenishmentOrders_xjal.startAsEmbedded();
        dailyProductsShipped_xjal.startAsEmbedded();
        productFlows_xjal.startAsEmbedded();
        inventoryPurchases_xjal.startAsEmbedded();
        initialCosts_xjal.startAsEmbedded();
        dailyProductsReceived_xjal.startAsEmbedded();
        dailyOrdersReceived_xjal.startAsEmbedded();
        interestsStats_xjal.startAsEmbedded();
        dailyOutgoingReplenishmentProducts_xjal.startAsEmbedded();
        dailyOutgoingReplenishmentOrders_xjal.startAsEmbedded();
        dailyOrdersShipped_xjal.startAsEmbedded();
        loadingTimeVehicle_xjal.startAsEmbedded();
        unloadingTimeVehicle_xjal.startAsEmbedded();
        busyGates_xjal.startAsEmbedded();
        idleGates_xjal.startAsEmbedded();
        currentBacklogOrders_xjal.startAsEmbedded();
        closureCosts_xjal.startAsEmbedded();
        BWE_xjal.startAsEmbedded();
        processingCostInput_xjal.startAsEmbedded();
        processingCO2InputStats_xjal.startAsEmbedded();
        processingCO2OutputStats_xjal.startAsEmbedded();
        closureCO2_xjal.startAsEmbedded();
        initialCO2_xjal.startAsEmbedded();
        otherCO2_xjal.startAsEmbedded();
        transportationCO2_xjal.startAsEmbedded();
        totalCostsStats_xjal.startAsEmbedded();
        processingCostOutput_xjal.startAsEmbedded();
        tariff_xjal.startAsEmbedded();

    }

    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        setupPlainVariables_DefaultSiteStatistics_xjal();

    }
    @AnyLogicInternalCodegenAPI
    private void setupPlainVariables_DefaultSiteStatistics_xjal() {
        // Set to true whenever plain variables are set up, including during doCreate.
        iniNeeded = true;

    }
    public boolean iniNeeded;


    /**
     * Starts from the superclass list, or a new one if that is null, and appends every collector
     * in the fixed order.
     */
    public List<Object> getEmbeddedObjects() {
        List<Object> list = super.getEmbeddedObjects();
        if( list == null ) list = new LinkedList<>();
        list.add( transportationCosts_xjal );
        list.add( otherCosts_xjal );
        list.add( revenue_xjal );
        list.add( productsLost_xjal );
        list.add( ordersLost_xjal );
        list.add( dailyIncomingReplenishmentProducts_xjal );
        list.add( dailyIncomingReplenishmentOrders_xjal );
        list.add( dailyProductsShipped_xjal );
        list.add( productFlows_xjal );
        list.add( inventoryPurchases_xjal );
        list.add( initialCosts_xjal );
        list.add( dailyProductsReceived_xjal );
        list.add( dailyOrdersReceived_xjal );
        list.add( interestsStats_xjal );
        list.add( dailyOutgoingReplenishmentProducts_xjal );
        list.add( dailyOutgoingReplenishmentOrders_xjal );
        list.add( dailyOrdersShipped_xjal );
        list.add( loadingTimeVehicle_xjal );
        list.add( unloadingTimeVehicle_xjal );
        list.add( busyGates_xjal );
        list.add( idleGates_xjal );
        list.add( currentBacklogOrders_xjal );
        list.add( closureCosts_xjal );
        list.add( BWE_xjal );
        list.add( processingCostInput_xjal );
        list.add( processingCO2InputStats_xjal );
        list.add( processingCO2OutputStats_xjal );
        list.add( closureCO2_xjal );
        list.add( initialCO2_xjal );
        list.add( otherCO2_xjal );
        list.add( transportationCO2_xjal );
        list.add( totalCostsStats_xjal );
        list.add( processingCostOutput_xjal );
        list.add( tariff_xjal );


        return list;
    }

    public AgentList<? extends DefaultSiteStatistics> getPopulation() {
       return  super.getPopulation() ;
    }

    public List<? extends DefaultSiteStatistics> agentsInRange( double distance ) {
        return super.agentsInRange( distance );
    }

    /**
     * This agent never logs to the database for any logging type.
     */
    @AnyLogicInternalCodegenAPI
    public boolean isLoggingToDB(LoggingType loggingType) {
        {
            return false;
        }

    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isLoggingToDB(EventOriginator event) {
        // collectStatsEvent is never logged; other events follow the superclass.
        if( event == collectStatsEvent ) {
            return false;
        }
        return super.isLoggingToDB(event);
    }
    

    @Override
    @AnyLogicInternalCodegenAPI
    public void onDestroy() {
        // Stops the event before the collectors are destroyed, then clears the bullwhip and CO2
        // maps before the superclass cleanup.
        collectStatsEvent.onDestroy();
        transportationCosts_xjal.onDestroy();
        otherCosts_xjal.onDestroy();
        revenue_xjal.onDestroy();
        productsLost_xjal.onDestroy();
        ordersLost_xjal.onDestroy();
        dailyIncomingReplenishmentProducts_xjal.onDestroy();
        dailyIncomingReplenishmentOrders_xjal.onDestroy();
        dailyProductsShipped_xjal.onDestroy();
        productFlows_xjal.onDestroy();
        inventoryPurchases_xjal.onDestroy();
        initialCosts_xjal.onDestroy();
        dailyProductsReceived_xjal.onDestroy();
        dailyOrdersReceived_xjal.onDestroy();
        interestsStats_xjal.onDestroy();
        dailyOutgoingReplenishmentProducts_xjal.onDestroy();
        dailyOutgoingReplenishmentOrders_xjal.onDestroy();
        dailyOrdersShipped_xjal.onDestroy();
        loadingTimeVehicle_xjal.onDestroy();
        unloadingTimeVehicle_xjal.onDestroy();
        busyGates_xjal.onDestroy();
        idleGates_xjal.onDestroy();
        currentBacklogOrders_xjal.onDestroy();
        closureCosts_xjal.onDestroy();
        BWE_xjal.onDestroy();
        processingCostInput_xjal.onDestroy();
        processingCO2InputStats_xjal.onDestroy();
        processingCO2OutputStats_xjal.onDestroy();
        closureCO2_xjal.onDestroy();
        initialCO2_xjal.onDestroy();
        otherCO2_xjal.onDestroy();
        transportationCO2_xjal.onDestroy();
        totalCostsStats_xjal.onDestroy();
        processingCostOutput_xjal.onDestroy();
        tariff_xjal.onDestroy();
        lastOutgoingOrdersByProduct.clear();
        totalIncomingOrderSizeByProduct.clear();
        averageIncomingOrderSamples.clear();
        averageOutgoingOrderSamples.clear();

        otherCO2.clear();
        initialCO2.clear();
        closureCO2.clear();

        super.onDestroy();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doFinish() {
        // The superclass finishes first, then every collector in the fixed order.
        super.doFinish();
        transportationCosts_xjal.doFinish();
        otherCosts_xjal.doFinish();
        revenue_xjal.doFinish();
        productsLost_xjal.doFinish();
        ordersLost_xjal.doFinish();
        dailyIncomingReplenishmentProducts_xjal.doFinish();
        dailyIncomingReplenishmentOrders_xjal.doFinish();
        dailyProductsShipped_xjal.doFinish();
        productFlows_xjal.doFinish();
        inventoryPurchases_xjal.doFinish();
        initialCosts_xjal.doFinish();
        dailyProductsReceived_xjal.doFinish();
        dailyOrdersReceived_xjal.doFinish();
        interestsStats_xjal.doFinish();
        dailyOutgoingReplenishmentProducts_xjal.doFinish();
        dailyOutgoingReplenishmentOrders_xjal.doFinish();
        dailyOrdersShipped_xjal.doFinish();
        loadingTimeVehicle_xjal.doFinish();
        unloadingTimeVehicle_xjal.doFinish();
        busyGates_xjal.doFinish();
        idleGates_xjal.doFinish();
        currentBacklogOrders_xjal.doFinish();
        closureCosts_xjal.doFinish();
        BWE_xjal.doFinish();
        processingCostInput_xjal.doFinish();
        processingCO2InputStats_xjal.doFinish();
        processingCO2OutputStats_xjal.doFinish();
        closureCO2_xjal.doFinish();
        initialCO2_xjal.doFinish();
        otherCO2_xjal.doFinish();
        transportationCO2_xjal.doFinish();
        totalCostsStats_xjal.doFinish();
        processingCostOutput_xjal.doFinish();
        tariff_xjal.doFinish();
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 48004496349665536L;

}
