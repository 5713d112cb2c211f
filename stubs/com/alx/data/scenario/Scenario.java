// Data-layer stand-in: the records of one scenario, built in code (what the host application would load from its
// database): products, facilities, locations, periods, units, demand, policies, paths, costs, ... Records are
// kept in the order they were added; getPersistables gives those of one type, filterExcluded() drops the ones
// marked excluded.
package com.alx.data.scenario;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.FacilityCO2;
import com.alx.data.basic.units.ScenarioUnitConverter;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.simulation.processing.ProcessingDataCO2;

public class Scenario {
	/** Records of one type; filterExcluded() gives those not marked excluded. */
	public static class PersistableList<T> extends ArrayList<T> {
		private static final long serialVersionUID = 1L;

		PersistableList(Collection<T> records) {
			super(records);
		}

		public List<T> filterExcluded() {
			List<T> result = new ArrayList<>();
			for (T t : this)
				if (!(t instanceof Persistable p && p.isExcluded()))
					result.add(t);
			return result;
		}
	}

	private final List<Object> records = new ArrayList<>();
	private final ScenarioUnitConverter unitConverter = new ScenarioUnitConverter();

	/** Adds records to the scenario (each Persistable learns its scenario); returns this scenario. */
	public Scenario add(Object... newRecords) {
		for (Object r : newRecords) {
			if (r instanceof Persistable p)
				p.setScenario(this);
			records.add(r);
		}
		return this;
	}

	/**
	 * The records of the type (and its subtypes), excluded ones included. A scenario built in code has no parent
	 * scenario, so includeParent changes nothing.
	 */
	public <T> PersistableList<T> getPersistables(boolean includeParent, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Object r : records)
			if (type.isInstance(r))
				result.add(type.cast(r));
		return new PersistableList<>(result);
	}

	public <T> List<T> getPersistablesInclParentFilterExcluded(Class<T> type) {
		return getPersistables(true, type).filterExcluded();
	}

	public List<TimePeriod> getPeriods() {
		return getPersistables(true, TimePeriod.class).filterExcluded();
	}

	public List<ProcessingDataCO2> getProcessingDataCO2() {
		return getPersistables(true, ProcessingDataCO2.class).filterExcluded();
	}

	public List<FacilityCO2> getFacilityCO2() {
		return getPersistables(true, FacilityCO2.class).filterExcluded();
	}

	public ScenarioUnitConverter getUnitConverter() {
		return unitConverter;
	}
}
