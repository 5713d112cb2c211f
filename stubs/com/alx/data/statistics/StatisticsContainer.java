// Data-layer stand-in: the IContainer of a run. addValue adds (to a statistic that is not accumulative: the value
// is the mean of the figures added), setValue replaces; every change is kept with its time (for getValue with a
// time offset), and Detailed statistics also keep each written figure as a sample. Every change of a cost (a money
// statistic other than a revenue) also changes its facility's TotalCosts for the period, where the facility has a
// TotalCosts collector.
package com.alx.data.statistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alx.data.statistics.annotation.CollectingType;
import com.alx.data.statistics.annotation.ValueType;

public class StatisticsContainer implements IContainer {
	private static class Entry {
		double value;
		int count; // figures in the value since it was last set
		final List<double[]> history = new ArrayList<>(); // {time, value after the change}
		final List<double[]> samples = new ArrayList<>(); // {time, figure written}
	}

	private static final String TOTAL_COSTS = "i18n-StatisticsNames_TotalCosts";

	private final Settings settings;
	private final Map<String, Map<List<String>, Entry>> values = new LinkedHashMap<>();
	private final List<CustomTableData> customTables = new ArrayList<>();
	private final Set<List<String>> collectors = new HashSet<>(); // {statistic, facility type, facility}

	public StatisticsContainer(Settings settings) {
		this.settings = settings;
	}

	@Override
	public Settings getSettings() {
		return settings;
	}

	private Entry entry(IStatistics statistics, String[] keys) {
		return values.computeIfAbsent(statistics.getName(), n -> new LinkedHashMap<>())
				.computeIfAbsent(List.of(nonNull(keys)), k -> new Entry());
	}

	private static String[] nonNull(String[] keys) {
		String[] k = keys.clone();
		for (int i = 0; i < k.length; i++)
			if (k[i] == null)
				k[i] = "";
		return k;
	}

	private void record(IStatistics statistics, double time, double v, String[] keys, boolean add) {
		Entry e = entry(statistics, keys);
		double before = e.value;
		e.count = add ? e.count + 1 : 1;
		e.value = !add ? v : statistics.isAccumulative() ? e.value + v : e.value + (v - e.value) / e.count;
		e.history.add(new double[] { time, e.value });
		if (statistics.getCollectingType() == CollectingType.Detailed)
			e.samples.add(new double[] { time, v });
		StatisticsConfiguration total = settings.getConfiguration(TOTAL_COSTS);
		if (statistics.getValueType() == ValueType.Money && !statistics.getName().equals(TOTAL_COSTS)
				&& !statistics.getName().contains("Revenue") && total != null && total.isCollected()
				&& collectors.contains(Arrays.asList(TOTAL_COSTS, keys[0], keys[1])))
			addValue(total.getStatistics(), time, e.value - before, keys[0], keys[1], keys[keys.length - 1]);
	}

	@Override
	public void addValue(IStatistics statistics, double time, double v, String... keys) {
		record(statistics, time, v, keys, true);
	}

	@Override
	public void setValue(IStatistics statistics, double time, double v, String... keys) {
		record(statistics, time, v, keys, false);
	}

	private Entry find(IStatistics statistics, String[] keys) {
		Map<List<String>, Entry> m = statistics == null ? null : values.get(statistics.getName());
		return m == null ? null : m.get(List.of(nonNull(keys)));
	}

	@Override
	public double getValue(IStatistics statistics, String... keys) {
		Entry e = find(statistics, keys);
		return e == null ? 0 : e.value;
	}

	@Override
	public double getValue(int timeOffset, IStatistics statistics, String... keys) {
		Entry e = find(statistics, keys);
		if (e == null || e.history.isEmpty())
			return 0;
		double at = e.history.get(e.history.size() - 1)[0] - timeOffset;
		double result = 0;
		for (double[] h : e.history)
			if (h[0] <= at)
				result = h[1];
		return result;
	}

	@Override
	public void addCustomTable(CustomTableData table) {
		customTables.add(table);
	}

	@Override
	public void addCollector(String statistics, String facilityType, String facility) {
		collectors.add(Arrays.asList(statistics, facilityType, facility));
	}

	@Override
	public double getTimeShift() {
		// runs start at the first moment of a day (the periods and the start date are whole days)
		return 0;
	}

	@Override
	public List<IStatistics> getStatistics() {
		List<IStatistics> result = new ArrayList<>();
		for (StatisticsConfiguration c : settings.getStatisticsConfigurations())
			if (values.containsKey(c.getStatistics().getName()))
				result.add(c.getStatistics());
		return result;
	}

	@Override
	public Map<List<String>, Double> getValues(IStatistics statistics) {
		Map<List<String>, Double> result = new LinkedHashMap<>();
		Map<List<String>, Entry> m = values.get(statistics.getName());
		if (m != null)
			m.forEach((k, e) -> result.put(k, e.value));
		return result;
	}

	@Override
	public List<double[]> getSamples(IStatistics statistics, String... keys) {
		Entry e = find(statistics, keys);
		if (e == null)
			return Collections.emptyList();
		List<double[]> result = new ArrayList<>();
		e.samples.forEach(s -> result.add(Arrays.copyOf(s, 2)));
		return result;
	}

	@Override
	public List<CustomTableData> getCustomTables() {
		return Collections.unmodifiableList(customTables);
	}
}
