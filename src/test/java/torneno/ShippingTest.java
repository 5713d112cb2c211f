package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static torneno.Runs.rows;
import static torneno.Runs.value;

import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.simulation.fleet.VehicleRestriction;
import com.alx.data.simulation.path.PathData;
import com.alx.data.simulation.sourcing.SourcingData;

import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Which waiting orders a ship-on-arrival policy takes, and where a shipment ends.
 */
class ShippingTest {

	/** A second customer, in Lille; both customers source the widget from the supplier in Paris. */
	private static CustomerData north(Runs r) {
		CustomerData north = new CustomerData("North", r.lille);
		r.add(north, new SourcingData(r.customer, r.widget, List.of(r.supplier)), new SourcingData(north, r.widget, List.of(r.supplier)));
		return north;
	}

	@Test
	void eachPolicyTakesOnlyTheOrdersItsVehicleTypeCanRouteThereAndBack() {
		Runs r = new Runs();
		CustomerData north = north(r);
		VehicleType van = new VehicleType("Van", 50, r.pcs, 80);
		// trucks to Lyon with no way back, and to Lille and back; vans to Lyon and back; both fleets return
		r.add(van, new PathData(r.paris, r.lyon, r.truck, 1, 0.5, r.km, r.eur),
				new PathData(r.paris, r.lille, r.truck, 1, 0.5, r.km, r.eur), new PathData(r.lille, r.paris, r.truck, 1, 0.5, r.km, r.eur),
				new PathData(r.paris, r.lyon, van, 1, 0.5, r.km, r.eur), new PathData(r.lyon, r.paris, van, 1, 0.5, r.km, r.eur),
				new VehicleRestriction(r.supplier, van, 0, 10, r.eur, r.day), new VehicleRestriction(r.supplier, r.truck, 0, 10, r.eur, r.day),
				new DemandData(r.customer, r.widget, r.january, 10, 10, 5), new DemandData(north, r.widget, r.january, 10, 10, 5)).run();
		assertEquals(4, value("FulfillmentReceivedOrdersByCustomer", "Customer"));
		assertEquals(4, value("FulfillmentReceivedOrdersByCustomer", "North"));
		// departures from the supplier: by van to Lyon, by truck to Lille
		List<List<Object>> departures = rows("ShipmentsSchedule", "i18n-ShipmentActions_Departure").stream().filter(row -> row.get(5).equals("Supplier")).toList();
		assertEquals(8, departures.size());
		for (List<Object> row : departures)
			assertEquals(row.get(6).equals("Customer") ? "Van" : "Truck", row.get(2));
	}

	@Test
	void anOrderTheFleetCanCarryHoldsBackTheOrdersBehindItOneBiggerThanTheFleetDoesNot() {
		Runs r = new Runs();
		CustomerData north = north(r);
		VehicleType van = new VehicleType("Van", 50, r.pcs, 80);
		for (var from : List.of(r.paris, r.lyon, r.lille))
			for (var to : List.of(r.paris, r.lyon, r.lille))
				if (from != to)
					r.add(new PathData(from, to, van, 1, 0.5, r.km, r.eur));
		// 230 pieces need 5 of the 2 vans, 100 need both
		r.add(van, new VehicleRestriction(r.supplier, van, 2, 10, r.eur, r.day), new DemandData(r.customer, r.widget, r.january, 230, 100, 5),
				new DemandData(r.customer, r.widget, r.january, 100, 3, 5), new DemandData(north, r.widget, r.january, 10, 0.05, 5)).run();
		// every 100 arrives in January, behind the orders ahead of it; the 230 holds back none of North's
		assertEquals(11, value("FulfillmentReceivedOrdersByCustomer", "Customer", "January"));
		assertEquals(620, value("FulfillmentReceivedOrdersByCustomer", "North"));
	}

	@Test
	void ordersForStopsWithNoPathBetweenThemLeaveAtOnceOnRoutesOfTheirOwn() {
		Runs r = new Runs();
		CustomerData north = north(r);
		// hired trucks to Lyon and to Lille, none between them
		r.add(new PathData(r.paris, r.lyon, r.truck, 1, 0.5, r.km, r.eur), new PathData(r.paris, r.lille, r.truck, 1, 0.5, r.km, r.eur),
				new DemandData(r.customer, r.widget, r.january, 10, 10, 5), new DemandData(north, r.widget, r.january, 10, 10, 5)).run();
		assertEquals(4, value("FulfillmentReceivedOrdersByCustomer", "Customer"));
		assertEquals(4, value("FulfillmentReceivedOrdersByCustomer", "North"));
		// both leave at the start
		assertEquals(2, rows("ShipmentsSchedule", "i18n-ShipmentActions_Departure", LocalDateTime.of(2027, 1, 1, 0, 0)).size());
	}

	@Test
	void aShipmentOfHiredVehiclesEndsAtItsLastStop() {
		Runs r = new Runs();
		CustomerData north = north(r);
		// no fleet record: hired trucks that do not come back; one shipment for both customers
		r.paths(r.paris, r.lyon, r.lille).add(new DemandData(r.customer, r.widget, r.january, 10, 100, 5),
				new DemandData(north, r.widget, r.january, 10, 100, 5)).run();
		assertEquals(1, rows("Shipments").size());
		assertEquals(2, rows("ShipmentsSchedule", "i18n-ShipmentActions_Departure").size());
		double legs = Runs.distanceKM(48.8566, 2.3522, 45.7640, 4.8357) + Runs.distanceKM(45.7640, 4.8357, 50.6292, 3.0573);
		assertEquals(legs, value("TravelledDistance", "Supplier", "Truck"), 1e-6);
	}
}
