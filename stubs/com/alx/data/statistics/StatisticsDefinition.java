// Data-layer stand-in: the IStatistics read from an ALXStatistics or CustomTable annotation on a collector field.
package com.alx.data.statistics;

import com.alx.data.statistics.annotation.ALXStatistics;
import com.alx.data.statistics.annotation.CollectingType;
import com.alx.data.statistics.annotation.CustomTable;
import com.alx.data.statistics.annotation.ValueType;

/**
 * Turns an ALXStatistics or CustomTable annotation into an IStatistics whose key list always
 * starts FACILITY_TYPE, FACILITY; CustomTable ones are always Simple and accumulative.
 */
public class StatisticsDefinition implements IStatistics {
	private final String name;
	private final StatisticsKeys[] keys;
	private final ValueType valueType;
	private final CollectingType collectingType;
	private final boolean accumulative;

	public StatisticsDefinition(ALXStatistics a) {
		this.name = a.name();
		this.keys = new StatisticsKeys[a.keys().length + 2];
		this.keys[0] = StatisticsKeys.FACILITY_TYPE;
		this.keys[1] = StatisticsKeys.FACILITY;
		System.arraycopy(a.keys(), 0, this.keys, 2, a.keys().length);
		this.valueType = a.valueType();
		this.collectingType = a.collectingType();
		this.accumulative = a.isAccumulative();
	}

	public StatisticsDefinition(CustomTable a) {
		this.name = a.name();
		this.keys = new StatisticsKeys[] { StatisticsKeys.FACILITY_TYPE, StatisticsKeys.FACILITY };
		this.valueType = a.valueType();
		this.collectingType = CollectingType.Simple;
		this.accumulative = true;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public StatisticsKeys[] getStatisticsKeys() {
		return keys.clone();
	}

	@Override
	public ValueType getValueType() {
		return valueType;
	}

	@Override
	public CollectingType getCollectingType() {
		return collectingType;
	}

	@Override
	public boolean isAccumulative() {
		return accumulative;
	}

	@Override
	public String toString() {
		return name;
	}
}
