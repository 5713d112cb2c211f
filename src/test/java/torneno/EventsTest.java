/*
 * Runs one DC scenario with four dated events and checks their effects on departures, closure
 * cost, created order quantities and the events table, which must list exactly the four events in
 * date order.
 */
package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static torneno.Runs.rows;
import static torneno.Runs.value;

import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.FacilityExpense;
import com.alx.data.basic.facility.FacilityExpenseType;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.simulation.event.Event;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.model.SiteState;
import com.alx.data.simulation.sourcing.SourcingData;

import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Scenario events carried out by the root agent at their dates.
 */
class EventsTest {

	@Test
	void siteStatesAndDemandCoefficientsChangeAtTheirDatesAndAreLogged() {
		Runs r = new Runs();
		SiteData dc = new SiteData("DC", r.reims, FacilityType.DC, 0, null);
		// The 1000 pieces at the start exceed the 325 ordered in January, so stock never holds a
		// shipment back and only the DC's states do.
		r.paths(r.paris, r.reims, r.lyon).add(dc, new SourcingData(r.customer, r.widget, List.of(dc)),
				new InventoryPolicy(dc, r.widget, r.january, -1, 0, 1000), new DemandData(r.customer, r.widget, r.january, 10, 1, 5),
				new FacilityExpense(dc, FacilityExpenseType.FACILITY_CLOSURE_COST, null, 700, r.eur, null),
				new Event("Strike", LocalDate.of(2027, 1, 3), dc, SiteState.TemporaryClosed),
				new Event("Reopening", LocalDate.of(2027, 1, 5), dc, SiteState.Open),
				new Event("Promotion", LocalDate.of(2027, 1, 12), r.customer, 1.5, 3),
				new Event("Closure", LocalDate.of(2027, 1, 20), dc, SiteState.Closed)).run();
		// Column 5 is compared with the site name to keep the DC's own departures, and each is
		// reduced to its day of month.
		List<Integer> departures = rows("ShipmentsSchedule", "i18n-ShipmentActions_Departure", "DC").stream()
				.filter(row -> row.get(5).equals("DC")).map(row -> ((LocalDateTime) row.get(8)).getDayOfMonth()).toList();
		// closed on 3 and 4 January, their orders leave when it opens again; nothing leaves from 20 January
		assertEquals(List.of(1, 2, 5, 5, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19), departures);
		assertEquals(700, value("ClosureCost", "DC"), 1e-9);
		// 1.5 times the demand on 12, 13 and 14 January only
		List<Object> quantities = rows("OrdersTable", "i18n-OrderActions_Created").stream().map(row -> row.get(6)).toList();
		// Indexes 10 to 14 are the daily orders of 11 to 15 January: the coefficient takes effect
		// on the 12th and lasts three days.
		assertEquals(List.of(10.0, 15.0, 15.0, 15.0, 10.0), quantities.subList(10, 15));
		// All 31 January orders of 10 plus the extra 5 on each of the three promoted days: 310 +
		// 15 = 325.
		assertEquals(31 * 10 + 3 * 5, quantities.stream().mapToDouble(q -> (Double) q).sum(), 1e-9);
		// Each logged row holds the name, the event date at midnight and a count equal to the days
		// since 1 January, so 3 January gives 2.
		assertEquals(List.of(List.of("Strike", LocalDateTime.of(2027, 1, 3, 0, 0), 2), List.of("Reopening", LocalDateTime.of(2027, 1, 5, 0, 0), 4),
				List.of("Promotion", LocalDateTime.of(2027, 1, 12, 0, 0), 11), List.of("Closure", LocalDateTime.of(2027, 1, 20, 0, 0), 19)),
				rows("EventsTable"));
	}
}
