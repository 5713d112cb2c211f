/*
 * Checks that costs, tariffs and revenue land in the collectors of the facility that pays or earns
 * them. The scenario chains supplier to DC to customer, with the DC buying widgets at the
 * supplier's sale price of 7 and selling at its own price of 13. Expected figures are derived from
 * the bought and sold quantities, each multiplied by the per-piece cost or the tariff rate. Where
 * possible they are cross-checked against sums over the Shipments result table.
 */
package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torneno.Runs.rows;
import static torneno.Runs.value;

import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.simulation.batch.SaleBatch;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.path.Tariff;
import com.alx.data.simulation.processing.ProcessingDataCost;
import com.alx.data.simulation.processing.Type;
import com.alx.data.simulation.sourcing.SourcingData;

import org.junit.jupiter.api.Test;

import java.util.List;

/**
 * A supplier in Paris, a distribution centre in Reims selling from a sale batch, a customer in Lyon.
 */
class CollectorsTest {

	private final Runs r = new Runs();
	/**
	 * The DC is a field so that the test method and `run()` share the same instance.
	 */
	private final SiteData dc = new SiteData("DC", r.reims, FacilityType.DC, 0, r.pcs);

	private void run() {
		r.paths(r.paris, r.reims, r.lyon).add(dc, new SourcingData(r.customer, r.widget, List.of(dc)),
				new SourcingData(dc, r.widget, List.of(r.supplier)), new InventoryPolicy(dc, r.widget, r.january, 150, 400, 200),
				new DemandData(r.customer, r.widget, r.january, 80, 2, 5), new SaleBatch(dc, r.widget, r.january, 13, r.eur)).run();
	}

	/** The sum of a column of the Shipments table over the rows of the shipper. */
	private static double shipments(Utils.ShipmentData column, String shipper) {
		// Column indexes come from the ordinals of `Utils.ShipmentData`, so the enum order must
		// match the table's column order.
		return rows("Shipments").stream().filter(row -> row.get(Utils.ShipmentData.Shipper.ordinal()).equals(shipper))
				.mapToDouble(row -> (Double) row.get(column.ordinal())).sum();
	}

	@Test
	void processingCostsTariffsAndRevenueReachTheCollectorsOfTheFacilitiesThatPayThem() {
		r.add(new ProcessingDataCost(dc, Type.InShipmProc, r.widget, null, 0.5, r.pcs, r.eur),
				new ProcessingDataCost(dc, Type.OutShipmProc, r.widget, null, 0.25, r.pcs, r.eur),
				new ProcessingDataCost(r.supplier, Type.OutShipmProc, r.widget, null, 0.1, r.pcs, r.eur),
				new Tariff(r.paris, r.reims, r.widget, null, 0.2, r.eur), new Tariff(r.reims, r.lyon, r.widget, null, 0.1, r.eur),
				new SaleBatch(r.supplier, r.widget, null, 7, r.eur));
		run();
		double bought = value("FulfillmentReceivedProducts", "DC", "Widget");
		double sold = value("FulfillmentReceivedProductsByCustomer", "Customer", "Widget");
		// 80 every 2 days gives 16 orders in January, so at least 16 × 80 pieces are sold.
		assertTrue(bought >= 400 && sold >= 16 * 80);
		// The DC's inbound processing is 0.5 per piece, so its cost equals half the pieces the DC
		// received.
		assertEquals(0.5 * bought, value("InboundProcessingCosts", "DC", "Widget"), 1e-6);
		assertEquals(shipments(Utils.ShipmentData.InProcessingCost, "Supplier"), value("InboundProcessingCosts", "DC", "Widget"), 1e-6);
		assertEquals(0.25 * sold, value("OutboundProcessingCosts", "DC", "Widget"), 1e-6);
		assertEquals(0.1 * bought, value("OutboundProcessingCosts", "Supplier", "Widget"), 1e-6);
		// the DC pays the supplier's sale price: 20% of it, 10% of the sale price the customer pays
		assertEquals(7 * bought, value("InventoryPurchases", "DC", "Widget"), 1e-6);
		// The Paris to Reims tariff of 0.2 applies to the purchase price, so 1000 bought pieces
		// would give 0.2 × 7 × 1000 = 1400.
		assertEquals(0.2 * 7 * bought, value("Tariffs", "DC", "Widget", "Supplier"), 1e-6);
		assertEquals(0.1 * 13 * sold, value("Customer_Tariffs", "Customer", "Widget", "DC"), 1e-6);
		assertEquals(shipments(Utils.ShipmentData.Tariff, "DC"), value("Customer_Tariffs", "Customer"), 1e-6);
		// costs add up to TotalCosts where the statistics declare it: the DC's, not the customer's
		assertTrue(value("TotalCosts", "DC") > value("Tariffs", "DC"));
		// The customer's costs are kept in their own statistics but are not summed into
		// `TotalCosts`.
		assertEquals(0, value("TotalCosts", "Customer"));
		assertEquals(13 * sold, value("RevenueFromCustomer", "Customer", "Widget"), 1e-6);
		// The revenue counted at the DC equals what the customer paid it.
		assertEquals(value("Revenue", "DC", "Widget"), value("RevenueFromCustomer", "Customer", "Widget"), 1e-6);
	}
}
