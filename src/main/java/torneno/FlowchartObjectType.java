/*
 * Lists the three kinds of flowchart object. Each helper picks one of them at random using the
 * agent, experiment or Random passed in.
 */
package torneno;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Experiment;
import com.anylogic.engine.Utilities;

import java.util.Random;

public enum FlowchartObjectType {
	
	Order, 
	Shipment,
	ProductionOrder;
	
	public static FlowchartObjectType random(final Agent a) 		{ return a.randomFrom(FlowchartObjectType.class); }
	public static FlowchartObjectType random(final Experiment<?> e) { return e.randomFrom(FlowchartObjectType.class); }
	public static FlowchartObjectType random(final Random r)		{ return Utilities.randomFrom(FlowchartObjectType.class, r); }
}
