/*
 * Holds one shipment in transit on a path, together with its travel and absolute arrival times and
 * its animator. `SourcePath` orders these objects by arrival time. The animator is attached to and
 * removed from the shipment as an extension.
 */
package torneno;

import com.anylogic.engine.Agent;

import java.io.Serializable;

public class SourcePathAnimationObject implements Serializable{

    private final Shipment shipment;
    /**
     * Absolute model time at which the shipment is due; it is the key for the path's priority
     * queue.
     */
    private final double arrivalTime;
    private final double travelTime;
    private ExtAnimatorOnSourcePath animator;
    
    private static final long serialVersionUID = 1L;
    
    
    
    public SourcePathAnimationObject(Shipment shipment, double travelTime, double arrivalTime) {
        this.shipment = shipment;
        this.travelTime = travelTime;
        this.arrivalTime = arrivalTime;
    }

    public Shipment getShipment() {
        return shipment;
    }

    public double getArrivaltime() {
        return arrivalTime;
    }
    
    public double getTravelTime() {
    	return travelTime;
    }
    
    public void setSpace(Agent agent) {
    	this.shipment.setSpace(agent);
    }
    
    /**
     * Keeps the animator and also attaches it to the shipment, so it can be removed later.
     */
    public void setAnimator(ExtAnimatorOnSourcePath animator) {
    	this.animator = animator;
    	this.shipment.addExt_xjal(animator);

    }
    /**
     * Returns the shipment's removal result; if no animator was ever set, null is passed.
     */
    public boolean clearAnimatorIfExists() {
        return this.shipment.removeExt_xjal(animator);
    }
   

}
