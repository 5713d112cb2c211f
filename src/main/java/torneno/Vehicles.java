/*
 * Keeps one fleet per vehicle type for the facility that owns this agent, and feeds five embedded
 * statistics collectors with usage, distance, shipments, volumes and cost. init loads the vehicle
 * restrictions that cover the facility into the fleets map. After that, reserveVehicles and
 * shipmentReturned move vehicles out of and back into a fleet, and each refreshes the usage
 * snapshot. getFleet creates a default fleet for any type it has not seen, so every lookup path
 * returns a fleet. The constructor builds the collectors and shapes, doCreate creates them as
 * embedded, doStart starts the cyclic daily event and the collectors, and onDestroy tears them
 * down and empties the fleets.
 */
package torneno;

import com.alx.data.PersistableUtilities;
import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.facility.ISourceData;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.fleet.VehicleRestriction;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.ISourcePath;
import com.alx.data.simulation.model.IVehicles;
import com.alx.data.statistics.StatisticsKeys;
import com.alx.data.statistics.annotation.ALXStatistics;
import com.alx.data.statistics.annotation.CollectingType;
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
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model component representing vehicles and fleets of transportation system
 */
public class Vehicles extends Agent implements IVehicles {

	/**
	 * Keyed by vehicle type; a null key is allowed, because getFleet stores whatever type it is
	 * given. Insertion order sets the order in which the daily event visits fleets. put replaces
	 * an existing fleet, so a second restriction for the same type discards the first fleet,
	 * together with its reservation state.
	 */
	private LinkedHashMap<VehicleType, Fleet> fleets = new LinkedHashMap<VehicleType, Fleet>();

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors = createElementDescriptors(Vehicles.class);
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() { return elementDesciptors; }

	/**
	 * Cyclic daily event: getFirstOccurrenceTime, evaluateTimeoutOf and executeActionOf below give
	 * it its timing and action.
	 */
	public EventTimeout dailyStatsUpdate = new EventTimeout(this);
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT = 0;
	
	/**
	 * Accumulated count of departed vehicles per vehicle type name, fed only by
	 * calculateDepartedShipmentQuantitiesStatistics and only while the collector is enabled.
	 */
	@ALXStatistics(
			name = "i18n-StatisticsNames_VehiclesShipped",
			valueType = ValueType.Vehicles,
			keys = {StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD},
			period = StatisticsTimeUnits.DAY)
	public StatisticsDataAgent dailyVehiclesShipped_xjal;
	/**
	 * Non-accumulative snapshot: addDailyVehicleUsageStats overwrites the value for a key with
	 * setValue, so it holds the latest count of used vehicles, not a sum.
	 */
	@ALXStatistics(
			name = "i18n-StatisticsNames_DailyVehiclesUsage",
			valueType = ValueType.Vehicles,
			keys = {StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD},
			collectingType = CollectingType.Detailed,
			isAccumulative = false,
			isVisible = false)
	public StatisticsDataAgent dailyVehiclesUsage_xjal;
	/**
	 * Distance is added in this collector's own unit; shipmentReturned converts the shipment's
	 * kilometres into that unit first.
	 */
	@ALXStatistics(
			name = "i18n-StatisticsNames_TravelledDistance",
			valueType = ValueType.Distance,
			keys = {StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD},
			collectingType = CollectingType.Simple)
	public StatisticsDataAgent travelledDistance_xjal;
	/**
	 * Loaded product volume, measured in each vehicle type's capacity unit and keyed by vehicle
	 * type name.
	 */
	@ALXStatistics(
			name = "i18n-StatisticsNames_DAILY_PRODUCTS_SHIPPED_INTERNAL",
			valueType = ValueType.None,
			keys = {StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD},
			period = StatisticsTimeUnits.DAY,
			isVisible = false)
	public StatisticsDataAgent productsShippedInternal_xjal;
	/**
	 * Its unit is the target currency when addVehicleRestriction converts a restriction's cost
	 * into a daily fleet cost.
	 */
	@ALXStatistics(
			name = "i18n-StatisticsNames_Fleet_cost",
			valueType = ValueType.Money,
			keys = {StatisticsKeys.VEHICLE_TYPE, StatisticsKeys.PERIOD},
			collectingType = CollectingType.Simple)
	public StatisticsDataAgent fleetCost_xjal;

	@AnyLogicInternalCodegenAPI
	public String getNameOf( EventTimeout _e ) {
			if( _e == dailyStatsUpdate ) return "dailyStatsUpdate";
			return super.getNameOf( _e );
	}
	@AnyLogicInternalCodegenAPI
	public EventTimeout.Mode getModeOf( EventTimeout _e ) {
			if( _e == dailyStatsUpdate ) return EVENT_TIMEOUT_MODE_CYCLIC;
			return super.getModeOf( _e );
	}
	@AnyLogicInternalCodegenAPI
	public double getFirstOccurrenceTime(EventTimeout _e) {
			if( _e == dailyStatsUpdate ) {
					return toModelTime(1.0, MILLISECOND);
			}
			return super.getFirstOccurrenceTime( _e );
	}
	@AnyLogicInternalCodegenAPI
	public double evaluateTimeoutOf( EventTimeout _e ) {
			if( _e == dailyStatsUpdate ) {
					return toModelTime(1.0, DAY);
			}
			return super.evaluateTimeoutOf( _e );
	}
	@AnyLogicInternalCodegenAPI
		public void executeActionOf( EventTimeout _e ) {
			if( _e == dailyStatsUpdate ) {
					for (Fleet fleet : fleets.values()) {
						// The usage snapshot is keyed by type name, so a fleet with a null type
						// gets no usage entry, but the cost branches below still run for it.
						if (fleet.getVehicleType() != null)
							addDailyVehicleUsageStats(fleet.getUsedVehicles(), fleet.getVehicleType().getName());
						if (fleet.getType() == Fleet.FleetType.LIMITED)
							ALX.statistics().updateFleetCosts(ownerFacility(), fleet.getVehicleType(), fleet.getCost() * fleet.getSize());
						else if (fleet.getType() == Fleet.FleetType.UNLIMITED)
							ALX.statistics().updateFleetCosts(ownerFacility(), fleet.getVehicleType(), fleet.getCost() * fleet.getMaxUsedVehicles());
					}
					// Returning here keeps the superclass from handling an event this class owns.
					return;
			}
			super.executeActionOf( _e );
		}

	@Override
	public String getNameOf( Agent ao ) {
		if( ao == dailyVehiclesShipped_xjal ) return "dailyVehiclesShipped_xjal";
		if( ao == dailyVehiclesUsage_xjal ) return "dailyVehiclesUsage_xjal";
		if( ao == travelledDistance_xjal ) return "travelledDistance_xjal";
		if( ao == productsShippedInternal_xjal ) return "productsShippedInternal_xjal";
		if( ao == fleetCost_xjal ) return "fleetCost_xjal";
		return super.getNameOf( ao );
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf( Agent ao ) {
		return super.getAnimationSettingsOf( ao );
	}

	@Override
	public String getNameOf( AgentList<?> aolist ) {
		return super.getNameOf( aolist );
	}

	@Override
	public AgentAnimationSettings getAnimationSettingsOf( AgentList<?> aolist ) {
		return super.getAnimationSettingsOf( aolist );
	}

	/**
	 * Each collector is an anonymous StatisticsDataAgent owned by this agent; overriding
	 * isLoggingToDB to false keeps its events out of model database logging. The same pattern
	 * repeats for the four collectors below.
	 */
	protected StatisticsDataAgent instantiate_dailyVehiclesShipped() {
		StatisticsDataAgent result = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6158624251828281089L;
	
			@Override public boolean isLoggingToDB( LoggingType loggingType ) {
				return false;
			}
		};
		return result;
	}
	
	/**
	 * Empty hook, called by doCreate before the collector is created as embedded; parameter setup
	 * for the collector would go here.
	 */
	private void setupParameters_dailyVehiclesShipped( StatisticsDataAgent self, TableInput _t ) {
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_dailyVehiclesShipped( StatisticsDataAgent self, TableInput _t ) {
	}
	/**
	 * Builds the usage snapshot collector; as in the others, database logging is switched off.
	 */
	protected StatisticsDataAgent instantiate_dailyVehiclesUsage() {
		StatisticsDataAgent result = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6158624251828281105L;
	
			@Override public boolean isLoggingToDB( LoggingType loggingType ) {
				return false;
			}
		};
		return result;
	}
	
	private void setupParameters_dailyVehiclesUsage( StatisticsDataAgent self, TableInput _t ) {
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_dailyVehiclesUsage( StatisticsDataAgent self, TableInput _t ) {
	}
	/**
	 * Builds the distance collector, with database logging switched off.
	 */
	protected StatisticsDataAgent instantiate_travelledDistance() {
		StatisticsDataAgent result = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6158624251828095826L;
	
			@Override public boolean isLoggingToDB( LoggingType loggingType ) {
				return false;
			}
		};
		return result;
	}
	
	private void setupParameters_travelledDistance( StatisticsDataAgent self, TableInput _t ) {
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_travelledDistance( StatisticsDataAgent self, TableInput _t ) {
	}
	/**
	 * Builds the product volume collector, with database logging switched off.
	 */
	protected StatisticsDataAgent instantiate_productsShippedInternal() {
		StatisticsDataAgent result = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6158624274154311185L;
	
			@Override public boolean isLoggingToDB( LoggingType loggingType ) {
				return false;
			}
		};
		return result;
	}
	
	private void setupParameters_productsShippedInternal( StatisticsDataAgent self, TableInput _t ) {
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_productsShippedInternal( StatisticsDataAgent self, TableInput _t ) {
	}
	/**
	 * Builds the fleet cost collector, with database logging switched off.
	 */
	protected StatisticsDataAgent instantiate_fleetCost() {
		StatisticsDataAgent result = new StatisticsDataAgent(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = -6158624256122018326L;
	
			@Override public boolean isLoggingToDB( LoggingType loggingType ) {
				return false;
			}
		};
		return result;
	}
	
	private void setupParameters_fleetCost( StatisticsDataAgent self, TableInput _t ) {
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_fleetCost( StatisticsDataAgent self, TableInput _t ) {
	}
	
	/**
	 * Retrieves the number of vehicles currently available in the fleet for a given vehicle type.
	 *
	 * @param vehicleType the type of vehicle whose availability is being queried
	 * @return the number of vehicles available for the specified type
	 */
	public int getVehiclesAmount(VehicleType vehicleType) {
		// Goes through getFleet, so asking about an unknown type also creates and stores a default
		// fleet for it.
		return getFleet(vehicleType).getAvailableVehicles();
	}

	/**
	 * Processes the return of a shipment to its origin, updating fleet availability
	 * and recording usage statistics.
	 *
	 * @param shipment the shipment being returned
	 */
	public void shipmentReturned(IShipment shipment) {
		// A null vehicle type is allowed; it maps to its own fleet in getFleet, and the statistics
		// below use an empty key or are skipped.
		VehicleType vehicleType = shipment.getVehicleType();
		int amount = shipment.getNVehicles();
		Fleet fleet = getFleet(vehicleType);
		
		// Vehicles go back to the fleet before the snapshot, so the usage value posted next
		// already counts the return.
		fleet.vehiclesReturned(amount);
		if (vehicleType != null)
			addDailyVehicleUsageStats(fleet.getUsedVehicles(), vehicleType.getName());
		// Adds the shipment's distance once per vehicle, so 3 vehicles on a 120 km trip add 3 ×
		// 120 km, in the collector's unit. With zero vehicles nothing is added.
		for (int i = 0; i < amount; i++) {
			double dist = ALX.getScenario().getUnitConverter().convertFromKM(shipment.getTravelledDistance(), travelledDistance_xjal.getUnit());
			addTravelledDistanceStats(dist, vehicleType != null ? vehicleType.getName() : "");
		}

		// Only non-external fleets get a schedule row. The cast requires the shipment to be a
		// Shipment instance and throws ClassCastException for any other IShipment.
		if (fleet.getType() != Fleet.FleetType.EXTERNAL)
			ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ShipmentsSchedule", Utils.getShipmentScheduleRow((Shipment) shipment, date(), Utils.ShipmentActions.RETURN));
	}
	
	/**
	 * Adds a vehicle restriction to the fleet management system.
	 * A positive amount creates a limited private fleet, otherwise an unlimited private fleet;
	 * both get the restriction's daily cost. Non-finite amounts are ignored.
	 *
	 * @param restriction the vehicle restriction data
	 */
	public void addVehicleRestriction(VehicleRestriction restriction) {
		VehicleType vehicleType = restriction.getVehicleType();
		double size = restriction.getAmount();
		// Turns the restriction's cost per time unit into a cost per day in the fleetCost
		// currency. For example, 70 per week divided by convertToDays(1, week) = 7 gives 10 per
		// day, then multiplied by the coefficient from the cost unit to the collector's unit.
		double cost = (restriction.getCost() / restriction.getScenario().getUnitConverter().convertToDays(1, restriction.getTimeUnit())) * 
				restriction.getScenario().getUnitConverter().getUnitsConversionCoefficient(restriction.getCostUnit(), fleetCost_xjal.getUnit());
		
		// A NaN or infinite amount adds no fleet; the cost above has already been computed, but it
		// is discarded.
		if (!Double.isFinite(size)) return;
		
		// A positive amount is cut to an int, so 3.7 gives a limited fleet of 3. Zero or a
		// negative amount gives an unlimited private fleet instead. Either way, any fleet already
		// stored for the type is replaced.
		if (size > 0)
			fleets.put(vehicleType, Fleet.createPrivateFleet(vehicleType, (int) size).withCost(cost));
		else
			fleets.put(vehicleType, Fleet.createUnlimitedPrivateFleet(vehicleType).withCost(cost));
	}
	
	/**
	 * Reserves a specified number of vehicles of a given type from the fleet.
	 * Updates both the fleet's availability and usage statistics.
	 *
	 * @param vehicleType the type of vehicle being reserved
	 * @param amount number of vehicles to reserve
	 */
	public void reserveVehicles(VehicleType vehicleType, int amount) {
		// The reservation is made before the snapshot, so the usage value posted next includes
		// these vehicles. Fleet.reserveVehicles decides what happens when too few vehicles are
		// available.
		Fleet fleet = getFleet(vehicleType);
		fleet.reserveVehicles(amount);
		if (vehicleType != null)
			addDailyVehicleUsageStats(fleet.getUsedVehicles(), vehicleType.getName());
	}
	
	/**
	 * Internal method for adding to the vehicle shipped statistics by vehicle type keys.
	 *
	 * @param value the value to add
	 * @param keys the keys categorizing the vehicle statistic
	 */
	private void addVehicleShippedStats(double value, String... keys) {
		
		// addValue accumulates, unlike the setValue used for the usage snapshot.
		dailyVehiclesShipped_xjal.addValue(value, keys);
	}
	
	/**
	 * Updates statistics on the daily usage of vehicles by vehicle type and period.
	 *
	 * @param value the number or measure of vehicles used
	 * @param keys the keys categorizing the vehicle usage
	 */
	public void addDailyVehicleUsageStats(double value, String... keys) {
		
		// setValue overwrites the earlier value for the same keys, which is why reserve, return
		// and the daily event can all post the current count.
		dailyVehiclesUsage_xjal.setValue(value, keys);
	}
	
	/**
	 * Updates statistics on the total distance traveled by vehicles,
	 * categorized by various keys (e.g., vehicle type, period).
	 *
	 * @param value the distance traveled
	 * @param keys optional keys for categorization
	 */
	public void addTravelledDistanceStats(double value, String... keys) {
		
		// Callers must pass the distance already converted to this collector's unit.
		travelledDistance_xjal.addValue(value, keys);
	}
	
	/**
	 * Calculates and updates statistics for quantities shipped at the moment of departure.
	 * Includes both general vehicle use metrics and product-specific volumes based on vehicle capacity units.
	 *
	 * @param shipment the shipment data including vehicle type and loaded quantities
	 * @param path path info used to determine vehicle type and capacity units
	 */
	public void calculateDepartedShipmentQuantitiesStatistics(IShipment shipment, ISourcePath path) {
		// An empty string stands for a path without a vehicle type, so the key array is never
		// null.
		String vehicleType = path.getVehicleType() != null ? path.getVehicleType().getName() : "";
		
		// Vehicle counts are skipped entirely while the collector is disabled.
		if (dailyVehiclesShipped_xjal.isEnabled())
			addVehicleShippedStats(shipment.getNVehicles(), vehicleType);
		
		// Volume needs the vehicle type's capacity unit, so paths without a type record no volume.
		// For example, orders of 10 × 0.5 and 4 × 2 in that unit sum to 13.
		if (path.getVehicleType() != null) {
			double totalVolume = 0.0;
			for (IOrder o : shipment.getOrders())
				totalVolume += o.getQuantity() * o.getProduct().convertToUnit(path.getVehicleType().getCapacityUnit());
			// The total is already in the capacity unit, so a null measurement unit is passed
			// along with the vehicle type name key.
			productsShippedInternal_xjal.addValue(totalVolume, (MeasurementUnit) null, new String[] { vehicleType });
		}
	}
	
	/**
	 * Initializes the vehicle fleet based on the specified facility data and scenario.
	 * If the facility is relevant to the scenario's vehicle restrictions, they are added to the fleet.
	 *
	 * @param siteData the facility data used for filtering relevant restrictions
	 * @param scenario the scenario containing vehicle restrictions
	 */
	public void init(FacilityData siteData, Scenario scenario) {
		// Restrictions are applied in the order returned; a later one for the same vehicle type
		// replaces the fleet built by an earlier one.
		for (VehicleRestriction restriction : scenario.getPersistables(true, VehicleRestriction.class))
			try {
				// A restriction applies to this facility only when the facility appears in the
				// flattened list of sources for the restriction's site.
				List<ISourceData> sourceList = PersistableUtilities.getFlatSourcesList(restriction.getSite());
				if (sourceList.contains(siteData))
					addVehicleRestriction(restriction);
			} catch (Exception e) {
				traceln("Error found in the data: " + restriction);
			}
	}
	
	/**
	 * Determines whether a given vehicle type should be accounted for based on its fleet type.
	 * Returns false for external fleets, otherwise true.
	 *
	 * @param vehicleType the vehicle type to check
	 * @return true if the fleet should be accounted for; false if it is external
	 */
	public boolean isAcounted(VehicleType vehicleType) {
		// Like every lookup here, this creates a default fleet when the type is not yet known.
		Fleet fleet = getFleet(vehicleType);

		return fleet.getType() != Fleet.FleetType.EXTERNAL;
	}
	
	/**
	 * Retrieves the fleet associated with a given vehicle type.
	 * If no fleet exists for the specified vehicle type, a new fleet with the vehicle type is created,
	 * stored internally, and returned.
	 *
	 * @param vehicleType the type of vehicle for which the fleet is requested
	 * @return the Fleet instance corresponding to the specified vehicle type
	 */
	public Fleet getFleet(VehicleType vehicleType) {
		// Lazy creation: the first request for a type stores a Fleet.createFleet instance, so
		// later calls and the daily event see the same object.
		Fleet fleet = fleets.get(vehicleType);
		if (fleet == null) {
			fleet = Fleet.createFleet(vehicleType);
			fleets.put(vehicleType, fleet);
		}
		return fleet;
	}

	/**
	 * Changes the size of the fleet for a specified vehicle type.
	 *
	 * @param vehicleType the type of vehicle whose fleet size is to be modified
	 * @param newSize the new size to set for the fleet
	 * @return true if the size was successfully changed, false otherwise
	 */
	public boolean changeSize(VehicleType vehicleType, int newSize) {
		// Delegates to Fleet.setSize, which alone decides whether the change is accepted.
		return getFleet(vehicleType).setSize(newSize);
	}

	/**
	 * Traverses the agent's ancestry hierarchy to find the nearest owner that is a facility (DC,
	 * factory or supplier), stopping at the root agent.
	 *
	 * @return the nearest owner facility, or the root agent cast to IFacility if none is found
	 */
	private IFacility ownerFacility() {
		// Walks up the owner chain until it reaches a facility or the root agent. If the root is
		// reached and is not a facility, the cast below throws ClassCastException. The chain must
		// lead to the root, or getOwner would be called on null.
		var owner = getOwner();
		while (!(owner instanceof IFacility) && owner != getRootAgent()) owner=owner.getOwner();
		return (IFacility) owner;
		}

	private double _datasetUpdateTime() {
		// Returns the current model time.
		return time();
	}

	/**
	 * The default view area, at the origin with size 1000 by 600.
	 */
	public ViewArea _origin_VA = new ViewArea(this,"[Origin]",0.0,0.0,1000.0,600.0);
	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas( Map<String, ViewArea> _output ) {
		if( _output != null ) {
			_output.put( "_origin_VA", _origin_VA );
		}
		// Counts this class's one view area plus those reported by the superclass.
		return 1 + super.getViewAreas( _output );
	}
	@AnyLogicInternalCodegenAPI
	protected static final Font _text11_Font = new Font( "SansSerif", 0, 20 );
	
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline = 1;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline1 = 2;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline2 = 3;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline3 = 4;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _polyline4 = 5;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _text11 = 6;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID = 7;
	
	/**
	 * The five polylines make up the icon group built in doCreate; text11 sits on the level
	 * instead.
	 */
	protected ShapePolyLine polyline;
	protected ShapePolyLine polyline1;
	protected ShapePolyLine polyline2;
	protected ShapePolyLine polyline3;
	protected ShapePolyLine polyline4;
	protected ShapeText text11;
	
	protected Level level;
	/**
	 * Filled by instantiatePersistentElements and returned by getLevels; it is null until then.
	 */
	private Level[] _getLevels;
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() { return false; }
	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6158624251625724485L;
	public boolean isEmbeddedAgentPresentationVisible( Agent _a ) {
		return super.isEmbeddedAgentPresentationVisible( _a );
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX() {
		return new double[] { 0.0, 40.0, 40.0, 10.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY() {
		return new double[] { 0.0, 0.0, -20.0, -20.0, -10.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDZ() {
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDX() {
		return new double[] { 0.0, 0.0, -1.0, -1.0, 0.0, 2.0, 3.0, 11.0, 12.0, 14.0, 15.0, 15.0, 14.0, 14.0, 11.0, 11.0, 3.0, 3.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDY() {
		return new double[] { 0.0, -2.0, -2.0, -5.0, -6.0, -6.0, -9.0, -9.0, -6.0, -6.0, -5.0, -2.0, -2.0, 0.0, 0.0, -2.0, -2.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline1_pointsDZ() {
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX() {
		return new double[] { 0.0, 0.0, 6.0, 6.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY() {
		return new double[] { 0.0, -2.0, -2.0, 0.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDZ() {
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline3_pointsDX() {
		return new double[] { 0.0, 0.0, -1.0, -1.0, 0.0, 2.0, 3.0, 11.0, 12.0, 14.0, 15.0, 15.0, 14.0, 14.0, 11.0, 11.0, 3.0, 3.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline3_pointsDY() {
		return new double[] { 0.0, -2.0, -2.0, -5.0, -6.0, -6.0, -9.0, -9.0, -6.0, -6.0, -5.0, -2.0, -2.0, 0.0, 0.0, -2.0, -2.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline3_pointsDZ() {
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline4_pointsDX() {
		return new double[] { 0.0, 0.0, 6.0, 6.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline4_pointsDY() {
		return new double[] { 0.0, -2.0, -2.0, 0.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline4_pointsDZ() {
		return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };

	}
	
	@AnyLogicInternalCodegenAPI
	private void _initialize_level() {
		// Only text11 is put on the level; the polylines are shown through the icon group.
		level.addAll(new LevelElement[] {
			text11
		});
	}
	public Level[] getLevels() {
		return _getLevels;
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0() {
		// Each polyline is closed and placed at the given offset, with its point count matching
		// the length of its point arrays.
		polyline = new ShapePolyLine( SHAPE_DRAW_2D, true, -20.0, 10.0, 0.0, null, ColorConstants.sandyBrown, 5, _polyline_pointsDX(), _polyline_pointsDY(), _polyline_pointsDZ(), true, 10.0, 1.0, LINE_STYLE_SOLID );
		polyline1 = new ShapePolyLine( SHAPE_DRAW_2D, true, 3.0, 5.0, 0.0, null, ColorConstants.white, 18, _polyline1_pointsDX(), _polyline1_pointsDY(), _polyline1_pointsDZ(), true, 10.0, 1.0, LINE_STYLE_SOLID );
		polyline2 = new ShapePolyLine( SHAPE_DRAW_2D, true, 7.0, -1.0, 0.0, null, ColorConstants.sandyBrown, 5, _polyline2_pointsDX(), _polyline2_pointsDY(), _polyline2_pointsDZ(), true, 10.0, 1.0, LINE_STYLE_SOLID );
		polyline3 = new ShapePolyLine( SHAPE_DRAW_2D, true, -15.0, 5.0, 0.0, null, ColorConstants.white, 18, _polyline3_pointsDX(), _polyline3_pointsDY(), _polyline3_pointsDZ(), true, 10.0, 1.0, LINE_STYLE_SOLID );
		polyline4 = new ShapePolyLine( SHAPE_DRAW_2D, true, -11.0, -1.0, 0.0, null, ColorConstants.sandyBrown, 5, _polyline4_pointsDX(), _polyline4_pointsDY(), _polyline4_pointsDZ(), true, 10.0, 1.0, LINE_STYLE_SOLID );
		text11 = new ShapeText( SHAPE_DRAW_2D, false, 370.0, 240.0, 0.0, 0.0, ColorConstants.dodgerBlue, "Other", _text11_Font, ALIGNMENT_LEFT );
		// The label is built but hidden, so it does not show on the level.
		text11.setVisible(false);
	}	
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0() {
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0() {
	}

	private void instantiatePersistentElements() {
		// The level must exist before _initialize_level adds text11 to it in doCreate.
		level = new Level( this, "level", SHAPE_DRAW_2D3D, 0.0, true, true );
		_getLevels = new Level[] { level };
		_createPersistentElementsBP0();
	}
	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return presentation;
	}
	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		return icon;
	}
	public Vehicles( Engine engine, Agent owner, AgentList<? extends Vehicles> ownerPopulation ) {
		// Collectors and shapes are built as soon as the agent is constructed, so doCreate can
		// rely on them being non-null.
		super( engine, owner, ownerPopulation );
		instantiateBaseStructureThis();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis();
	}
	
	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis() {
		// Collectors are built before the persistent shapes; setupReferences runs last.
		dailyVehiclesShipped_xjal = instantiate_dailyVehiclesShipped();
		dailyVehiclesUsage_xjal = instantiate_dailyVehiclesUsage();
		travelledDistance_xjal = instantiate_travelledDistance();
		productsShippedInternal_xjal = instantiate_productsShippedInternal();
		fleetCost_xjal = instantiate_fleetCost();
		instantiatePersistentElements();
		setupReferences();
	}
	
	@AnyLogicInternalCodegenAPI
	private void setupReferences() {
	}
	/**
	 * Leaves every collector and shape null until instantiateBaseStructure_xjal runs.
	 */
	public Vehicles() {
	}
	
	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations() {
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		instantiatePopulations();
		setupPlainVariables_Vehicles();
		Map<String, Set<?>> usdMapping = (Map<String, Set<?>>)getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<String, Set<?>>());
		_createPersistentElementsAP0();
		_initialize_level();
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup( this, true, 0.0, 0.0, 0.0, 0.0, new Object[] {
			level
		} );
		instantiatePopulations();
		icon = new ShapeModelElementsGroup( this, (ModelElementDescriptorUtils[])getElementProperty("torneno.Vehicles.icon", "modelElementDescriptors"), new Object[] {
			polyline,
			polyline1,
			polyline2,
			polyline3,
			polyline4
		} );
		// Shifts the icon by -20 on x, to match the first polyline's placement.
		icon.setIconOffsets(-20.0, 0.0);
		double _x = 500.0;
		double _y = 500.0;
		double _z = 0.0;
		// Sets up a 500 by 500 space with user-defined network and layout, and disables steps.
		setupSpace(_x, _y, _z);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		// Each collector goes through parameters, then the hook, then createAsEmbedded, in the
		// same order as their fields.
		setupParameters_dailyVehiclesShipped(dailyVehiclesShipped_xjal, null);
		doBeforeCreate_dailyVehiclesShipped(dailyVehiclesShipped_xjal, null);
		dailyVehiclesShipped_xjal.createAsEmbedded();
		setupParameters_dailyVehiclesUsage(dailyVehiclesUsage_xjal, null);
		doBeforeCreate_dailyVehiclesUsage(dailyVehiclesUsage_xjal, null);
		dailyVehiclesUsage_xjal.createAsEmbedded();
		setupParameters_travelledDistance(travelledDistance_xjal, null);
		doBeforeCreate_travelledDistance(travelledDistance_xjal, null);
		travelledDistance_xjal.createAsEmbedded();
		setupParameters_productsShippedInternal(productsShippedInternal_xjal, null);
		doBeforeCreate_productsShippedInternal(productsShippedInternal_xjal, null);
		productsShippedInternal_xjal.createAsEmbedded();
		setupParameters_fleetCost(fleetCost_xjal, null);
		doBeforeCreate_fleetCost(fleetCost_xjal, null);
		fleetCost_xjal.createAsEmbedded();
		setupInitialConditions_xjal(Vehicles.class);
		_createPersistentElementsBS0();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		// The daily event starts here, so its first firing is 1 millisecond after start and then
		// every day after that.
		super.doStart();
		dailyStatsUpdate.start();
		dailyVehiclesShipped_xjal.startAsEmbedded();
		dailyVehiclesUsage_xjal.startAsEmbedded();
		travelledDistance_xjal.startAsEmbedded();
		productsShippedInternal_xjal.startAsEmbedded();
		fleetCost_xjal.startAsEmbedded();
	}
	
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_Vehicles();
	}
	
	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_Vehicles() {
	}
	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		if( list == null ) list = new LinkedList<Object>();
				list.add( dailyVehiclesShipped_xjal );
				list.add( dailyVehiclesUsage_xjal );
				list.add( travelledDistance_xjal );
				list.add( productsShippedInternal_xjal );
				list.add( fleetCost_xjal );
		return list;
	}
	@Override
	public AgentList<? extends Vehicles> getPopulation() {
		return super.getPopulation();
	}
	@Override
	public List<? extends Vehicles> agentsInRange( double distance ) {
		return super.agentsInRange( distance );
	}
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isLoggingToDB( EventOriginator _e ) {
		// Keeps firings of the daily event out of model database logging.
		if( _e == dailyStatsUpdate ) return false;
		return super.isLoggingToDB( _e );
	}
	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		dailyStatsUpdate.onDestroy();
		dailyVehiclesShipped_xjal.onDestroy();
		dailyVehiclesUsage_xjal.onDestroy();
		travelledDistance_xjal.onDestroy();
		productsShippedInternal_xjal.onDestroy();
		fleetCost_xjal.onDestroy();
		fleets.clear();
		super.onDestroy();
	}
	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish() {
		super.doFinish();
		dailyVehiclesShipped_xjal.doFinish();
		dailyVehiclesUsage_xjal.doFinish();
		travelledDistance_xjal.doFinish();
		productsShippedInternal_xjal.doFinish();
		fleetCost_xjal.doFinish();
	}
}
