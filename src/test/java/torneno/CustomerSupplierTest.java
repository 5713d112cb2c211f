/*
 * Covers the customer to supplier flow end to end: when demand creates orders, how sourcing picks
 * or drops a source, and how shipments take vehicles and travel. It also checks that limited
 * fleets delay orders, that figures are keyed by period, that every collector is fed, and that
 * `Simulation.main` prints. Each test builds a fresh `Runs`, adds demand and fleet data and runs
 * it. The assertions read statistic values and result-table rows through `Runs`, keyed by
 * facility, product and period names.
 */
package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torneno.Runs.rows;
import static torneno.Runs.value;

import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.SupplierData;
import com.alx.data.basic.product.Product;
import com.alx.data.simulation.fleet.VehicleRestriction;
import com.alx.data.simulation.sourcing.SourcingData;
import com.alx.data.statistics.annotation.ALXStatistics;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Customers ordering from a supplier that ships to them by truck.
 */
class CustomerSupplierTest {

	/** Supplier in Paris, customer in Lyon, the widget sourced from the supplier. */
	private static Runs supplied() {
		Runs r = new Runs();
		return r.paths(r.paris, r.lyon).add(new SourcingData(r.customer, r.widget, List.of(r.supplier)));
	}

	/** Travel time from Paris to Lyon in days at the truck's speed. */
	private static double travelDays() {
		// Straight-line kilometres from Paris to Lyon, divided by 60 km per hour and then by 24,
		// gives the truck's travel time in days.
		return Runs.distanceKM(48.8566, 2.3522, 45.7640, 4.8357) / 60 / 24;
	}

	@Test
	void demandMakesOrdersOnItsDatesWithinItsPeriod() {
		Runs r = supplied();
		r.add(new DemandData(r.customer, r.widget, r.january, 30, 2, 5)).run();
		// 1, 3, ..., 31 January
		assertEquals(16, value("DemandGeneratedOrdersByCustomer", "Customer", "Widget", "January"));
		assertEquals(0, value("DemandGeneratedOrdersByCustomer", "February"));
		assertEquals(480, value("DemandGeneratedProductsByCustomer", "Customer", "Widget"));
		List<List<Object>> created = rows("OrdersTable", "i18n-OrderActions_Created");
		// Column 4 of the orders table holds the order's date and time. Index 15 is the sixteenth
		// order.
		assertEquals("2027-01-01T00:00", created.get(0).get(4).toString());
		assertEquals("2027-01-31T00:00", created.get(15).get(4).toString());
	}

	@Test
	void ordersArePlacedSentDeliveredAndExpireAtTheirDueTime() {
		Runs r = supplied();
		// due in 0.1 day, but the truck needs about 0.27 days
		r.add(new DemandData(r.customer, r.widget, r.january, 10, 10, 0.1)).run();
		for (String action : List.of("Created", "Received", "Sent", "Delivered"))
			assertEquals(4, rows("OrdersTable").stream().filter(row -> row.get(3).toString().startsWith("i18n-OrderActions_" + action)).count(), action);
		assertEquals(4, value("UNSUCCESSFUL_ORDERS", "Customer"));
		assertEquals(4, value("CustomerDelayedOrders", "Customer"));
		assertEquals(0, value("FulfillmentReceivedOrdersOnTime", "Customer"));
	}

	@Test
	void sourcingPicksTheClosestSourceAndDropsWhatNoSourceOffers() {
		Runs r = new Runs();
		SupplierData far = new SupplierData("Far supplier", r.lille);
		Product gadget = new Product("Gadget", r.pcs, 0.1, 1, 25, 15, r.eur);
		// Of the two listed sources, only the supplier gets orders, which shows the closer one is
		// picked. Gadgets have no sourcing, so 3 every 7 days gives 5 dropped orders, on days 1,
		// 8, 15, 22 and 29, totalling 15 pieces.
		r.paths(r.paris, r.lyon).paths(r.lille, r.lyon).add(far, gadget, new SourcingData(r.customer, r.widget, List.of(far, r.supplier)),
				new DemandData(r.customer, r.widget, r.january, 10, 7, 5), new DemandData(r.customer, gadget, r.january, 3, 7, 5));
		r.run();
		assertEquals(5, value("DemandReceivedOrders", "Supplier", "Widget"));
		assertEquals(0, value("DemandReceivedOrders", "Far supplier"));
		assertEquals(5, value("DemandGeneratedDroppedOrdersByCustomer", "Customer", "Gadget"));
		assertEquals(15, value("DemandGeneratedDroppedProductsByCustomer", "Customer", "Gadget"));
		assertEquals(5, rows("OrdersTable", "i18n-OrderActions_Dropped", "Gadget").size());
	}

	@Test
	void aShipmentTakesAsManyVehiclesAsItsLoadNeeds() {
		Runs r = supplied();
		// The single 250-piece order needs ceil(250/100) = 3 trucks on one shipment. Column 4 of
		// the Shipments table holds the vehicle count.
		r.add(new DemandData(r.customer, r.widget, r.january, 250, 100, 5)).run();
		List<List<Object>> shipments = rows("Shipments");
		assertEquals(1, shipments.size());
		assertEquals(3, shipments.get(0).get(4));
		assertEquals(3, value("VehiclesShipped", "Supplier", "Truck"));
		assertEquals(250, value("FulfillmentShippedProducts", "Supplier", "Widget", "Customer"));
	}

	@Test
	void shipmentsTravelTheirPathAndVehiclesReturn() {
		Runs r = supplied();
		// an unlimited fleet of the supplier's own, whose trucks come back
		r.add(new VehicleRestriction(r.supplier, r.truck, 0, 70, r.eur, r.day), new DemandData(r.customer, r.widget, r.january, 50, 10, 5)).run();
		// orders on 1, 11, 21 and 31 January, each delivered one travel time later
		assertEquals(4, value("FulfillmentReceivedOrdersByCustomer", "Customer"));
		assertEquals(travelDays(), value("LeadTime", "Customer"), 1e-6);
		assertEquals(4, rows("ShipmentsSchedule", "i18n-ShipmentActions_Return").size());
		// there and back, four times
		assertEquals(8 * travelDays() * 60 * 24, value("TravelledDistance", "Supplier", "Truck"), 1e-6);
	}

	@Test
	void aLimitedFleetMakesOrdersWaitAndCostsEachDay() {
		Runs r = supplied();
		// four orders a day of one truck load each, one truck making a round trip of about half a day
		r.add(new VehicleRestriction(r.supplier, r.truck, 1, 70, r.eur, r.day), new DemandData(r.customer, r.widget, r.january, 100, 0.25, 60))
				.run();
		assertTrue(value("FulfillmentReceivedOrdersByCustomer", "Customer", "January") < 124 / 2);
		assertTrue(value("LeadTime", "Customer", "January") > 5 * travelDays());
		// A one-truck fleet at 70 a day costs 70 × 31 in January and 70 × 28 in February, whether
		// or not it is used.
		assertEquals(70 * 31, value("Fleet_cost", "Supplier", "Truck", "January"), 1e-9);
		assertEquals(70 * 28, value("Fleet_cost", "Supplier", "Truck", "February"), 1e-9);
	}

	@Test
	void figuresAreKeyedByTheCurrentPeriod() {
		Runs r = supplied();
		r.add(new DemandData(r.customer, r.widget, r.january, 10, 2, 5), new DemandData(r.customer, r.widget, r.february, 20, 2, 5)).run();
		// Every 2 days starting on day 1 gives 16 orders in January. February's 28 days give 14
		// orders, and 14 × 20 = 280 pieces.
		assertEquals(16, value("DemandReceivedOrders", "Supplier", "January"));
		assertEquals(14, value("DemandReceivedOrders", "Supplier", "February"));
		assertEquals(280, value("DemandReceivedProducts", "Supplier", "February"));
	}

	@Test
	void everyCustomerAndSupplierCollectorIsInitialisedAndFed() throws IllegalAccessException {
		Runs r = supplied();
		Main root = r.add(new DemandData(r.customer, r.widget, r.january, 10, 2, 5)).run();
		for (Object facility : root.facilities) {
			// In this scenario each facility is either a `Customer` or a `Supplier`. Every public
			// field annotated with `ALXStatistics` must be an enabled `StatisticsDataAgent`.
			Object statistics = facility instanceof Customer c ? c.statistics : ((Supplier) facility).statistics;
			for (Field field : statistics.getClass().getFields())
				if (field.isAnnotationPresent(ALXStatistics.class))
					assertTrue(((StatisticsDataAgent) field.get(statistics)).isEnabled(), field.getName());
		}
		assertEquals(value("DemandGeneratedOrdersByCustomer", "Customer"), value("DemandReceivedOrders", "Supplier"));
		// The 16 January orders of 10 pieces make 160 widgets, paid for at 1600 in total.
		assertEquals(1600, value("RevenueFromCustomer", "Customer", "Widget", "January"), 1e-9);
	}

	@Test
	void resultTablesFollowEachShipment() {
		Runs r = supplied();
		// Ordering every 20 days places orders on days 1 and 21, giving two shipments.
		r.add(new VehicleRestriction(r.supplier, r.truck, 1, 70, r.eur, r.day), new DemandData(r.customer, r.widget, r.january, 10, 20, 5))
				.run();
		assertEquals(2, rows("Shipments").size());
		for (String action : List.of("Created", "Departure", "Arrival", "Return"))
			assertTrue(rows("ShipmentsSchedule", "i18n-ShipmentActions_" + action).size() >= 2, action);
		assertEquals("Customer", rows("Shipments").get(0).get(2));
	}

	@Test
	void theStartRunsItsScenarioAndPrintsTheFigures() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured for the check and restored in `finally`, even if the run
		// throws.
		System.setOut(new PrintStream(printed));
		try {
			Simulation.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text.contains("i18n-StatisticsNames_FulfillmentReceivedOrdersByCustomer [CustomerData, Customer Lyon, Widget, January]"));
		assertTrue(text.contains("i18n-StatisticsNames_OrdersTable \n  " + List.of(Utils.ORDERS_TABLE_HEADERS) + "\n"));
		// the DC's running costs of 100 a day, for the time each period has run
		assertTrue(text.contains("i18n-StatisticsNames_FacilityCosts [SiteData, DC Reims, February] = 2800.0 EUR"));
		assertTrue(text.contains("i18n-StatisticsNames_ShipmentsSchedule"));
	}
}
