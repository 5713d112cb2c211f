package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static torneno.Runs.rows;
import static torneno.Runs.value;

import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.production.BOM;
import com.alx.data.initial_state.InitialStateDateType;
import com.alx.data.initial_state.InitialStateEntry;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.model.OrderStatus;
import com.alx.data.simulation.model.ProductionOrderStatus;
import com.alx.data.simulation.production.ProductionLine;
import com.alx.data.simulation.production.ProductionPolicy;

import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Work in progress at the start: production orders on a factory's lines in Reims, an order reserved
 * at a DC in Lille for the customer in Lyon.
 */
class InitialStateTest {

	@Test
	void workInProgressAtTheStartEntersItsBlockWithItsDate() {
		Runs r = new Runs();
		SiteData factory = new SiteData("Factory", r.reims, FacilityType.FACTORY, 0, null);
		SiteData dc = new SiteData("DC", r.lille, FacilityType.DC, 0, null);
		BOM bom = new BOM();
		LocalDateTime start = LocalDateTime.of(2027, 1, 1, 0, 0);
		// three lines at 20 a day: 100 widgets take 5 days; the DC holds 50 widgets, 30 of them reserved
		Main root = r.paths(r.reims, r.lille, r.lyon).add(factory, dc, bom, new ProductionLine(factory, "Line", 3, 20),
				new InventoryPolicy(factory, r.widget, null, -1, 0, 0), new ProductionPolicy(factory, r.widget, null, bom, 0),
				new InventoryPolicy(dc, r.widget, null, -1, 0, 50),
				new InitialStateEntry(factory, r.widget, 100, null, ProductionOrderStatus.IN_PROCESS, InitialStateDateType.START, start),
				new InitialStateEntry(factory, r.widget, 100, null, ProductionOrderStatus.IN_PROCESS, InitialStateDateType.START, start.minusHours(6)),
				new InitialStateEntry(factory, r.widget, 100, null, ProductionOrderStatus.IN_PROCESS, InitialStateDateType.END, start.plusHours(60)),
				new InitialStateEntry(dc, r.widget, 30, r.customer, OrderStatus.Reserved, InitialStateDateType.START, start)).run();
		// started at the start: 6 January; 6 hours before: 6 hours sooner; given its end: at that end
		assertEquals(List.of(start.plusHours(60), start.plusDays(5).minusHours(6), start.plusDays(5)),
				rows("ProductionOrdersScheduleTable").stream().filter(row -> row.get(6).equals("i18n-ProductionOrderActions_ProductionCompleted"))
						.map(row -> row.get(5)).sorted().toList());
		assertEquals(300, value("Produced", "Factory", "Widget"));
		// the reserved order ships at the start and reaches the customer; the DC's stock counts it once
		assertEquals(start, rows("OrdersTable").stream().filter(row -> row.get(3).toString().startsWith("i18n-OrderActions_Sent"))
				.findFirst().orElseThrow().get(4));
		assertEquals(30, value("FulfillmentReceivedProductsByCustomer", "Customer", "Widget"));
		assertEquals(30 * 10, value("RevenueFromCustomer", "Customer", "Widget"), 1e-9);
		DC site = (DC) root.facilities.stream().filter(f -> f instanceof DC d && d.data == dc).findFirst().orElseThrow();
		assertEquals(List.of(20.0, 20.0), List.of(site.inventories.getOnHandInventory(r.widget), site.inventories.getAvailableInventory(r.widget)));
		// handed over once the first period has begun
		assertEquals(0, value("AvailableInventoryItems", "DC", "No period"));
	}
}
