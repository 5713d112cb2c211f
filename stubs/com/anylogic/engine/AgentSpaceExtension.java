/*
 * Engine stand-in: the GIS place every agent has. Positions are degrees (x = longitude,
 * y = latitude), distances metres along the great circle (or by the route provider when one is
 * set), speeds metres per second. A movement goes in a straight line at the speed (or in the
 * given time); the position in between is interpolated from the model time, and the arrival is an
 * event that calls the arrival callback. Connections and messages link agents. Nothing is drawn.
 */
package com.anylogic.engine;

import com.anylogic.engine.markup.GISRoute;
import com.anylogic.engine.markup.INetwork;
import com.anylogic.engine.markup.INode;
import com.anylogic.engine.markup.Level;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an agent's GIS place, movement, connections and received messages; Agent builds it on
 * first need and reaches it through ext(ExtAgentGIS.class). A move records its start and target
 * and schedules one arrival event on the engine. Every position read calls updatePosition, which
 * interpolates linearly in degrees by elapsed model time. Stop and any new move cancel the pending
 * arrival. Distances are great-circle metres from GISRoute.distanceKM, and travel time divides
 * that distance by the speed in metres per second and then by 86,400 seconds per day.
 */
class AgentSpaceExtension extends AgentExtensionImpl implements ExtAgentGIS {

	private static final long serialVersionUID = 1L;
	private static final double SECONDS_PER_DAY = 86_400.0;

	private Agent space;
	private double spaceWidth, spaceHeight, spaceZHeight;
	private double x, y, z, rotation;
	private boolean automaticRotation = true;
	private double speed = 10; // m/s
	// current movement
	private boolean moving;
	private double fromX, fromY, startTime, targetX, targetY, arrivalTime;
	private Engine.Scheduled arrival;
	private ArrivalCallback arrivalCallback;
	private final List<Agent> connections = new ArrayList<>();
	private final List<Object> received = new ArrayList<>();
	private Level level;
	private INetwork network;
	private INode node;
	private IRouteProvider routeProvider;

	AgentSpaceExtension(Agent agent) {
		super(agent);
	}

	// ------------------------------------------------------------ used by Agent

	void setXYZ(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	void setRotation(double rotation) {
		this.rotation = rotation;
	}

	void setSpaceSize(double width, double height, double zHeight) {
		spaceWidth = width;
		spaceHeight = height;
		spaceZHeight = zHeight;
	}

	// ------------------------------------------------------------ space and place

	@Override
	public void setSpace(Agent a) {
		space = a;
	}

	@Override
	public Agent getSpace() {
		return space;
	}

	@Override
	public Agent getEnvironment() {
		return getAgent().environment_xjal();
	}

	@Override
	public void setEnvironment_xjal(Agent newEnv) {
		getAgent().setEnvironment(newEnv);
	}

	@Override
	public SpaceType getSpaceType() {
		return SpaceType.GIS;
	}

	/** The stand-in draws no map. */
	@Override
	public AbstractShapeGISMap getGISMap() {
		return null;
	}

	@Override
	public double getAnimationX() {
		updatePosition();
		return x;
	}

	@Override
	public double getAnimationY() {
		updatePosition();
		return y;
	}

	@Override
	public double getAnimationZ() {
		return z;
	}

	@Override
	public Position getAnimationPosition(Position p) {
		updatePosition();
		Position r = p != null ? p : new Position();
		r.x = x;
		r.y = y;
		r.z = z;
		r.rotation = rotation;
		return r;
	}

	/** Agents are drawn at their own size. */
	@Override
	public double getPresentationScaleOnOwnerSpace() {
		return 1.0;
	}

	@Override
	public double getLat() {
		updatePosition();
		return y;
	}

	@Override
	public double getLon() {
		updatePosition();
		return x;
	}

	/** Heading in degrees clockwise from north. */
	@Override
	public double getGISHeading() {
		return (90 - Math.toDegrees(rotation) + 360) % 360;
	}

	@Override
	public boolean isAnimationVisible_xjal() {
		return false;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public void setLevel(Level level) {
		this.level = level;
	}

	@Override
	public INetwork getNetwork() {
		return network;
	}

	@Override
	public void setNetwork(INetwork network) {
		this.network = network;
	}

	@Override
	public void setNetworkInternal(INetwork network, INode node, Position pos) {
		this.network = network;
		this.node = node;
		if (pos != null) {
			stop();
			setXYZ(pos.x, pos.y, pos.z);
			rotation = pos.rotation;
		}
	}

	@Override
	public INode getNetworkNode() {
		return node;
	}

	@Override
	public void setNetworkNode(INode node, Point gisLocation) {
		this.node = node;
		jumpTo(gisLocation);
	}

	@Override
	public void setNetworkNode(INode node) {
		this.node = node;
	}

	@Override
	public IRouteProvider getRouteProvider() {
		return routeProvider;
	}

	@Override
	public void setRouteProvider(IRouteProvider rp) {
		routeProvider = rp;
	}

	@Override
	public void setAutomaticHorizontalRotation(boolean automaticRotation) {
		this.automaticRotation = automaticRotation;
	}

	@Override
	public boolean isAutomaticHorizontalRotation() {
		return automaticRotation;
	}

	/** Hands this agent's place to {@code aei} and gives up its own movement. */
	@Override
	public void copyToAndDestroyOnSpaceTypeChange_xjal(ExtAgentInteractive aei) {
		updatePosition();
		aei.jumpTo(x, y);
		stop();
		getAgent().removeExt_xjal(this);
	}

	// ------------------------------------------------------------ jumps

	@Override
	public void jumpTo(double x, double y) {
		stop();
		this.x = x;
		this.y = y;
	}

	@Override
	public void jumpTo(Point gisLocation) {
		jumpTo(gisLocation.x, gisLocation.y);
	}

	@Override
	public void jumpTo(INode node, Point location) {
		this.node = node;
		jumpTo(location);
	}

	/** The stand-in knows no place names. */
	@Override
	public void jumpTo(String gisPlacesName) {
		throw new IllegalArgumentException("Unknown place: " + gisPlacesName);
	}

	// ------------------------------------------------------------ movement

	@Override
	public void moveTo(double x, double y) {
		// Unlike AnyLogic, where a GIS agent's moveTo can follow roads when routing is set, this
		// stub always moves in a straight line and never uses the route provider for movement.
		startMove(x, y, travelTime(x, y));
	}

	@Override
	public void moveTo(Point gisLocation) {
		moveTo(gisLocation.x, gisLocation.y);
	}

	@Override
	public void moveTo(INode node, Point gisLocation) {
		this.node = node;
		moveTo(gisLocation);
	}

	/** The stand-in knows no place names. */
	@Override
	public void moveTo(String gisPlacesName) {
		throw new IllegalArgumentException("Unknown place: " + gisPlacesName);
	}

	@Override
	public void moveToStraight(Point gisLocation) {
		moveTo(gisLocation);
	}

	@Override
	public void moveToInTime(double x, double y, double time) {
		startMove(x, y, time);
	}

	@Override
	public void moveToInTime(double x, double y, double time, TimeUnits tu) {
		startMove(x, y, getAgent().toModelTime(time, tu));
	}

	@Override
	public void moveToInTime(Point gisLocation, double time) {
		moveToInTime(gisLocation.x, gisLocation.y, time);
	}

	@Override
	public void moveToInTime(Point gisLocation, double time, TimeUnits tu) {
		moveToInTime(gisLocation.x, gisLocation.y, time, tu);
	}

	@Override
	public void moveToInTime(INode node, Point gisLocation, double time) {
		this.node = node;
		moveToInTime(gisLocation, time);
	}

	@Override
	public void moveToInTime(INode node, Point gisLocation, double time, TimeUnits tu) {
		this.node = node;
		moveToInTime(gisLocation, time, tu);
	}

	@Override
	public void moveToStraightInTime(Point gisLocation, double time) {
		moveToInTime(gisLocation, time);
	}

	@Override
	public void moveToStraightInTime(Point gisLocation, double time, TimeUnits tu) {
		moveToInTime(gisLocation, time, tu);
	}

	@Override
	public void moveToNearestAgent(Iterable<? extends Agent> agents) {
		Agent a = getNearestAgent(agents);
		if (a != null) {
			ExtAgentGIS other = a.ext(ExtAgentGIS.class);
			moveTo(other.getLon(), other.getLat());
		}
	}

	@Override
	public void moveToNearestAgent(Iterable<? extends Agent> agents, double time) {
		Agent a = getNearestAgent(agents);
		if (a != null) {
			ExtAgentGIS other = a.ext(ExtAgentGIS.class);
			moveToInTime(other.getLon(), other.getLat(), time);
		}
	}

	/** Model time (days) to cover the distance to (x, y) at the current speed. */
	private double travelTime(double x, double y) {
		return distanceTo(x, y) / speed / SECONDS_PER_DAY;
	}

	private void startMove(double tx, double ty, double duration) {
		updatePosition();
		stop();
		Agent agent = getAgent();
		fromX = x;
		fromY = y;
		targetX = tx;
		targetY = ty;
		startTime = agent.time();
		arrivalTime = startTime + Math.max(0, duration);
		moving = true;
		if (automaticRotation && (tx != x || ty != y)) rotation = Math.atan2(ty - y, tx - x);
		arrival = agent.getEngine().schedule(arrivalTime, agent, this::arrive);
	}

	private void arrive() {
		arrival = null;
		moving = false;
		x = targetX;
		y = targetY;
		if (arrivalCallback != null) arrivalCallback.onArrival(getAgent());
	}

	/** Stops a movement where the agent is now. */
	@Override
	public void stop() {
		if (!moving) return;
		updatePosition();
		moving = false;
		if (arrival != null) arrival.cancelled = true;
		arrival = null;
	}

	/** Brings the position up to the current model time while moving. */
	@Override
	public void updatePosition() {
		if (!moving) return;
		double span = arrivalTime - startTime;
		double f = span <= 0 ? 1 : Math.min(1, Math.max(0, (getAgent().time() - startTime) / span));
		x = fromX + (targetX - fromX) * f;
		y = fromY + (targetY - fromY) * f;
	}

	@Override
	public boolean isMoving() {
		return moving;
	}

	@Override
	public double timeToArrival() {
		return moving ? Math.max(0, arrivalTime - getAgent().time()) : 0;
	}

	@Override
	public double timeToArrival(TimeUnits tu) {
		return TimeUnits.DAY.convertTo(timeToArrival(), tu);
	}

	@Override
	public double getTargetX() {
		return targetX;
	}

	@Override
	public double getTargetY() {
		return targetY;
	}

	@Override
	public double getTargetLon() {
		return targetX;
	}

	@Override
	public double getTargetLat() {
		return targetY;
	}

	@Override
	public void setArrivalCallback(ArrivalCallback callback) {
		arrivalCallback = callback;
	}

	@Override
	public void setSpeed(double metersPerSecond) {
		speed = metersPerSecond;
	}

	@Override
	public void setSpeed(double speed, SpeedUnits su) {
		setSpeed(su.toMetersPerSecond(speed));
	}

	@Override
	public double getSpeed() {
		return speed;
	}

	@Override
	public double getSpeed(SpeedUnits su) {
		return su.fromMetersPerSecond(speed);
	}

	@Override
	public void setVelocity(double speed) {
		setSpeed(speed);
	}

	@Override
	public double getVelocity() {
		return speed;
	}

	// ------------------------------------------------------------ distances

	/** Great-circle distance in metres from this agent to (lon x, lat y). */
	@Override
	public double distanceTo(double x, double y) {
		updatePosition();
		return GISRoute.distanceKM(this.y, this.x, y, x) * 1000;
	}

	@Override
	public double distanceTo(double targetX, double targetY, LengthUnits u) {
		return u.fromMeters(distanceTo(targetX, targetY));
	}

	@Override
	public double distanceTo(Agent a) {
		ExtAgentGIS other = a.ext(ExtAgentGIS.class);
		return distanceTo(other.getLon(), other.getLat());
	}

	@Override
	public double distanceTo(Agent target, LengthUnits u) {
		return u.fromMeters(distanceTo(target));
	}

	@Override
	public double distanceTo(Point gisLocation) {
		return distanceTo(gisLocation.x, gisLocation.y);
	}

	@Override
	public double distanceTo(Point gisLocation, LengthUnits lu) {
		return lu.fromMeters(distanceTo(gisLocation));
	}

	/** Metres by the route provider when one is set, else along the great circle. */
	@Override
	public double distanceByRoute(Agent a) {
		ExtAgentGIS other = a.ext(ExtAgentGIS.class);
		if (routeProvider == null) return distanceTo(a);
		return routeProvider.getDistance(getLat(), getLon(), other.getLat(), other.getLon());
	}

	@Override
	public <T extends Agent> T getNearestAgent(Iterable<T> agents) {
		T best = null;
		double bestDistance = Double.POSITIVE_INFINITY;
		for (T a : agents) {
			if (a == getAgent()) continue;
			double d = distanceTo(a);
			if (d < bestDistance) {
				bestDistance = d;
				best = a;
			}
		}
		return best;
	}

	@Override
	public <T extends Agent> T getNearestAgentByRoute(Iterable<T> agents) {
		T best = null;
		double bestDistance = Double.POSITIVE_INFINITY;
		for (T a : agents) {
			if (a == getAgent()) continue;
			double d = distanceByRoute(a);
			if (d < bestDistance) {
				bestDistance = d;
				best = a;
			}
		}
		return best;
	}

	@Override
	public <T extends Agent> List<T> agentsInRange(Iterable<T> agents, double maxDistance) {
		List<T> result = new ArrayList<>();
		for (T a : agents) {
			if (a != getAgent() && distanceTo(a) <= maxDistance) result.add(a);
		}
		return result;
	}

	@Override
	public <T extends Agent> List<T> agentsInRange(Iterable<T> agents, double maxDistance, LengthUnits lu) {
		List<T> result = new ArrayList<>();
		for (T a : agents) {
			if (a != getAgent() && distanceTo(a, lu) <= maxDistance) result.add(a);
		}
		return result;
	}

	// ------------------------------------------------------------ connections and messages

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Agent> List<T> getConnections() {
		return (List<T>) new ArrayList<>(connections);
	}

	@Override
	public int getConnectionsNumber() {
		return connections.size();
	}

	@Override
	public Agent getConnectedAgent(int index) {
		return connections.get(index);
	}

	@Override
	public Agent getRandomConnectedAgent() {
		if (connections.isEmpty()) return null;
		return connections.get(getAgent().getEngine().random().nextInt(connections.size()));
	}

	@Override
	public boolean isConnectedTo(Agent toAgent) {
		return connections.contains(toAgent);
	}

	@Override
	public boolean connectTo(Agent agent) {
		if (agent == getAgent() || connections.contains(agent)) return false;
		addConnection_xjal(agent);
		agent.ext(ExtAgentGIS.class).addConnection_xjal(getAgent());
		return true;
	}

	@Override
	public boolean disconnectFrom(Agent fromAgent) {
		if (!connections.contains(fromAgent)) return false;
		removeConnection_xjal(fromAgent);
		fromAgent.ext(ExtAgentGIS.class).removeConnection_xjal(getAgent());
		return true;
	}

	@Override
	public void disconnectFromAll() {
		for (Agent a : new ArrayList<>(connections)) disconnectFrom(a);
	}

	@Override
	public void addConnection_xjal(Agent a) {
		if (!connections.contains(a)) connections.add(a);
	}

	@Override
	public void removeConnection_xjal(Agent a) {
		connections.remove(a);
	}

	@Override
	public void restoreConnections_xjal(List<?> list) {
		connections.clear();
		for (Object o : list) connections.add((Agent) o);
	}

	/** Delivers {@code message} to {@code toAgent} as an event of its own, now. */
	@Override
	public void send(Object message, Agent toAgent) {
		Agent agent = getAgent();
		agent.getEngine().schedule(agent.time(), agent, () -> deliver(message, toAgent));
	}

	@Override
	public void send(Object message, MessageDeliveryType deliveryMode) {
		for (Agent a : receivers(deliveryMode)) send(message, a);
	}

	/** Hands {@code message} to {@code receiver} at once. */
	@Override
	public void deliver(Object message, Agent receiver) {
		receiver.ext(ExtAgentGIS.class).receive(message);
	}

	@Override
	public void deliver(Object message, MessageDeliveryType deliveryMode) {
		for (Agent a : receivers(deliveryMode)) deliver(message, a);
	}

	private List<Agent> receivers(MessageDeliveryType mode) {
		List<Agent> result = new ArrayList<>();
		if (mode == MessageDeliveryType.ALL_CONNECTED) {
			result.addAll(connections);
		} else {
			Agent a = getRandomConnectedAgent();
			if (a != null) result.add(a);
		}
		return result;
	}

	/** Keeps a message delivered to this agent. */
	@Override
	public void receive(Object message) {
		// Unlike AnyLogic, a delivered message here only joins this list; no message-received
		// action of the receiving agent is run.
		received.add(message);
	}

	/** A line about the agent: place, movement, connections, messages received. */
	@Override
	public String agentInfo() {
		updatePosition();
		return getAgent() + " at (" + x + ", " + y + ")" + (moving ? " moving to (" + targetX + ", " + targetY + ")" : "")
				+ ", " + connections.size() + " connections, " + received.size() + " messages received";
	}
}
