/*
 * Builds small two-period scenarios with Runs, runs each and reads the results back through rows
 * and value. Each test checks that data tied to one period stays there: time windows and inventory
 * policies act only in their period, an order due at a period's first instant is counted in that
 * period, and a supplier's opening cost and CO2 land in the first period.
 */
package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torneno.Runs.rows;
import static torneno.Runs.value;

import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.FacilityCO2;
import com.alx.data.basic.facility.FacilityExpense;
import com.alx.data.basic.facility.FacilityExpenseType;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.production.BOM;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.production.ProductionLine;
import com.alx.data.simulation.production.ProductionPolicy;
import com.alx.data.simulation.sourcing.SourcingData;
import com.alx.data.simulation.time_windows.TimeWindow;
import com.alx.data.simulation.time_windows.TimeWindowType;
import com.alx.data.statistics.IContainer;
import com.alx.data.statistics.IStatistics;

import org.junit.jupiter.api.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.util.List;

/**
 * Scenarios of two periods: what is given for one period holds in that period only.
 */
class PeriodTest {

	/** Weekdays from 8:00 to 16:00. */
	private static boolean inHours(LocalDateTime time) {
		// getDayOfWeek().getValue() runs from 1 (Monday) to 7, so at most 5 means a weekday; 16:00
		// itself is already outside, matching the windows that end at 16:00.
		return time.getDayOfWeek().getValue() <= 5 && time.getHour() >= 8 && time.getHour() < 16;
	}

	@Test
	void timeWindowsGivenForOnePeriodGovernThatPeriodOnly() {
		// a factory in Reims makes and ships the customer's widgets; its hours are limited in February only
		Runs r = new Runs();
		SiteData factory = new SiteData("Factory", r.reims, FacilityType.FACTORY, 0, null);
		BOM bom = new BOM();
		// One line at 100 a day; the factory has none at the start and orders up to 50 when out,
		// while the customer wants 10 a day in both months.
		r.paths(r.reims, r.lyon).add(factory, bom, new ProductionLine(factory, "Line", 1, 100),
				new SourcingData(r.customer, r.widget, List.of(factory)), new InventoryPolicy(factory, r.widget, null, 0, 50, 0),
				new ProductionPolicy(factory, r.widget, null, bom, 0.5), new DemandData(r.customer, r.widget, r.january, 10, 1, 5),
				new DemandData(r.customer, r.widget, r.february, 10, 1, 5));
		// Both windows are tied to February alone, so January has no shipping or production hours
		// at all.
		for (TimeWindowType type : List.of(TimeWindowType.Shipping, TimeWindowType.Production))
			r.add(new TimeWindow(factory, type, r.february, LocalTime.of(8, 0), LocalTime.of(16, 0), DayOfWeek.MONDAY, DayOfWeek.TUESDAY,
					DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY));
		r.run();
		List<LocalDateTime> departures = rows("ShipmentsSchedule", "i18n-ShipmentActions_Departure").stream()
				.filter(row -> row.get(5).equals("Factory")).map(row -> (LocalDateTime) row.get(8)).toList();
		// Column 5 of the production schedule holds the time of each row.
		List<LocalDateTime> starts = rows("ProductionOrdersScheduleTable", "i18n-ProductionOrderActions_ProductionStarted").stream()
				.map(row -> (LocalDateTime) row.get(5)).toList();
		for (List<LocalDateTime> times : List.of(departures, starts)) {
			// A January time outside the hours shows that the February window does not reach back
			// into January.
			assertTrue(times.stream().anyMatch(t -> t.getMonth() == Month.JANUARY && !inHours(t)), times.toString());
			// Makes sure February has times at all, so the next check cannot pass on an empty
			// list.
			assertTrue(times.stream().anyMatch(t -> t.getMonth() == Month.FEBRUARY), times.toString());
			assertTrue(times.stream().filter(t -> t.getMonth() == Month.FEBRUARY).allMatch(PeriodTest::inHours), times.toString());
		}
	}

	@Test
	void eachInventoryHoldsThePolicyOfThePeriod() {
		// widgets are ordered by February's policy (80 / 150) only, gadgets by January's only
		Runs r = new Runs();
		SiteData dc = new SiteData("DC", r.reims, FacilityType.DC, 0, null);
		Product gadget = new Product("Gadget", r.pcs, 0.1, 1, 25, 15, r.eur);
		r.paths(r.paris, r.reims, r.lyon).add(dc, gadget);
		// For each product: the customer buys from the DC, the DC buys from the supplier, and 5
		// pieces are wanted every day in each month.
		for (Product product : List.of(r.widget, gadget))
			r.add(new SourcingData(r.customer, product, List.of(dc)), new SourcingData(dc, product, List.of(r.supplier)),
					new DemandData(r.customer, product, r.january, 5, 1, 5), new DemandData(r.customer, product, r.february, 5, 1, 5));
		// Widgets start at 300 and have no reorder point in January; gadgets start at 150 and have
		// a policy in January only, so they are never reordered in February.
		r.add(new InventoryPolicy(dc, r.widget, r.january, -1, 0, 300), new InventoryPolicy(dc, r.widget, r.february, 80, 150, 0),
				new InventoryPolicy(dc, gadget, r.january, 80, 150, 150)).run();
		// Keeps orders placed by the DC; column 4 is the time, column 5 the product and column 6
		// the quantity.
		List<List<Object>> placed = rows("OrdersTable", "i18n-OrderActions_Created").stream().filter(row -> row.get(1).equals("DC")).toList();
		// 300 less 5 a day from 1 January is 80 on 13 February: ordered up to 150 that day
		List<List<Object>> widgets = placed.stream().filter(row -> row.get(5).equals("Widget")).toList();
		// From 1 January to 13 February there are 44 daily orders of 5, and 300 - 220 = 80 reaches
		// February's minimum.
		assertEquals(LocalDate.of(2027, 2, 13), ((LocalDateTime) widgets.get(0).get(4)).toLocalDate());
		// Ordered up to the maximum: 150 - 80 = 70.
		assertEquals(70.0, (double) widgets.get(0).get(6), 1e-9);
		assertTrue(placed.stream().filter(row -> row.get(5).equals("Gadget")).allMatch(row -> ((LocalDateTime) row.get(4)).getMonth() == Month.JANUARY));
		// Guards the check above from passing when no gadget order exists.
		assertFalse(placed.stream().noneMatch(row -> row.get(5).equals("Gadget")));
	}

	@Test
	void anOrderDueAtThePeriodStartIsKeyedByThatPeriod() {
		// ordered every 31 days: on 1 January, 1 February and 4 March, the first instant of Late March; the last
		// order is scheduled on 1 February, before the period manager schedules that boundary
		Runs r = new Runs();
		// The demand has no period and orders 10 every 31 days: from 1 January that gives 1
		// February, then 4 March, since February has 28 days.
		r.paths(r.paris, r.lyon).add(new TimePeriod("Early March", LocalDate.of(2027, 3, 1), LocalDate.of(2027, 3, 3)),
				new TimePeriod("Late March", LocalDate.of(2027, 3, 4), LocalDate.of(2027, 3, 10)),
				new SourcingData(r.customer, r.widget, List.of(r.supplier)), new DemandData(r.customer, r.widget, null, 10, 31, 5)).run();
		assertEquals(0, value("DemandGeneratedOrdersByCustomer", "Early March"), 1e-9);
		// The order of 4 March falls on Late March's first instant and is counted there, not in
		// Early March.
		assertEquals(1, value("DemandGeneratedOrdersByCustomer", "Late March"), 1e-9);
	}

	@Test
	void aSupplierStartsInTheFirstPeriodWithItsOpeningCostsAndCO2() {
		Runs r = new Runs();
		// The supplier serves the customer directly; the opening cost and opening CO2 have no
		// unit, while the other CO2 is 5 per day.
		r.paths(r.paris, r.lyon).add(new SourcingData(r.customer, r.widget, List.of(r.supplier)),
				new DemandData(r.customer, r.widget, r.january, 10, 7, 5),
				new FacilityExpense(r.supplier, FacilityExpenseType.FACILITY_OPENING_COST, null, 1000, r.eur, null),
				new FacilityCO2(r.supplier, FacilityExpenseType.CO2_FROM_FACILITY_FROM_FACILITY_OPENING, null, 300, null),
				new FacilityCO2(r.supplier, FacilityExpenseType.CO2_FROM_FACILITY_FROM_OTHER_CAUSE, null, 5, r.day)).run();
		assertEquals(1000, value("InitialCosts", "Supplier", "January"), 1e-9);
		assertEquals(300, value("CO2_from_Facility_Opening", "Supplier", "January"), 1e-9);
		// The daily CO2 builds up over each month's days: 31 × 5 = 155 in January and 28 × 5 = 140
		// in February.
		assertEquals(List.of(31 * 5.0, 28 * 5.0), List.of(value("CO2_from_Other_Cause", "Supplier", "January"),
				value("CO2_from_Other_Cause", "Supplier", "February")));
		IContainer container = ALX.getStatisticsContainer();
		// Every key set of every statistic is scanned, so no supplier value may be recorded before
		// the first period begins.
		for (IStatistics statistics : container.getStatistics())
			for (List<String> keys : container.getValues(statistics).keySet())
				assertFalse(keys.contains("Supplier") && keys.contains("No period"), statistics.getName() + " " + keys);
	}
}
