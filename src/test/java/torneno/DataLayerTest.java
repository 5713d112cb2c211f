package torneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torneno.Runs.rows;
import static torneno.Runs.samples;
import static torneno.Runs.value;

import com.alx.data.basic.demand.DemandData;
import com.alx.data.basic.facility.FacilityCO2;
import com.alx.data.basic.facility.FacilityExpense;
import com.alx.data.basic.facility.FacilityExpenseType;
import com.alx.data.basic.facility.FacilityType;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.production.BOM;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.simulation.batch.CalculationType;
import com.alx.data.simulation.batch.ProductionBatch;
import com.alx.data.simulation.batch.SaleBatch;
import com.alx.data.simulation.inventory.InventoryPolicy;
import com.alx.data.simulation.inventory.InventoryPolicyBasis;
import com.alx.data.simulation.processing.ProcessingDataCO2;
import com.alx.data.simulation.processing.Type;
import com.alx.data.simulation.production.ProductionLine;
import com.alx.data.simulation.production.ProductionPolicy;
import com.alx.data.simulation.sourcing.SourcingData;
import com.alx.data.statistics.IContainer;
import com.alx.data.statistics.StatisticsConfiguration;
import com.alx.data.statistics.annotation.ValueType;

import org.junit.jupiter.api.Test;

import java.util.List;

/**
 * Figures and records of the data layer: a factory in Reims making widgets for the customer in Lyon.
 */
class DataLayerTest {

	/** The factory makes widgets (50 a batch, 20 a day) up to 70 when out, for 40 wanted every 10 days; its records in January or with no period. */
	private static Runs factory(boolean noPeriod) {
		Runs r = new Runs();
		TimePeriod period = noPeriod ? null : r.january;
		SiteData factory = new SiteData("Factory", r.reims, FacilityType.FACTORY, 0, null);
		BOM bom = new BOM();
		return r.paths(r.reims, r.lyon).add(factory, bom, new ProductionLine(factory, "Line", 1, 20),
				new SourcingData(r.customer, r.widget, List.of(factory)), new InventoryPolicy(factory, r.widget, period, 0, 70, 0),
				new ProductionPolicy(factory, r.widget, period, bom, 0.5),
				new ProductionBatch(factory, r.widget, period, CalculationType.Exact, 50, 0, true),
				new DemandData(r.customer, r.widget, period, 40, 10, 5));
	}

	@Test
	void aFigureThatIsNotAccumulativeIsTheMeanOfItsSamples() {
		factory(false).run();
		String[] key = { "Customer", "Widget", "Factory", "January" };
		List<double[]> leadTimes = samples("LeadTime", key);
		assertEquals(4, leadTimes.size());
		double mean = leadTimes.stream().mapToDouble(s -> s[1]).average().orElseThrow();
		assertEquals(mean, value("LeadTime", key), 1e-9);
	}

	@Test
	void totalCostsAreAllTheFacilitysCostsOfThePeriod() {
		factory(false).run();
		IContainer container = ALX.getStatisticsContainer();
		double costs = 0;
		for (StatisticsConfiguration c : container.getSettings().getStatisticsConfigurations())
			if (c.getStatistics().getValueType() == ValueType.Money && !c.getStatistics().getName().matches(".*(Revenue|TotalCosts).*"))
				costs += container.getValues(c.getStatistics()).entrySet().stream()
						.filter(e -> e.getKey().get(1).equals("Factory") && e.getKey().contains("January")).mapToDouble(e -> e.getValue()).sum();
		assertTrue(value("ProductionCosts", "Factory", "January") > 0);
		assertTrue(value("TransportationCosts", "Factory", "January") > 0);
		assertEquals(costs, value("TotalCosts", "Factory", "January"), 1e-6);
	}

	@Test
	void runningCostsAreChargedForTheTimeElapsed() {
		Runs r = factory(false);
		r.add(new FacilityExpense(r.scenario.getPersistables(true, SiteData.class).get(0), FacilityExpenseType.FACILITY_RUNNING_COST, null, 100,
				r.eur, r.day)).run();
		assertEquals(3100, value("FacilityCosts", "Factory", "January"), 1e-3);
		assertEquals(2800, value("FacilityCosts", "Factory", "February"), 1e-3);
	}

	@Test
	void recordsWithNoPeriodStandForAllPeriods() {
		Runs r = factory(true);
		SiteData factory = r.scenario.getPersistables(true, SiteData.class).get(0);
		InventoryPolicy periodic = r.scenario.getPersistables(true, InventoryPolicy.class).get(0);
		periodic.setPeriodic(7);
		r.add(new SaleBatch(factory, r.widget, null, 12, r.eur),
				new FacilityCO2(factory, FacilityExpenseType.CO2_FROM_FACILITY_FROM_OTHER_CAUSE, null, 1, r.day),
				new FacilityCO2(r.supplier, FacilityExpenseType.CO2_FROM_FACILITY_FROM_OTHER_CAUSE, null, 1, r.day),
				new ProcessingDataCO2(factory, Type.InShipmProc, r.widget, null, 2, r.pcs),
				new ProcessingDataCO2(r.supplier, Type.InShipmProc, r.widget, null, 2, r.pcs)).run();
		// demand, the periodic policy, the batches and the sale price hold in February too
		assertEquals(2, value("DemandGeneratedOrdersByCustomer", "Customer", "February"));
		assertTrue(value("Produced", "Factory", "Widget", "February") > 0);
		assertEquals(0, value("Produced", "Factory", "Widget", "February") % 50);
		assertEquals(12 * value("FulfillmentShippedProducts", "Factory", "February"), value("Revenue", "Factory", "February"), 1e-9);
		assertEquals(28, value("CO2_from_Other_Cause", "Factory", "February"), 1e-9);
		for (String facility : List.of("Factory", "Supplier"))
			assertEquals(2, value("PROCESSING_CO2_INPUT_STATS", facility, "Widget", "February"), 1e-9);
	}

	@Test
	void aPolicyInDaysOfSupplyOrdersTheDaysTimesTheAverageDailySupply() {
		Runs r = new Runs();
		SiteData dc = new SiteData("DC", r.reims, FacilityType.DC, 0, null);
		// 20 wanted every other day, 100 in stock at first; from 2 days left, order up to 5 days, the supply averaged over 7 days
		InventoryPolicy policy = new InventoryPolicy(dc, r.widget, null, 2, 5, 100);
		policy.setBasis(InventoryPolicyBasis.DaysOfSupply);
		policy.setTimeWindowDays(7);
		r.paths(r.paris, r.reims, r.lyon).add(dc, policy, new SourcingData(r.customer, r.widget, List.of(dc)),
				new SourcingData(dc, r.widget, List.of(r.supplier)), new DemandData(r.customer, r.widget, r.january, 20, 2, 5)).run();
		List<List<Object>> ordered = rows("OrdersTable", "i18n-OrderActions_Created", "DC");
		// on 7 January, 20 left after 80 went out in 7 days: 1.75 days left, 5 days of 80 / 7 a day less the 20
		assertEquals("2027-01-07", ordered.get(0).get(4).toString().substring(0, 10));
		assertEquals(5 * 80 / 7.0 - 20, (double) ordered.get(0).get(6), 1e-9);
	}
}
