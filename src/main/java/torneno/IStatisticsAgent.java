/*
 * Contract for statistics agents: initialised with an ID, container and scenario.
 */
package torneno;

import com.alx.data.scenario.Scenario;
import com.alx.data.statistics.IContainer;
import com.anylogic.engine.Agent;

public interface IStatisticsAgent{

	public void init(String statisticsUID, IContainer container, Scenario scenario);
    public boolean isEnabled();
    public Agent getOwner();
	
}
