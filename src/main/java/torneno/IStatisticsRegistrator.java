package torneno;

import com.anylogic.engine.TimeUnits;

/**
 * Accepts statistics agents as items or custom tables and reports update frequency.
 */
public interface IStatisticsRegistrator{
	
	public void registerStatisticsItem(IStatisticsAgent statisticsAgent);
	public void registerCustomTable(IStatisticsAgent statisticsAgent);
	public TimeUnits getStatsUpdateFrequency();


}
