// Data-layer stand-in: the common part of every scenario record (the scenario it belongs to and the
// "excluded" flag that the scenario's filterExcluded() reads).
package com.alx.data.basic;

import com.alx.data.scenario.Scenario;

public abstract class Persistable {
	private Scenario scenario;
	private boolean excluded;

	/** The scenario this record was added to (set by the scenario when the record is added). */
	public Scenario getScenario() {
		return scenario;
	}

	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	/** An excluded record stays in the scenario but is dropped by filterExcluded(). */
	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}
}
