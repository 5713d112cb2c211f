package torneno;

import com.anylogic.engine.Agent;

/**
 * Factory block that produces backlog orders on the production lines; StatisticsDataAgent,
 * TimeWindowProcessing and XDelay look it up as their owner.
 */
public class ProductionLineProcessor extends Agent {

}
