/*
 * Wraps an agent's existing GIS extension so that a subclass can replace chosen parts of its
 * behaviour while everything else keeps working. The constructor looks up the agent's current
 * ExtAgentGIS and stores it in orig. Every interface method here passes its arguments to orig
 * unchanged and returns its result, and the class keeps no state of its own. priority() reports a
 * value derived from the wrapped extension. ExtAnimatorOnSourcePath, for example, overrides
 * getLat, getLon and getAnimationPosition and calls super to reach the wrapped behaviour.
 */
package torneno;

import com.anylogic.engine.AbstractShapeGISMap;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentExtensionImpl;
import com.anylogic.engine.ArrivalCallback;
import com.anylogic.engine.ExtAgentGIS;
import com.anylogic.engine.ExtAgentInteractive;
import com.anylogic.engine.IRouteProvider;
import com.anylogic.engine.LengthUnits;
import com.anylogic.engine.MessageDeliveryType;
import com.anylogic.engine.Point;
import com.anylogic.engine.Position;
import com.anylogic.engine.SpaceType;
import com.anylogic.engine.SpeedUnits;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.markup.INetwork;
import com.anylogic.engine.markup.INode;
import com.anylogic.engine.markup.Level;

import java.util.List;
import java.util.Objects;

@SuppressWarnings("deprecation")
public abstract class ExtOverriddenGIS extends AgentExtensionImpl implements ExtAgentGIS {
	private static final long serialVersionUID = 6629807529359312685L;

	/**
	 * The wrapped GIS extension, fixed at construction. Every forwarded call goes to it, and this
	 * class has no other fields, so anything such as position, speed or connections is held by
	 * orig.
	 */
	final private ExtAgentGIS orig;
	
	/**
	 * The value is derived from the wrapped extension rather than fixed. If orig reports 5, this
	 * returns 6, so the wrapper always sits exactly one step above the extension it wraps.
	 */
	@Override
	public int priority() {
		return orig.priority()+1;
	}
	
	/**
	 * Fake, not for use by the model
	 * @deprecated
	 */
	@Deprecated
	public ExtOverriddenGIS(Agent a) {
		super(a);
		// The agent must already carry a GIS extension. If a.ext finds none, requireNonNull throws
		// NullPointerException and no wrapper is built.
		this.orig = Objects.requireNonNull(a.ext(ExtAgentGIS.class));
	}

	/**
	 * From here on, each method only forwards to orig with the same arguments. A subclass changes
	 * behaviour by overriding a method, and it can call super to fall back to the wrapped
	 * extension.
	 */
	public void setSpace(Agent a) {
		orig.setSpace(a);
	}

	public void stop() {
		orig.stop();
	}

	public Agent getSpace() {
		return orig.getSpace();
	}

	public double getAnimationX() {
		return orig.getAnimationX();
	}

	public double getAnimationY() {
		return orig.getAnimationY();
	}

	public double getAnimationZ() {
		return orig.getAnimationZ();
	}

	public Agent getEnvironment() {
		return orig.getEnvironment();
	}

	/**
	 * This is forwarded as is. ExtAnimatorOnSourcePath overrides it to recompute the position
	 * first and then calls this version. getAnimationX, getAnimationY and getAnimationZ above are
	 * separate forwards, so overriding this method leaves them reading orig directly.
	 */
	public Position getAnimationPosition(Position p) {
		return orig.getAnimationPosition(p);
	}

	public double getPresentationScaleOnOwnerSpace() {
		return orig.getPresentationScaleOnOwnerSpace();
	}

	/**
	 * Movement commands go straight to orig, so any motion they start is carried out by the
	 * wrapped extension. Overrides of the position getters do not take part in it.
	 */
	public void moveTo(Point gisLocation) {
		orig.moveTo(gisLocation);
	}

	public <T extends Agent> List<T> getConnections() {
		return orig.getConnections();
	}

	public void moveToInTime(Point gisLocation, double time) {
		orig.moveToInTime(gisLocation, time);
	}

	public int getConnectionsNumber() {
		return orig.getConnectionsNumber();
	}

	public AbstractShapeGISMap getGISMap() {
		return orig.getGISMap();
	}

	public Agent getConnectedAgent(int index) {
		return orig.getConnectedAgent(index);
	}

	public void moveToInTime(Point gisLocation, double time, TimeUnits tu) {
		orig.moveToInTime(gisLocation, time, tu);
	}

	/**
	 * getLat and getLon are forwarded separately, each reading orig on its own.
	 * ExtAnimatorOnSourcePath overrides both so that the pair comes from the same update.
	 */
	public double getLat() {
		return orig.getLat();
	}

	public Agent getRandomConnectedAgent() {
		return orig.getRandomConnectedAgent();
	}

	public boolean isConnectedTo(Agent toAgent) {
		return orig.isConnectedTo(toAgent);
	}

	public boolean connectTo(Agent agent) {
		return orig.connectTo(agent);
	}

	public void moveToStraight(Point gisLocation) {
		orig.moveToStraight(gisLocation);
	}

	/**
	 * Interface support queries are answered by orig, so the wrapper reports exactly what the
	 * wrapped extension reports.
	 */
	public boolean supportsInterface_xjal(Class<?> intf) {
		return orig.supportsInterface_xjal(intf);
	}

	public void moveToStraightInTime(Point gisLocation, double time) {
		orig.moveToStraightInTime(gisLocation, time);
	}

	public boolean disconnectFrom(Agent fromAgent) {
		return orig.disconnectFrom(fromAgent);
	}

	public void disconnectFromAll() {
		orig.disconnectFromAll();
	}

	public void moveToStraightInTime(Point gisLocation, double time, TimeUnits tu) {
		orig.moveToStraightInTime(gisLocation, time, tu);
	}

	/**
	 * The messaging calls (send, deliver, receive) are passed through unchanged, with the receiver
	 * or delivery mode as given.
	 */
	public void send(Object message, Agent toAgent) {
		orig.send(message, toAgent);
	}

	public void send(Object message, MessageDeliveryType deliveryMode) {
		orig.send(message, deliveryMode);
	}

	public void moveTo(INode node, Point gisLocation) {
		orig.moveTo(node, gisLocation);
	}

	public void moveToInTime(double x, double y, double time) {
		orig.moveToInTime(x, y, time);
	}

	public double getLon() {
		return orig.getLon();
	}

	public void deliver(Object message, Agent receiver) {
		orig.deliver(message, receiver);
	}

	public double getGISHeading() {
		return orig.getGISHeading();
	}

	public void deliver(Object message, MessageDeliveryType deliveryMode) {
		orig.deliver(message, deliveryMode);
	}

	public void moveToInTime(double x, double y, double time, TimeUnits tu) {
		orig.moveToInTime(x, y, time, tu);
	}

	public double distanceTo(Agent a) {
		return orig.distanceTo(a);
	}

	public void receive(Object message) {
		orig.receive(message);
	}

	public double distanceByRoute(Agent a) {
		return orig.distanceByRoute(a);
	}

	public String agentInfo() {
		return orig.agentInfo();
	}

	public SpaceType getSpaceType() {
		return orig.getSpaceType();
	}

	public <T extends Agent> T getNearestAgentByRoute(Iterable<T> agents) {
		return orig.getNearestAgentByRoute(agents);
	}

	public void moveToInTime(INode node, Point gisLocation, double time) {
		orig.moveToInTime(node, gisLocation, time);
	}

	/**
	 * The _xjal methods forward to orig like the rest, including the connection bookkeeping below.
	 * The connection list therefore stays with the wrapped extension.
	 */
	public void setEnvironment_xjal(Agent newEnv) {
		orig.setEnvironment_xjal(newEnv);
	}

	public double distanceTo(double x, double y) {
		return orig.distanceTo(x, y);
	}

	public void addConnection_xjal(Agent a) {
		orig.addConnection_xjal(a);
	}

	public void removeConnection_xjal(Agent a) {
		orig.removeConnection_xjal(a);
	}

	public void moveToInTime(INode node, Point gisLocation, double time, TimeUnits tu) {
		orig.moveToInTime(node, gisLocation, time, tu);
	}

	public void restoreConnections_xjal(List<?> connections) {
		orig.restoreConnections_xjal(connections);
	}

	public void jumpTo(double x, double y) {
		orig.jumpTo(x, y);
	}

	/**
	 * This is forwarded with the same argument. The wrapper does nothing of its own when the space
	 * type changes.
	 */
	public void copyToAndDestroyOnSpaceTypeChange_xjal(ExtAgentInteractive aei) {
		orig.copyToAndDestroyOnSpaceTypeChange_xjal(aei);
	}

	public void jumpTo(String gisPlacesName) {
		orig.jumpTo(gisPlacesName);
	}

	public void moveTo(double x, double y) {
		orig.moveTo(x, y);
	}

	public void jumpTo(Point gisLocation) {
		orig.jumpTo(gisLocation);
	}

	public void jumpTo(INode node, Point location) {
		orig.jumpTo(node, location);
	}

	public void moveTo(String gisPlacesName) {
		orig.moveTo(gisPlacesName);
	}

	public void setVelocity(double speed) {
		orig.setVelocity(speed);
	}

	public void setArrivalCallback(ArrivalCallback callback) {
		orig.setArrivalCallback(callback);
	}

	public double getVelocity() {
		return orig.getVelocity();
	}

	public double getTargetX() {
		return orig.getTargetX();
	}

	public void moveToNearestAgent(Iterable<? extends Agent> agents) {
		orig.moveToNearestAgent(agents);
	}

	public double getTargetY() {
		return orig.getTargetY();
	}

	public void moveToNearestAgent(Iterable<? extends Agent> agents, double time) {
		orig.moveToNearestAgent(agents, time);
	}

	public double getTargetLon() {
		return orig.getTargetLon();
	}

	public <T extends Agent> T getNearestAgent(Iterable<T> agents) {
		return orig.getNearestAgent(agents);
	}

	public double getTargetLat() {
		return orig.getTargetLat();
	}

	public boolean isAnimationVisible_xjal() {
		return orig.isAnimationVisible_xjal();
	}

	public <T extends Agent> List<T> agentsInRange(Iterable<T> agents, double maxDistance) {
		return orig.agentsInRange(agents, maxDistance);
	}

	public <T extends Agent> List<T> agentsInRange(Iterable<T> agents, double maxDistance, LengthUnits lu) {
		return orig.agentsInRange(agents, maxDistance, lu);
	}

	/**
	 * The rotation flag is forwarded, and this class keeps no copy of it, so the flag is set and
	 * read on orig.
	 */
	public void setAutomaticHorizontalRotation(boolean automaticRotation) {
		orig.setAutomaticHorizontalRotation(automaticRotation);
	}

	public boolean isAutomaticHorizontalRotation() {
		return orig.isAutomaticHorizontalRotation();
	}

	public double distanceTo(Agent target, LengthUnits u) {
		return orig.distanceTo(target, u);
	}

	public double distanceTo(Point gisLocation) {
		return orig.distanceTo(gisLocation);
	}

	public double distanceTo(Point gisLocation, LengthUnits lu) {
		return orig.distanceTo(gisLocation, lu);
	}

	public double distanceTo(double targetX, double targetY, LengthUnits u) {
		return orig.distanceTo(targetX, targetY, u);
	}

	public boolean isMoving() {
		return orig.isMoving();
	}

	/**
	 * Both speed setters and both speed getters, with and without SpeedUnits, reach the wrapped
	 * extension, so any unit conversion happens there.
	 */
	public void setSpeed(double metersPerSecond) {
		orig.setSpeed(metersPerSecond);
	}

	public void setSpeed(double speed, SpeedUnits su) {
		orig.setSpeed(speed, su);
	}

	public double getSpeed() {
		return orig.getSpeed();
	}

	public double getSpeed(SpeedUnits su) {
		return orig.getSpeed(su);
	}

	public double timeToArrival() {
		return orig.timeToArrival();
	}

	public double timeToArrival(TimeUnits tu) {
		return orig.timeToArrival(tu);
	}

	/**
	 * This is forwarded only to orig. It does not trigger any recomputation that a subclass
	 * performs inside overridden getters unless the subclass overrides this method as well.
	 */
	public void updatePosition() {
		orig.updatePosition();
	}

	public Level getLevel() {
		return orig.getLevel();
	}

	public void setLevel(Level level) {
		orig.setLevel(level);
	}

	/**
	 * The network, level and route provider accessors close the interface. Like every method
	 * above, they forward unchanged, so the wrapper leaves routing as the wrapped extension
	 * handles it.
	 */
	public INetwork getNetwork() {
		return orig.getNetwork();
	}

	public void setNetwork(INetwork network) {
		orig.setNetwork(network);
	}

	public void setNetworkInternal(INetwork network, INode node, Position pos) {
		orig.setNetworkInternal(network, node, pos);
	}

	public INode getNetworkNode() {
		return orig.getNetworkNode();
	}

	public void setNetworkNode(INode node, Point gisLocation) {
		orig.setNetworkNode(node, gisLocation);
	}

	public void setNetworkNode(INode node) {
		orig.setNetworkNode(node);
	}

	public IRouteProvider getRouteProvider() {
		return orig.getRouteProvider();
	}

	public void setRouteProvider(IRouteProvider rp) {
		orig.setRouteProvider(rp);
	}

}
