// Data-layer stand-in: the statistics results of a run: a value per statistic and key list, the samples of Detailed
// statistics, and the custom tables.
package com.alx.data.statistics;

import java.util.List;
import java.util.Map;

public interface IContainer {
	Settings getSettings();

	/** Adds v to the value stored under the keys (recorded at model time {@code time}). */
	void addValue(IStatistics statistics, double time, double v, String... keys);

	/** Replaces the value stored under the keys. */
	void setValue(IStatistics statistics, double time, double v, String... keys);

	/** The value stored under the keys (0 if none). */
	double getValue(IStatistics statistics, String... keys);

	/** The value stored under the keys as it stood timeOffset days before its latest change (0 if none then). */
	double getValue(int timeOffset, IStatistics statistics, String... keys);

	void addCustomTable(CustomTableData table);

	/** A collector of the statistic is set up for the facility of these type and name keys. */
	void addCollector(String statistics, String facilityType, String facility);

	/** The part of the first day that lies before the run's start (0: the run starts at midnight). */
	double getTimeShift();

	// reading the results

	/** The statistics that hold values, in the settings' order. */
	List<IStatistics> getStatistics();

	/** Every key list of the statistic with its value, in the order they were first written. */
	Map<List<String>, Double> getValues(IStatistics statistics);

	/** The samples {time, value} of a Detailed statistic under the keys, in the order they were written. */
	List<double[]> getSamples(IStatistics statistics, String... keys);

	List<CustomTableData> getCustomTables();
}
