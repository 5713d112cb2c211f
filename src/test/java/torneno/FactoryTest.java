package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torneno.Runs.rows;
import static torneno.Runs.value;

import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.production.BOM;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.simulation.batch.CalculationType;
import com.alx.data.simulation.batch.ProductionBatch;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.model.ProductionOrderStatus;
import com.alx.data.simulation.production.BacklogType;
import com.alx.data.simulation.production.ChangeoverSetting;
import com.alx.data.simulation.production.ProductionLine;
import com.alx.data.simulation.production.ProductionPolicy;
import com.alx.data.simulation.sourcing.SourcingData;
import com.alx.data.simulation.time_windows.TimeWindow;
import com.alx.data.simulation.time_windows.TimeWindowType;
import com.alx.data.statistics.annotation.ALXStatistics;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;

/**
 * A factory in Reims that makes what it ships on one production line, for the customer in Lyon.
 */
class FactoryTest {

	/** The scenario around the factory. */
	private static class Plant {
		final Runs r = new Runs();
		final SiteData factory = new SiteData("Factory", r.reims, FacilityType.FACTORY, 0, null);
		final BOM bom = new BOM();
		final ProductionLine line;
		final Product gadget = new Product("Gadget", r.pcs, 0.1, 1, 25, 15, r.eur);
		final Product gizmo = new Product("Gizmo", r.pcs, 0.1, 1, 40, 18, r.eur);

		/** One line making that many pieces a day; waiting production orders taken by the backlog rule. */
		Plant(double ratePerDay, BacklogType backlog) {
			factory.setBacklogType(backlog);
			line = new ProductionLine(factory, "Line", 1, ratePerDay);
			r.paths(r.reims, r.lyon).add(factory, bom, line, gadget, gizmo, new SourcingData(r.customer, r.widget, List.of(factory)));
		}

		/** The factory makes the product in batches of 50; with none in stock at first, it orders up to max when out. */
		Plant makes(Product product, double max) {
			r.add(new InventoryPolicy(factory, product, null, 0, max, 0), new ProductionPolicy(factory, product, null, bom, 0.5));
			for (TimePeriod period : List.of(r.january, r.february))
				r.add(new ProductionBatch(factory, product, period, CalculationType.Exact, 50, 0, true));
			return this;
		}

		/** At the start: 100 widgets, then 50 gadgets, then 150 gizmos to make at 20 a day; half a day to change from widget to gadget. */
		static Main threeProducts(BacklogType backlog) {
			Plant p = new Plant(20, backlog);
			p.makes(p.r.widget, 70).makes(p.gadget, 30).makes(p.gizmo, 120);
			return p.r.add(new ChangeoverSetting(p.line, p.r.widget, p.gadget, 0.5, 200, p.r.eur)).run();
		}
	}

	/** The production schedule rows of that action: {id, factory, product, amount, unit, time, action, line, lines}. */
	private static List<List<Object>> schedule(String action) {
		return rows("ProductionOrdersScheduleTable").stream().filter(row -> row.get(6).equals("i18n-ProductionOrderActions_" + action)).toList();
	}

	private static LocalDateTime time(List<Object> row) {
		return (LocalDateTime) row.get(5);
	}

	/** Time of the product's first schedule row of that action. */
	private static LocalDateTime time(String product, String action) {
		return time(rows("ProductionOrdersScheduleTable", product, "i18n-ProductionOrderActions_" + action).get(0));
	}

	private static Factory factory(Main root) {
		return (Factory) root.facilities.stream().filter(Factory.class::isInstance).findFirst().orElseThrow();
	}

	@Test
	void customerOrdersAreMadeInBatchRoundedProductionOrdersAtTheLineRate() {
		Plant p = new Plant(20, BacklogType.FIFO);
		// 40 widgets on 1, 11, 21 and 31 January; the factory starts with none
		p.makes(p.r.widget, 70).r.add(new DemandData(p.r.customer, p.r.widget, p.r.january, 40, 10, 5)).run();
		// up to 70 at the start, up to 70 from 20 short on 21 January, each rounded up to two batches of 50
		assertEquals(List.of(70.0, 90.0), schedule("Created").stream().map(row -> row.get(3)).toList());
		assertEquals(List.of(100.0, 100.0), schedule("AddedToBacklog").stream().map(row -> row.get(3)).toList());
		List<List<Object>> started = schedule("ProductionStarted"), completed = schedule("ProductionCompleted");
		assertEquals(2, completed.size());
		for (int i = 0; i < 2; i++)
			assertEquals(Duration.ofDays(5), Duration.between(time(started.get(i)), time(completed.get(i))));
		assertEquals(160, value("ProductionRequests", "Factory", "Widget"));
		assertEquals(200, value("Produced", "Factory", "Widget", "January"));
		assertEquals(200 * 6, value("ProductionCosts", "Factory", "Widget"), 1e-9);
		assertEquals(2, value("ProducedOrders", "Factory", "Widget"));
		// the goods made reach the customer; the first order leaves once the first batch is made
		assertEquals(4, value("FulfillmentReceivedOrdersByCustomer", "Customer", "Widget"));
		LocalDateTime firstSent = (LocalDateTime) rows("OrdersTable").stream()
				.filter(row -> row.get(3).toString().startsWith("i18n-OrderActions_Sent")).findFirst().orElseThrow().get(4);
		assertFalse(firstSent.isBefore(time(completed.get(0))), firstSent.toString());

		// rounded down to batches of 0.1, an order of 0.3 is three whole batches
		Plant tenths = new Plant(20, BacklogType.FIFO);
		tenths.r.add(new InventoryPolicy(tenths.factory, tenths.r.widget, null, 0, 0.3, 0),
				new ProductionPolicy(tenths.factory, tenths.r.widget, null, tenths.bom, 0.5),
				new ProductionBatch(tenths.factory, tenths.r.widget, null, CalculationType.Exact, 0.1, 0, false)).run();
		assertEquals(0.3, (double) schedule("AddedToBacklog").get(0).get(3), 1e-12);
	}

	@Test
	void aLineChangingProductTakesTheChangeoverTimeAndCost() {
		Plant.threeProducts(BacklogType.FIFO);
		// widget to gadget has a changeover, gadget to gizmo none
		List<List<Object>> changeovers = schedule("ChangeoversStarted");
		assertEquals(1, changeovers.size());
		assertEquals("Gadget", changeovers.get(0).get(2));
		assertEquals(LocalDateTime.of(2027, 1, 6, 0, 0), time(changeovers.get(0)));
		assertEquals(LocalDateTime.of(2027, 1, 6, 12, 0), time("Gadget", "ProductionStarted"));
		assertEquals(0.5, value("ChangeoverTime", "Factory", "Line", "Widget", "Gadget"), 1e-9);
		assertEquals(0.5, value("ChangeoverTime", "Factory"), 1e-9);
		assertEquals(200, value("ChangeoverCost", "Factory", "Line", "Widget", "Gadget"), 1e-9);
		// the production orders table: changeover time (column 11) and cost (column 16)
		List<Object> gadget = rows("ProductionOrdersTable", "Gadget").get(0), gizmo = rows("ProductionOrdersTable", "Gizmo").get(0);
		assertEquals(List.of(0.5, 200.0), List.of(gadget.get(11), gadget.get(16)));
		assertEquals(List.of(0.0, 0.0), List.of(gizmo.get(11), gizmo.get(16)));
	}

	@Test
	void waitingProductionOrdersAreTakenByTheBacklogRule() {
		// created in the order widget (100), gadget (50), gizmo (150)
		Map<BacklogType, List<String>> expected = Map.of(BacklogType.FIFO, List.of("Widget", "Gadget", "Gizmo"), BacklogType.LIFO,
				List.of("Gizmo", "Gadget", "Widget"), BacklogType.BIG_FIRST, List.of("Gizmo", "Widget", "Gadget"), BacklogType.SMALL_FIRST,
				List.of("Gadget", "Widget", "Gizmo"));
		expected.forEach((backlog, products) -> {
			Plant.threeProducts(backlog);
			assertEquals(List.of("Widget", "Gadget", "Gizmo"), schedule("Created").stream().map(row -> row.get(2)).toList());
			assertEquals(products, schedule("ProductionStarted").stream().map(row -> row.get(2)).toList(), backlog.toString());
		});
	}

	@Test
	void nothingIsProducedOutsideTheProductionHours() {
		// 100 widgets at 40 a day: 60 working hours, 8 a day on weekdays from Friday 1 January; then a quarter-day changeover to gadgets
		Plant p = new Plant(40, BacklogType.FIFO);
		p.makes(p.r.widget, 70).makes(p.gadget, 30).r.add(new ChangeoverSetting(p.line, p.r.widget, p.gadget, 0.25, 100, p.r.eur),
				new TimeWindow(p.factory, TimeWindowType.Production, null, LocalTime.of(8, 0), LocalTime.of(16, 0), DayOfWeek.MONDAY,
						DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY)).run();
		assertEquals(LocalDateTime.of(2027, 1, 1, 8, 0), time("Widget", "ProductionStarted"));
		assertEquals(LocalDateTime.of(2027, 1, 12, 12, 0), time("Widget", "ProductionCompleted"));
		// 4 changeover hours that afternoon, 2 the next morning
		assertEquals(LocalDateTime.of(2027, 1, 13, 10, 0), time("Gadget", "ProductionStarted"));
	}

	@Test
	void aProductionOrderIsStampedInProcessWhenItsProductionStarts() {
		// 100 widgets at one a day outlast the run; the gadgets wait behind them
		Plant p = new Plant(1, BacklogType.FIFO);
		Factory factory = factory(p.makes(p.r.widget, 70).makes(p.gadget, 30).r.run());
		XDelay<ProductionOrder> production = factory.productionLineProcessor.production;
		assertEquals(1, production.size());
		assertEquals(ProductionOrderStatus.IN_PROCESS, production.get(0).getStatus());
		assertEquals("Gadget", factory.productionBacklog.orders().get(0).getProduct().getName());
		assertNull(factory.productionBacklog.orders().get(0).getStatus());
	}

	@Test
	void everyProductionCollectorIsInitialisedAndFed() throws IllegalAccessException {
		Factory factory = factory(Plant.threeProducts(BacklogType.FIFO));
		for (Object statistics : List.of(factory.productionStatistics, factory.productionBacklog))
			for (Field field : statistics.getClass().getFields())
				if (field.isAnnotationPresent(ALXStatistics.class)) {
					assertTrue(((StatisticsDataAgent) field.get(statistics)).isEnabled(), field.getName());
					String name = field.getAnnotation(ALXStatistics.class).name().replace("i18n-StatisticsNames_", "");
					assertTrue(value(name, "SiteData", "Factory", "January") > 0, name);
				}
		// gadgets wait 5 days for the widgets, gizmos 8 for both
		assertEquals(13, value("ProductionOrderBacklogTime", "Factory"), 1e-9);
	}
}
