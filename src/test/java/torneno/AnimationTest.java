/*
 * Runs a one-supplier, one-customer scenario with animation on and checks that a shipment's GIS
 * position follows its route in proportion to elapsed travel time. Two events are scheduled before
 * the run, at half and at full travel time, and each records the shipment's latitude and
 * longitude. The halfway point must lie within 0.5 km of half the distance from each end. The
 * arrival point must lie within 0.01 km of Lyon.
 */
package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alx.data.basic.demand.DemandData;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.fleet.VehicleRestriction;
import com.alx.data.simulation.sourcing.SourcingData;
import com.anylogic.engine.DynamicEvent;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtAgentGIS;

import org.junit.jupiter.api.Test;

import java.util.List;

/**
 * With animation on, a shipment moves along the route of its path.
 */
class AnimationTest {

	@Test
	void aTravellingShipmentIsOnItsRouteInProportionToItsTravelTime() {
		Runs r = new Runs();
		r.paths(r.paris, r.lyon).add(new SourcingData(r.customer, r.widget, List.of(r.supplier)),
				new VehicleRestriction(r.supplier, r.truck, 1, 70, r.eur, r.day), new DemandData(r.customer, r.widget, r.january, 10, 100, 5));
		// `start` is used instead of `run` so that the events can be scheduled before the engine
		// runs.
		Engine engine = Simulation.start(r.scenario, true);
		double distance = Runs.distanceKM(48.8566, 2.3522, 45.7640, 4.8357);
		// Kilometres divided by 60 km per hour and then by 24 hours per day gives the travel time
		// in days.
		double travel = distance / 60 / 24;
		double[][] positions = new double[2][];
		for (int i = 0; i < 2; i++) {
			// The lambda needs an effectively final copy of the loop index.
			int at = i;
			// halfway, and at the arrival (before the arrival event, scheduled later, runs)
			new DynamicEvent(engine.getRoot(), travel * (i + 1) / 2, true) {
				@Override
				public void execute() {
					// One order every 100 days yields a single shipment in the run, so the first
					// tracked shipment is the one travelling.
					ExtAgentGIS shipment = ((Shipment) ALX.states().getShipmentStates().keySet().iterator().next()).ext(ExtAgentGIS.class);
					positions[at] = new double[] { shipment.getLat(), shipment.getLon() };
				}
			};
		}
		engine.run();
		assertEquals(distance / 2, Runs.distanceKM(48.8566, 2.3522, positions[0][0], positions[0][1]), 0.5);
		assertEquals(distance / 2, Runs.distanceKM(positions[0][0], positions[0][1], 45.7640, 4.8357), 0.5);
		assertEquals(0, Runs.distanceKM(positions[1][0], positions[1][1], 45.7640, 4.8357), 0.01);
	}
}
