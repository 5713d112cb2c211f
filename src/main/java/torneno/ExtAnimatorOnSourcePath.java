package torneno;

import com.anylogic.engine.Position;
import com.anylogic.engine.markup.GISRoute;

/**
 * Animator that moves a shipment along a GIS route, placing it by how much time is left until
 * arrival, while every other GIS call goes to the wrapped extension.
 */
public class ExtAnimatorOnSourcePath extends ExtOverriddenGIS {
	private static final long serialVersionUID = -604842059724848133L;

	final GISRoute sourcePathRoute;

	final double sourcePathMovementSpeed;
	final double arrivalTime;
	
	double lastUpdateTime;
	Position tmpPos;
	
	public ExtAnimatorOnSourcePath(SourcePathAnimationObject agent, GISRoute sourcePathRoute) {
		super(agent.getShipment());
		
		// Put the animation object into the space of the route and register this animator on it
		agent.setSpace(sourcePathRoute.getSpace());		
		agent.setAnimator(this);

		this.sourcePathRoute = sourcePathRoute;
		lastUpdateTime = Double.NaN;
		// Constant speed so the object covers the full route in the travel time; a zero travel
		// time gives an infinite speed.
		this.sourcePathMovementSpeed = sourcePathRoute.length() / agent.getTravelTime();
		arrivalTime = agent.getArrivaltime();
	}

	/*
	 * ensureUpdated() evaluates the current position of the animated object on the route
	 * (at most once per model time) and applies it to the shipment.
	 * getLat(), getLon() and getAnimationPosition() call it before delegating.
	 */
	private final void ensureUpdated() {
		if(sourcePathRoute==null) return;
		
		// Check if we already did updates now
		Shipment agent = (Shipment) getAgent();
		final double time = agent.time();
		// Several getters run each frame, so this runs the route lookup once per model time; NaN
		// never equals a time, so the first call always updates.
		if(time==lastUpdateTime)
			return;
		lastUpdateTime = time;
		
		// And now update the position
		final double routeLength = sourcePathRoute.length();
		// traveledBefore is really the distance still to go before arrival; at arrivalTime it is 0
		// and the point sits at the route end, and before departure it equals the whole length.
		// (No time left: 0, also for a zero travel time, whose speed is infinite.)
		final double traveledBefore = time >= arrivalTime ? 0 : sourcePathMovementSpeed * (arrivalTime - time);

		// tmpPos is passed back in so the route can reuse it instead of allocating a new Position
		// on each update.
		tmpPos = sourcePathRoute.getPosition(routeLength - traveledBefore, routeLength, tmpPos);
		
		agent.setXYZ(tmpPos);
		
		// Use rotation of the object?
		if(agent.isAutomaticHorizontalRotation())
			agent.setRotation(tmpPos.rotation);
	}

	@Override
	public double getLat() {
		ensureUpdated();
		return super.getLat();
	}
	
	@Override
	public double getLon() {
		ensureUpdated();
		return super.getLon();
	}

	@Override
	public Position getAnimationPosition(Position p) {
		ensureUpdated();
		return super.getAnimationPosition(p);
	}
}
