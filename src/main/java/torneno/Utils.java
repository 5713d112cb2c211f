/*
 * Static helpers and fixed table layouts for a supply-chain simulation's report tables. Each table
 * has a header array of i18n keys, and most have an enum whose ordinals index the same columns.
 * Parallel boolean arrays of the same length mark numeric columns and columns where an empty value
 * is shown as N/A. The row builders fill an Object[] sized to one header array, putting each value
 * at the column's ordinal or literal index, so headers, enums, flags and builders must stay in the
 * same column order. Dates go into rows as values from DateUtils.DateToLocalDateTime, and status
 * cells hold an i18n key or a localized message.
 */
package torneno;

import com.alx.data.DateUtils;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.event.Event;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IFactory;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.OrderStatus;
import com.alx.data.simulation.model.ProductionOrderStatus;
import com.alx.data.simulation.model.ShipmentStatus;
import com.anylogic.engine.Agent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds only static members; the nested enums supply column order and the i18n keys written into
 * status cells.
 */
public class Utils implements Serializable {
	
	/**
	 * Walks up the ownership chain, starting at the agent's direct owner and stopping before the
	 * root agent, which is never tested. Anonymous classes are skipped even when assignable.
	 * Returns the first owner whose class is ownerType or a subtype of it, or null if none is
	 * found below the root.
	 */
	public static <T extends IFacility> T getOwner(Agent agent, Class<T> ownerType) {
		Agent owner = agent.getOwner();
		while (owner != agent.getRootAgent()) {
			if (!owner.getClass().isAnonymousClass() && ownerType.isAssignableFrom(owner.getClass())) {
				// Unchecked cast; isAssignableFrom on the line above has already confirmed the
				// type.
				return (T) owner;
			}
			owner = owner.getOwner();
		}
		
		return null;
	}
	
	/**
	 * Does not touch the order itself; the status change is routed only through the statistics
	 * collector.
	 */
	public static void updateOrderStatus(IOrder order, OrderStatus newStatus) {
		ALX.statistics().orderStatusUpdate(order, newStatus);
	}
	
	public static void updateShipmentStatus(IShipment shipment, ShipmentStatus newStatus) {
		shipment.setStatus(newStatus);
	}
	
	/**
	 * The status arrives as Object and is cast, so any value that is not a ProductionOrderStatus
	 * throws ClassCastException here.
	 */
	public static void updateProductionOrderStatus(ProductionOrder order, Object newStatus) {
		order.setStatus((ProductionOrderStatus) newStatus);
	}
	
	/**
	 * Column order must match ProductionLinesTableData ordinals, which index both this array and
	 * the flag arrays below.
	 */
	public static final String[] PRODUCTION_LINES_TABLE_HEADERS = {
			"i18n-CustomTableHeader_ProductionLines",
			"i18n-CustomTableHeader_Factory",
			"i18n-CustomTableHeader_LinesNumber",
			"i18n-CustomTableHeader_TotalActiveTime",
			"i18n-CustomTableHeader_TotalIdleTime",
			"i18n-CustomTableHeader_TotalChangeoverTime",
			"i18n-CustomTableHeader_TimeUnit",
			"i18n-CustomTableHeader_TotalProductionCost",
			"i18n-CustomTableHeader_TotalChangeoverCost",
			"i18n-CustomTableHeader_ProductionCostUnit",
			"i18n-CustomTableHeader_CO2Emissions"
	};
	public enum ProductionLinesTableData {
		ProductionLines, 
		Factory,
		ProductionLinesNumber,
		TotalBusyTime,
		TotalIdleTime,
		TotalChangeoverTime,
		TimeUnit,
		TotalProductionCost,
		TotalChangeoverCost,
		CostUnit,
		CO2Emissions
	}
	
	/**
	 * Set from enum ordinals in the static block, so a column added to the headers also needs an
	 * enum constant in the same position.
	 */
	public static final boolean[]	PRODUCTION_LINES_TABLE_IS_NUMBER			= new boolean[PRODUCTION_LINES_TABLE_HEADERS.length];
	static {
		PRODUCTION_LINES_TABLE_IS_NUMBER[ProductionLinesTableData.TotalBusyTime.ordinal()]			= true;
		PRODUCTION_LINES_TABLE_IS_NUMBER[ProductionLinesTableData.TotalIdleTime.ordinal()]			= true;
		PRODUCTION_LINES_TABLE_IS_NUMBER[ProductionLinesTableData.TotalChangeoverTime.ordinal()]	= true;
		PRODUCTION_LINES_TABLE_IS_NUMBER[ProductionLinesTableData.TotalProductionCost.ordinal()]	= true;
		PRODUCTION_LINES_TABLE_IS_NUMBER[ProductionLinesTableData.TotalChangeoverCost.ordinal()]	= true;
		PRODUCTION_LINES_TABLE_IS_NUMBER[ProductionLinesTableData.CO2Emissions.ordinal()]			= true;
		
	}
	/**
	 * Never set, so every column stays false.
	 */
	public static final boolean[] PRODUCTION_LINES_TABLE_SHOW_EMPTY_AS_NA = new boolean[PRODUCTION_LINES_TABLE_HEADERS.length];
	
	/**
	 * No enum matches this layout; getProductionOrderScheduleTableRow writes to these positions by
	 * literal index, except the first two, which borrow ProductionOrdersTableData ordinals because
	 * ID and Factory are also its first two constants.
	 */
	public static final String[] PRODUCTION_ORDERS_SCHEDULE_TABLE_HEADERS = new String[] {
			"i18n-CustomTableHeaders_ID",               // ID
			"i18n-CustomTableHeader_Factory",           // Factory
			"i18n-CustomTableHeaders_Product",             // Product ID
			"i18n-CustomTableHeaders_Amount",                 // Amount
			"i18n-CustomTableHeaders_Unit",                 // Unit
			"i18n-CustomTableHeaders_Date",           // Date
			"i18n-CustomTableHeaders_Status",           // Status
			"i18n-CustomTableHeader_ProductionLines",	// ProductionLines
			"i18n-CustomTableHeader_OccupiedLines"		// ProductionLinesNumber
	};
	public static final boolean[] PRODUCTION_ORDERS_SCHEDULE_TABLE_IS_NUMBER				= new boolean[PRODUCTION_ORDERS_SCHEDULE_TABLE_HEADERS.length];
	static {
		// Index 3 is the Amount column in the header order above.
		PRODUCTION_ORDERS_SCHEDULE_TABLE_IS_NUMBER[3]						= true;
	}
	public static final boolean[] PRODUCTION_ORDERS_SCHEDULE_TABLE_SHOW_EMPTY_AS_NA = new boolean[PRODUCTION_ORDERS_SCHEDULE_TABLE_HEADERS.length];
	
	
	public static final String[] PRODUCTION_ORDERS_TABLE_HEADERS = new String[]{
			"i18n-CustomTableHeaders_ID",
			"i18n-CustomTableHeader_Factory",           // Factory
			"i18n-CustomTableHeader_ProductionLines",
			"i18n-CustomTableHeader_OccupiedLines",
			"i18n-CustomTableHeaders_Product",             // Product ID
			"i18n-CustomTableHeaders_Amount",                 // Amount
			"i18n-CustomTableHeaders_Unit",                 // Unit
			"i18n-CustomTableHeader_OrderCreated",
			"i18n-CustomTableHeader_ProductionStarted",
			"i18n-CustomTableHeader_ProductionCompleted",
			"i18n-CustomTableHeader_BacklogTime",
			"i18n-CustomTableHeader_ChangeoverTime",
			"i18n-CustomTableHeader_ProductionTime",
			"i18n-CustomTableHeader_TotalProductionTime",
			"i18n-CustomTableHeader_TimeUnit",
			"i18n-CustomTableHeader_ProductionCost",
			"i18n-CustomTableHeader_ChangeoverCost",
			"i18n-CustomTableHeader_ProductionCostUnit",
			"i18n-CustomTableHeader_CO2Emissions"
	};
	
	public enum ProductionOrdersTableData {
		ProductionOrderID,
		Factory,
		ProductionLines,
		ProductionLinesNumber,
		Product,
		Amount,
		Unit,
		OrderCreationDate,
		OrderStartProducingDate,
		OrderFinishProducingDate,
		TotalBacklogWaitingTime,
		TotalChangeoverTime,
		TotalProducingTime,
		TotalProductionCycleTime,
		TimeUnit,
		TotalProductionCost,
		TotalChangeoverCost,
		CostUnit,
		CO2Emissions
	}
	
	/**
	 * Marks the quantity, duration, cost and emission columns as numeric; dates, names and units
	 * stay text.
	 */
	public static final boolean[]	PRODUCTION_ORDERS_TABLE_IS_NUMBER			= new boolean[PRODUCTION_ORDERS_TABLE_HEADERS.length];
	static {
		PRODUCTION_ORDERS_TABLE_IS_NUMBER[ProductionOrdersTableData.Amount.ordinal()]							= true;
		PRODUCTION_ORDERS_TABLE_IS_NUMBER[ProductionOrdersTableData.TotalBacklogWaitingTime.ordinal()]			= true;
		PRODUCTION_ORDERS_TABLE_IS_NUMBER[ProductionOrdersTableData.TotalChangeoverTime.ordinal()]				= true;
		PRODUCTION_ORDERS_TABLE_IS_NUMBER[ProductionOrdersTableData.TotalProducingTime.ordinal()]				= true;
		PRODUCTION_ORDERS_TABLE_IS_NUMBER[ProductionOrdersTableData.TotalProductionCycleTime.ordinal()]			= true;
		PRODUCTION_ORDERS_TABLE_IS_NUMBER[ProductionOrdersTableData.TotalProductionCost.ordinal()]				= true;
		PRODUCTION_ORDERS_TABLE_IS_NUMBER[ProductionOrdersTableData.TotalChangeoverCost.ordinal()]				= true;
		PRODUCTION_ORDERS_TABLE_IS_NUMBER[ProductionOrdersTableData.CO2Emissions.ordinal()]						= true ;
	}
	public static final boolean[] PRODUCTION_ORDERS_TABLE_SHOW_EMPTY_AS_NA = new boolean[PRODUCTION_ORDERS_TABLE_HEADERS.length];
	static {
		// Start and finish dates stay empty until production reaches those stages, so these two
		// columns show N/A instead of a blank.
		PRODUCTION_ORDERS_TABLE_SHOW_EMPTY_AS_NA[Utils.ProductionOrdersTableData.OrderStartProducingDate.ordinal()]  = true;
		PRODUCTION_ORDERS_TABLE_SHOW_EMPTY_AS_NA[Utils.ProductionOrdersTableData.OrderFinishProducingDate.ordinal()] = true;
	}
	
	
	/**
	 * Filled by getOrdersTableRow with literal indices 0 to 7 in this order; the CurrentLocation
	 * column gets the facility passed to it.
	 */
	public static final String[] ORDERS_TABLE_HEADERS = new String[]{
			"i18n-CustomTableHeaders_ID",              // ID
			"i18n-CustomTableHeaders_CurrentLocation",              // CURRENT_LOCATION_ID
			"i18n-CustomTableHeaders_Destination",              // DESTINATION_ID
			"i18n-CustomTableHeaders_Status",              // STATUS
			"i18n-CustomTableHeaders_Date",              // DATE
			"i18n-CustomTableHeaders_Product",              // PRODUCT_ID
			"i18n-CustomTableHeaders_Amount",              // AMOUNT
			"i18n-CustomTableHeaders_Unit"               // UNIT_ID
	};
	public static final boolean[] ORDERS_TABLE_IS_NUMBER = new boolean[ORDERS_TABLE_HEADERS.length];
	static {
		// Index 6 is the Amount column.
		ORDERS_TABLE_IS_NUMBER[6] = true;
	}
	public static final boolean[] ORDERS_TABLE_SHOW_EMPTY_AS_NA = new boolean[ORDERS_TABLE_HEADERS.length];
	
	public static final String[] SHIPMENT_SCHEDULE_HEADERS = new String[]{
			"i18n-CustomTableHeaders_ID",          // Shipment ID
			"i18n-CustomTableHeaders_Source",        // Shipper
			"i18n-CustomTableHeaders_VehicleType",        // Vehicle Type
			"i18n-CustomTableHeaders_VehiclesAmount",           // Number of Vehicles
			"i18n-CustomTableHeaders_PreviousLocation",        // Previous Location
			"i18n-CustomTableHeaders_CurrentLocation",          // Current Location
			"i18n-CustomTableHeaders_NextLocation",          // Next Location
			"i18n-CustomTableHeaders_Status",         // Status
			"i18n-CustomTableHeaders_Date",         // Date
			"i18n-CustomTableHeaders_Product",           // Product ID
			"i18n-CustomTableHeaders_Amount",               // Amount
			"i18n-CustomTableHeaders_Unit"              // Unit
	};
	
	/**
	 * Each constant carries the i18n key that getShipmentScheduleRow writes into the status
	 * column; the constant also decides which destination counts as the current location.
	 */
	public enum ShipmentActions {
		CREATED ("i18n-ShipmentActions_Created"),
		LOADING ("i18n-ShipmentActions_Loading"),
		ARRIVAL ("i18n-ShipmentActions_Arrival"),
		UNLOADING ("i18n-ShipmentActions_Unloading"),
		DEPARTURE ("i18n-ShipmentActions_Departure"),
		RETURN ("i18n-ShipmentActions_Return");
		
		String name;
		
		ShipmentActions(String name) {
			this.name = name;
		}
	}
	
	public static final boolean[] SHIPMENT_SCHEDULE_IS_NUMBER = new boolean[SHIPMENT_SCHEDULE_HEADERS.length];
	static {
		// Indices 3 and 10 are the vehicle count and the converted amount.
		SHIPMENT_SCHEDULE_IS_NUMBER[3] = true;
		SHIPMENT_SCHEDULE_IS_NUMBER[10] = true;
		
	}
	public static final boolean[] SHIPMENT_SCHEDULE_SHOW_EMPTY_AS_NA = new boolean[SHIPMENT_SCHEDULE_HEADERS.length];
	
	public static final String[] SHIPMENTS_HEADERS = new String[]{
			"i18n-CustomTableHeaders_ID",              // ID
			"i18n-CustomTableHeaders_Source",              // SHIPPER_ID
			"i18n-CustomTableHeaders_Destinations",              // DESTINATIONS
			"i18n-CustomTableHeaders_VehicleType",              // VEHICLE_TYPE_ID
			"i18n-CustomTableHeaders_VehiclesAmount",              // V_AMOUNT
			"i18n-CustomTableHeaders_DepartureDate",              // DATE
			"i18n-CustomTableHeaders_DeparturePeriod",              // PERIOD
			"i18n-CustomTableHeaders_DepartureDay",              // DAY
			"i18n-CustomTableHeaders_Amount",              // AMOUNT
			"i18n-CustomTableHeaders_Unit",              // UNIT
			"i18n-CustomTableHeader_PolicyShortName",              // POLICY
			"i18n-CustomTableHeaders_OutProcessingCost",              // OUT_PROCESSING_COST
			"i18n-CustomTableHeaders_TransportationCost",              // TRANSPORTATION_COST
			"i18n-CustomTableHeaders_InProcessingCost",              // IN_PROCESSING_COST
			"i18n-CustomTableHeaders_Tariff",              // TARIFF
			"i18n-CustomTableHeaders_TotalCost",              // TOTAL_COST
			"i18n-CustomTableHeaders_Revenue",              // REVENUE
			"i18n-CustomTableHeaders_CostUnit"               // COST_UNIT_ID
	};
	
	/**
	 * Ordinals match the SHIPMENTS_HEADERS columns. getShipmentScheduleRow borrows ID and Shipper
	 * for its first two columns only, because those positions happen to match
	 * SHIPMENT_SCHEDULE_HEADERS.
	 */
	public enum ShipmentData {
		ID,
		Shipper,
		Desinations,
		VehicleType,
		VehiclesAmount,
		DepartureDate,
		DeparturePeriod,
		DepartureDay,
		Amount,
		AmountUnit,
		PolicyShortName,
		OutProcessingCost,
		TransportationCost,
		InProcessingCost,
		Tariff,
		TotalCost,
		Revenue,
		CostUnit
	}
	public static final boolean[] SHIPMENTS_IS_NUMBER = new boolean[SHIPMENTS_HEADERS.length];
	static {
		SHIPMENTS_IS_NUMBER[ShipmentData.VehiclesAmount.ordinal()] = true;;
		SHIPMENTS_IS_NUMBER[ShipmentData.Amount.ordinal()]         = true;;
		SHIPMENTS_IS_NUMBER[ShipmentData.OutProcessingCost.ordinal()] = true;;
		SHIPMENTS_IS_NUMBER[ShipmentData.TransportationCost.ordinal()] = true;;
		SHIPMENTS_IS_NUMBER[ShipmentData.InProcessingCost.ordinal()]  = true;;
		SHIPMENTS_IS_NUMBER[ShipmentData.Tariff.ordinal()]            = true;;
		SHIPMENTS_IS_NUMBER[ShipmentData.TotalCost.ordinal()]         = true;;
		SHIPMENTS_IS_NUMBER[ShipmentData.Revenue.ordinal()]           = true;;
		
	}
	public static final boolean[] SHIPMENTS_SHOW_EMPTY_AS_NA = new boolean[SHIPMENTS_HEADERS.length];
	
	public static final String[] EVENTS_HEADERS = new String[]{
			"i18n-CustomTableHeaders_Event",          // Event name
			"i18n-CustomTableHeaders_Date",        // Date
			"i18n-CustomTableHeaders_DayNumber"        // Day number
	};
	
	public static final boolean[] EVENTS_IS_NUMBER = new boolean[SHIPMENTS_HEADERS.length];
	public static final boolean[] EVENTS_SHOW_EMPTY_AS_NA = new boolean[SHIPMENTS_HEADERS.length];
	
	/**
	 * Each constant's key is localized by format, which adds a message argument for some
	 * operations.
	 */
	public enum OrderOperations {
		CREATED ("i18n-OrderActions_Created"),
		RECEIVED ("i18n-OrderActions_Received"),
		LOADING ("i18n-OrderActions_Loading"),
		UNLOADING ("i18n-OrderActions_Unloading"),
		SENT ("i18n-OrderActions_Sent"),
		DELIVERED ("i18n-OrderActions_Delivered"),
		DROPPED ("i18n-OrderActions_Dropped"),
		SPLIT_PARTIAL_DELIVERY ("i18n-OrderActions_SplitPartialDelivery"),
		SPLIT_PARTIAL_SHIPMENT ("i18n-OrderActions_SplitPartialShipment"),
		SPLIT_SOURCING_POLICY_SPLIT_BY_RATIO ("i18n-OrderActions_SplitSplitByRatioPolicy"),
		SPLIT_SOURCING_POLICY_UNIFORM_SPLIT ("i18n-OrderActions_SplitUniformSplitPolicy");
		
		public final String name;
		
		OrderOperations(String name) {
			this.name = name;
		}
		
		/**
		 * SENT and DELIVERED pass the shipment id as the message argument, so callers must supply
		 * a non-null shipment for them. The two split-policy operations pass splitSize. Every
		 * other operation is localized with no argument, and the shipment and split size are
		 * ignored.
		 */
		public String format(Order order, Shipment shipment, int splitSize) {
			switch (this) {
				
				case SENT:
				case DELIVERED:
					return ALX.getLocalizedMessage(name, shipment.id);
				case SPLIT_SOURCING_POLICY_SPLIT_BY_RATIO:
				case SPLIT_SOURCING_POLICY_UNIFORM_SPLIT:
					return ALX.getLocalizedMessage(name, splitSize);
			}
			
			return ALX.getLocalizedMessage(name);
		}
	}
	
	public enum ProductionScheduleOrderOperation {
		CREATED ("i18n-ProductionOrderActions_Created"),
		ADDED_TO_BACKLOG ("i18n-ProductionOrderActions_AddedToBacklog"),
		CHANGEOVERS_STARTED ("i18n-ProductionOrderActions_ChangeoversStarted"),
		PRODUCTION_STARTED ("i18n-ProductionOrderActions_ProductionStarted"),
		PRODUCTION_COMPLETED ("i18n-ProductionOrderActions_ProductionCompleted");
		
		String name;
		
		ProductionScheduleOrderOperation(String name) {
			this.name = name;
		}
	}
	
	/**
	 * Builds one production-schedule row for the given date. With no units, both the line-name and
	 * line-count cells become "-". Otherwise the name comes from the first unit's line data, and
	 * the count is the number of units. Example: product "Steel" on two units with no line data
	 * gives "Steel Default Line" and 2.
	 */
	public static Object[] getProductionOrderScheduleTableRow(ProductionOrder productionOrder, ProductionScheduleOrderOperation operation, IFactory factory, List<ProductionLineUnit> units, Date date) {
		Object[] row = new Object[Utils.PRODUCTION_ORDERS_SCHEDULE_TABLE_HEADERS.length];
		
		row[ProductionOrdersTableData.ProductionOrderID.ordinal()] = productionOrder.getID();
		row[ProductionOrdersTableData.Factory.ordinal()] = factory.getData().getName();
		row[2] = productionOrder.getProduct().getName();
		row[3] = productionOrder.getQuantity();
		row[4] = productionOrder.getProduct().getUnit().getName();
		
		row[5] = DateUtils.DateToLocalDateTime(date);
		
		// Stores the raw i18n key, not a localized message, unlike the orders table.
		row[6] = operation.name;
		
		if (units == null || units.isEmpty()) {
			row[7] = "-";
			row[8] = "-";
		} else {
			// Only the first unit is inspected; the other units are assumed to share its line.
			row[7] = units.get(0).getLineData() != null ? units.get(0).getLineData().getName() : String.format("%s Default Line", productionOrder.getProduct().getName());
			row[8] = units.size();
		}
		
		return row;
	}
	
	/**
	 * Same row stamped with the production order's own date.
	 */
	public static Object[] getProductionOrderScheduleTableRow(ProductionOrder productionOrder, ProductionScheduleOrderOperation operation, IFactory factory, List<ProductionLineUnit> units) {
		return getProductionOrderScheduleTableRow(productionOrder, operation, factory, units, productionOrder.date());
	}
	
	/**
	 * Passes a null shipment and -1 as the split size, so only operations that need neither
	 * argument suit this overload.
	 */
	public static Object[] getOrdersTableRow(Order orderTrigger, OrderOperations operation, IFacility<?> facility) {
		return getOrdersTableRow(orderTrigger, null, -1, operation, facility);
	}
	
	public static Object[] getOrdersTableRow(Order orderTrigger, Shipment shipment, OrderOperations operation, IFacility<?> facility) {
		return getOrdersTableRow(orderTrigger, shipment, -1, operation, facility);
	}
	
	public static Object[] getOrdersTableRow(Order orderTrigger, int splitSize, OrderOperations operation, IFacility<?> facility) {
		return getOrdersTableRow(orderTrigger, null, splitSize, operation, facility);
	}
	
	/**
	 * When the triggering order is a suborder, its parent supplies the ID, destination, date,
	 * product and unit. The status message and the quantity still come from the triggering order,
	 * so a split shows the parent's ID with the suborder's amount.
	 */
	public static Object[] getOrdersTableRow(Order orderTrigger, Shipment shipment, int splitSize, OrderOperations operation, IFacility<?> facility) {
		boolean isTriggererSuborder = orderTrigger.isSuborder();
		Order order = isTriggererSuborder ? (Order) orderTrigger.getParentOrder() : orderTrigger;
		
		Object[] row = new Object[ORDERS_TABLE_HEADERS.length];
		row[0] = order.getID();
		row[1] = facility.getData().getName();
		row[2] = order.getDestination().getData().getName();
		row[3]	   = operation.format(orderTrigger, shipment, splitSize);
		// The date is the row order's own date, not the time of the operation, which callers do
		// not pass here.
		row[4]        = DateUtils.DateToLocalDateTime(order.date());
		row[5]   = order.getProduct().getName();
		row[6]      = orderTrigger.getQuantity();
		row[7]        = order.getProduct().getUnit().getName();
		
		return row;
	}
	
	/**
	 * Builds one shipment-schedule row whose location columns depend on the action. CREATED,
	 * LOADING and DEPARTURE treat the stop before destinationIndex as current. RETURN uses
	 * destinations.size(), which stands for the shipper. ARRIVAL and UNLOADING use
	 * destinationIndex itself. The previous and next columns are the neighbours of that index.
	 */
	public static Object[] getShipmentScheduleRow(Shipment shipment, Date datetime, ShipmentActions action) {
		Object[] row = new Object[SHIPMENT_SCHEDULE_HEADERS.length];
		
		row[ShipmentData.ID.ordinal()]                = shipment.id;
		row[ShipmentData.Shipper.ordinal()]           = shipment.getShipper().getData().getName();
		row[2]       = shipment.getVehicleType().getName();
		row[3]    = shipment.getNVehicles();
		
		// Example with destinations [A, B]. CREATED at destinationIndex 0 gives current -1 (the
		// shipper), previous "-" and next A. ARRIVAL at index 1 gives previous A, current B and
		// next the shipper. RETURN gives previous B, current the shipper and next "-".
		int currentLocationIndex = switch(action) {
			case CREATED, LOADING, DEPARTURE -> shipment.destinationIndex - 1;
			case RETURN -> shipment.destinations.size();
			default -> shipment.destinationIndex;
		};
		
		row[4]  = getFacilityName(shipment, currentLocationIndex - 1);
		row[5]   = getFacilityName(shipment, currentLocationIndex);
		row[6]      = getFacilityName(shipment, currentLocationIndex + 1);
		
		row[7]            = action.name;
		
		row[8]              = DateUtils.DateToLocalDateTime(datetime);
		
		// Amounts are converted into the settings' product unit so that mixed products can be
		// summed.
		MeasurementUnit unit = ALX.getStatisticsContainer().getSettings().getProductUnit();
		List<IOrder> orders = new ArrayList<>();
		// UNLOADING counts only the orders for the current destination, while other actions count
		// every order on the shipment. Any exception, for example an out-of-range destination
		// index, leaves the list empty, so the product cell becomes "-" and the amount 0.0.
		try {
			orders = action == ShipmentActions.UNLOADING ? shipment.getOrders(shipment.destinations.get(currentLocationIndex)) : shipment.getOrders();
		} catch (Exception ignored) {}
		// Duplicate product names are removed and the rest sorted, so the cell reads the same
		// whatever order the orders are in.
		row[9]         = orders.isEmpty() ? "-" : orders.stream().map(order -> order.getProduct().getName()).distinct().sorted().collect(Collectors.joining(", "));
		// Each quantity is scaled by its product's conversion factor before summing. Example: 10
		// at factor 1 plus 5 at factor 2 gives 20.0.
		row[10]            = orders.stream().mapToDouble(order -> order.getQuantity() * order.getProduct().convertToUnit(unit)).sum();
		row[11]        = unit.getName();
		
		return row;
	}
	
	/**
	 * Index -1 and index destinations.size() both mean the shipper, at the start and end of the
	 * route. Anything further out of range becomes "-".
	 */
	private static String getFacilityName(Shipment shipment, int destiantionIndex) {
		if (destiantionIndex < -1 || destiantionIndex > shipment.destinations.size()) return "-";
		if (destiantionIndex == -1 || destiantionIndex == shipment.destinations.size()) return shipment.getShipper().getData().getName();
		return shipment.destinations.get(destiantionIndex).getData().getName();
	}
	
	/**
	 * Column order matches EVENTS_HEADERS. The day number is stored as supplied, without being
	 * derived from the date.
	 */
	public static Object[] getEventRow(Event event, Date date, int dayNumber) {
		Object[] row = new Object[EVENTS_HEADERS.length];
		
		row[0]                = event.getName();
		row[1]                = DateUtils.DateToLocalDateTime(date);
		row[2]                = dayNumber;
		
		return row;
	}
	
}
