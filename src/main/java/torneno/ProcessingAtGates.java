package torneno;

import com.anylogic.engine.Agent;

/**
 * Site block that loads and unloads shipment vehicles at the site's gates; DetachVehicles,
 * PickupVehicles and StatisticsDataAgent look it up as their owner.
 */
public class ProcessingAtGates extends Agent {

}
