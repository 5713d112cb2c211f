// Data-layer stand-in: the statistics settings of a run: one configuration (statistic, unit, collected flag) per
// statistic named by the ALXStatistics / CustomTable annotations of the given collector-holding classes, and the
// units statistics are kept in. For each kind of value the unit is the first matching MeasurementUnit record of
// the scenario (Money: Currency; Time: Time; Distance: Distance; CO2: Mass; Products: Item, Volume or Mass).
// Counts, ratios and tables have no unit (null).
package com.alx.data.statistics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.basic.units.MeasurementUnitType;
import com.alx.data.scenario.Scenario;
import com.alx.data.statistics.annotation.ALXStatistics;
import com.alx.data.statistics.annotation.CustomTable;
import com.alx.data.statistics.annotation.ValueType;

public class Settings {
	private final Map<String, StatisticsConfiguration> configurations = new LinkedHashMap<>();
	private final MeasurementUnit timeUnit;
	private final MeasurementUnit financesUnit;
	private final MeasurementUnit productUnit;
	private final MeasurementUnit distanceUnit;
	private final MeasurementUnit co2Unit;

	public Settings(Scenario scenario, Class<?>... statisticsClasses) {
		List<MeasurementUnit> units = scenario.getPersistables(true, MeasurementUnit.class);
		timeUnit = firstUnit(units, MeasurementUnitType.Time);
		financesUnit = firstUnit(units, MeasurementUnitType.Currency);
		productUnit = firstUnit(units, MeasurementUnitType.Item, MeasurementUnitType.Volume, MeasurementUnitType.Mass);
		distanceUnit = firstUnit(units, MeasurementUnitType.Distance);
		co2Unit = firstUnit(units, MeasurementUnitType.Mass);
		for (Class<?> c : statisticsClasses) {
			for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					ALXStatistics s = f.getAnnotation(ALXStatistics.class);
					if (s != null)
						add(new StatisticsDefinition(s));
					CustomTable t = f.getAnnotation(CustomTable.class);
					if (t != null)
						add(new StatisticsDefinition(t));
				}
			}
		}
	}

	private void add(IStatistics statistics) {
		// a statistic named in several classes (e.g. sites and suppliers) is one statistic
		configurations.putIfAbsent(statistics.getName(),
				new StatisticsConfiguration(statistics, unitOf(statistics.getValueType())));
	}

	private MeasurementUnit unitOf(ValueType type) {
		return switch (type) {
			case Money -> financesUnit;
			case Time -> timeUnit;
			case Distance -> distanceUnit;
			case CO2 -> co2Unit;
			case Products -> productUnit;
			default -> null;
		};
	}

	private static MeasurementUnit firstUnit(List<MeasurementUnit> units, MeasurementUnitType... types) {
		for (MeasurementUnit u : units)
			for (MeasurementUnitType t : types)
				if (u.getUnitType() == t)
					return u;
		return null;
	}

	public List<StatisticsConfiguration> getStatisticsConfigurations() {
		return new ArrayList<>(configurations.values());
	}

	/** The configuration of the statistic with this name, or null. */
	public StatisticsConfiguration getConfiguration(String name) {
		return configurations.get(name);
	}

	public MeasurementUnit getUnit(IStatistics statistics) {
		StatisticsConfiguration c = statistics == null ? null : configurations.get(statistics.getName());
		return c == null ? null : c.getUnit();
	}

	public boolean isCollectable(IStatistics statistics) {
		StatisticsConfiguration c = statistics == null ? null : configurations.get(statistics.getName());
		return c != null && c.isCollected();
	}

	public MeasurementUnit getTimeUnit() {
		return timeUnit;
	}

	public MeasurementUnit getFinancesUnit() {
		return financesUnit;
	}

	public MeasurementUnit getProductUnit() {
		return productUnit;
	}
}
