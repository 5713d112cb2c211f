package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torneno.Runs.rows;
import static torneno.Runs.samples;
import static torneno.Runs.value;

import com.alx.data.basic.demand.BackorderBehavior;
import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.facility.FacilityExpense;
import com.alx.data.basic.facility.FacilityExpenseType;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.OrderReservingPriorityType;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.simulation.batch.SaleBatch;
import com.alx.data.simulation.gate.FacilityGateData;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.inventory.InventoryPolicyBasis;
import com.alx.data.simulation.processing.ProcessingDataTime;
import com.alx.data.simulation.processing.Type;
import com.alx.data.simulation.sourcing.SourcingData;
import com.alx.data.simulation.time_windows.TimeWindow;
import com.alx.data.simulation.time_windows.TimeWindowType;

import org.junit.jupiter.api.Test;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;

/**
 * A distribution centre in Reims between a supplier in Paris and customers in Lyon and Lille.
 */
class DCTest {

	/** The scenario around one distribution centre. */
	private static class Site {
		final Runs r = new Runs();
		final SiteData dc;
		final CustomerData second = new CustomerData("Second", r.lille);

		/** A site that holds at most that many pieces (0: no limit). */
		Site(double capacity) {
			dc = new SiteData("DC", r.reims, FacilityType.DC, capacity, r.pcs);
			r.paths(r.paris, r.reims, r.lyon, r.lille).add(dc, second, new SourcingData(r.customer, r.widget, List.of(dc)),
					new SourcingData(second, r.widget, List.of(dc)));
		}

		/** Replenishment from the supplier. */
		Site replenished() {
			r.add(new SourcingData(dc, r.widget, List.of(r.supplier)));
			return this;
		}

		/** A customer wanting 15 (due first) and a second customer wanting 8, with 10 in stock and no replenishment. */
		void shortOfStock(OrderReservingPriorityType priority, double minSplitRatio, BackorderBehavior behavior) {
			dc.setReservingPriority(priority);
			DemandData first = new DemandData(r.customer, r.widget, r.january, 15, 100, 1);
			first.setMinSplitRatio(minSplitRatio);
			first.setBackorderBehavior(behavior);
			r.add(new InventoryPolicy(dc, r.widget, r.january, -1, 0, 10), first, new DemandData(second, r.widget, r.january, 8, 100, 5)).run();
		}
	}

	private final Site site = new Site(0);
	private final Runs r = site.r;
	private final SiteData dc = site.dc;

	/** Time of the first row of the shipment schedule that holds the values. */
	private static LocalDateTime firstTime(String table, Object... values) {
		return (LocalDateTime) rows(table, values).get(0).get(8);
	}

	@Test
	void ordersReserveStockByPriorityAndWaitSplitOrDropWhenShort() {
		site.shortOfStock(OrderReservingPriorityType.ELT, 1, BackorderBehavior.AllowedTotal);
		// the order due first waits, and holds back the later one
		assertEquals(0, value("FulfillmentReceivedOrdersByCustomer"));
		assertEquals(15, value("CurrentBacklogProducts", "DC"));

		new Site(0).shortOfStock(OrderReservingPriorityType.EQUAL, 1, BackorderBehavior.AllowedTotal);
		assertEquals(1, value("FulfillmentReceivedOrdersByCustomer", "Second"));
		assertEquals(0, value("FulfillmentReceivedOrdersByCustomer", "Customer"));

		new Site(0).shortOfStock(OrderReservingPriorityType.ELT, 0.5, BackorderBehavior.AllowedTotal);
		// 10 of the 15 leave, the other 5 wait, and so does the later order
		assertEquals(10, value("FulfillmentReceivedProductsByCustomer", "Customer"));
		assertEquals(5 + 8, value("CurrentBacklogProducts", "DC"));

		new Site(0).shortOfStock(OrderReservingPriorityType.ELT, 1, BackorderBehavior.NotAllowed);
		assertEquals(1, rows("OrdersTable", "i18n-OrderActions_Dropped", "DC").size());
		assertEquals(8, value("FulfillmentReceivedProductsByCustomer", "Second"));
	}

	@Test
	void stockIsReplenishedUpToTheMaximumWithinTheCapacity() {
		site.replenished();
		r.add(new InventoryPolicy(dc, r.widget, r.january, 150, 400, 200), new DemandData(r.customer, r.widget, r.january, 80, 2, 5)).run();
		assertTrue(value("DemandGeneratedOrdersBySite", "DC") >= 3);
		assertEquals(value("DemandGeneratedOrdersBySite", "DC"), value("FulfillmentReceivedOrders", "DC", "Widget"));
		assertEquals(16, value("FulfillmentReceivedOrdersByCustomer", "Customer"));
		// the first order of the supplier brings the position (200 - 80 reserved) up to 400
		assertEquals(280.0, (double) rows("OrdersTable", "i18n-OrderActions_Created", "DC").get(0).get(6));
		assertTrue(samples("OnHandInventoryVolume", "DC").stream().allMatch(s -> s[1] >= 0));

		// a site of 250 pieces: what it orders never takes it above that
		Site capped = new Site(250).replenished();
		capped.r.add(new InventoryPolicy(capped.dc, capped.r.widget, capped.r.january, 150, 400, 200),
				new DemandData(capped.r.customer, capped.r.widget, capped.r.january, 80, 2, 5)).run();
		assertTrue(value("DemandGeneratedOrdersBySite", "DC") >= 7);
		assertTrue(samples("OnHandInventoryVolume", "DC").stream().allMatch(s -> s[1] <= 250 + 1e-9));
	}

	@Test
	void periodicPolicyOrdersOnlyOnItsDays() {
		site.replenished();
		InventoryPolicy weekly = new InventoryPolicy(dc, r.widget, r.january, 150, 400, 200);
		weekly.setPeriodic(7);
		r.add(weekly, new DemandData(r.customer, r.widget, r.january, 80, 2, 5)).run();
		// 8 and 22 January: on 1, 15 and 29 January the stock is above the minimum
		List<List<Object>> placed = rows("OrdersTable", "i18n-OrderActions_Created", "DC");
		assertEquals(2, placed.size());
		for (List<Object> row : placed)
			assertEquals(0, (((LocalDateTime) row.get(4)).getDayOfYear() - 1) % 7, row.toString());
	}

	@Test
	void aPolicyInDaysOfSupplyOrdersTheDaysTimesTheAverageDailySupply() {
		// 20 wanted every other day, 100 in stock at first; from 2 days left, order up to 5 days, the supply averaged over 7 days
		InventoryPolicy policy = new InventoryPolicy(dc, r.widget, null, 2, 5, 100);
		policy.setBasis(InventoryPolicyBasis.DaysOfSupply);
		policy.setTimeWindowDays(7);
		site.replenished();
		r.add(policy, new DemandData(r.customer, r.widget, r.january, 20, 2, 5)).run();
		List<List<Object>> ordered = rows("OrdersTable", "i18n-OrderActions_Created", "DC");
		// on 7 January, 20 left after 80 went out in 7 days: 1.75 days left, 5 days of 80 / 7 a day less the 20
		assertEquals("2027-01-07", ordered.get(0).get(4).toString().substring(0, 10));
		assertEquals(5 * 80 / 7.0 - 20, (double) ordered.get(0).get(6), 1e-9);
	}

	@Test
	void vehiclesAreLoadedAtTheGatesAndTheShipmentLeavesWithItsLastVehicle() {
		// 250 pieces: three trucks, two gates, two hours per truck
		r.add(new InventoryPolicy(dc, r.widget, r.january, -1, 0, 1000), new FacilityGateData(dc, "Dock", 2),
				new ProcessingDataTime(dc, Type.OutShipmProc, null, 2, r.hour, vehicleUnit()),
				new DemandData(r.customer, r.widget, r.january, 250, 100, 5)).run();
		assertEquals(LocalDateTime.of(2027, 1, 1, 4, 0), firstTime("ShipmentsSchedule", "i18n-ShipmentActions_Departure", "DC"));
		assertEquals(2 / 24.0, value("VehicleLoadingTime", "DC"), 1e-9);
		assertEquals(2, samples("GATES_BUSY", "DC", "Dock").stream().mapToDouble(s -> s[1]).max().orElse(0));
		assertEquals(0, samples("GATES_BUSY", "DC", "Dock").get(samples("GATES_BUSY", "DC", "Dock").size() - 1)[1]);
	}

	private com.alx.data.basic.units.MeasurementUnit vehicleUnit() {
		com.alx.data.basic.units.MeasurementUnit vehicle = new com.alx.data.basic.units.MeasurementUnit("vehicle",
				com.alx.data.basic.units.MeasurementUnitType.Vehicle, 1);
		r.add(vehicle);
		return vehicle;
	}

	@Test
	void shipmentsLeaveOnlyWithinWorkingHours() {
		// 2 January 2027 is a Saturday
		r.add(new InventoryPolicy(dc, r.widget, r.january, -1, 0, 1000), new DemandData(r.customer, r.widget, r.january, 10, 1, 5),
				new TimeWindow(dc, TimeWindowType.Shipping, null, LocalTime.of(8, 0), LocalTime.of(18, 0), DayOfWeek.MONDAY,
						DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY)).run();
		List<List<Object>> departures = rows("ShipmentsSchedule", "i18n-ShipmentActions_Departure", "DC");
		assertTrue(departures.size() > 20);
		for (List<Object> row : departures) {
			LocalDateTime time = (LocalDateTime) row.get(8);
			assertTrue(time.getDayOfWeek().getValue() <= 5 && time.getHour() >= 8 && time.getHour() < 18, time.toString());
		}
		// Saturday's and Sunday's orders leave on Monday morning
		assertEquals(3, departures.stream().filter(row -> row.get(8).equals(LocalDateTime.of(2027, 1, 4, 8, 0))).count());
	}

	@Test
	void processingTimesDelayOrdersAndShipments() {
		// an hour per 100 pieces picked: the 50 pieces of the first order leave half an hour after it
		r.add(new InventoryPolicy(dc, r.widget, r.january, -1, 0, 1000), new DemandData(r.customer, r.widget, r.january, 50, 100, 5),
				new ProcessingDataTime(dc, Type.OutOrderProc, r.widget, 0.01, r.hour, r.pcs)).run();
		assertEquals(LocalDateTime.of(2027, 1, 1, 0, 30), firstTime("ShipmentsSchedule", "i18n-ShipmentActions_Departure", "DC"));
	}

	@Test
	void saleBatchesSetThePriceOfWhatTheSiteSells() {
		r.add(new InventoryPolicy(dc, r.widget, r.january, -1, 0, 1000), new SaleBatch(dc, r.widget, r.january, 12, r.eur),
				new DemandData(r.customer, r.widget, r.january, 10, 10, 5)).run();
		assertEquals(4 * 10 * 12, value("Revenue", "DC", "Widget"), 1e-9);
	}

	@Test
	void siteCollectorsCountOrdersShipmentsAndCosts() {
		site.replenished();
		r.add(new InventoryPolicy(dc, r.widget, r.january, 150, 400, 200), new DemandData(r.customer, r.widget, r.january, 80, 2, 5),
				new FacilityExpense(dc, FacilityExpenseType.FACILITY_OPENING_COST, null, 5000, r.eur, null)).run();
		assertEquals(16, value("DemandReceivedOrders", "DC", "Customer"));
		assertEquals(16, value("FulfillmentShippedOrders", "DC", "Customer"));
		assertEquals(5000, value("InitialCosts", "DC", "January"), 1e-9);
		assertEquals(value("DemandGeneratedOrdersBySite", "DC"), value("DemandReceivedOrders", "Supplier", "DC"));
	}
}
