/*
 * Engine stand-in: the place of an agent on the GIS map (x = longitude, y = latitude in degrees),
 * its movement at a speed, its connections to other agents and the messages between them. Every
 * agent carries one (the stand-in's space is a map); an extension of higher priority can wrap it.
 */
package com.anylogic.engine;

import com.anylogic.engine.markup.INetwork;
import com.anylogic.engine.markup.INode;
import com.anylogic.engine.markup.Level;

import java.util.List;

public interface ExtAgentGIS extends ExtAgentWithSpatialMetrics {

	void setSpace(Agent a);
	void stop();
	Agent getSpace();
	double getAnimationX();
	double getAnimationY();
	double getAnimationZ();
	Agent getEnvironment();
	Position getAnimationPosition(Position p);
	double getPresentationScaleOnOwnerSpace();
	void moveTo(Point gisLocation);
	<T extends Agent> List<T> getConnections();
	void moveToInTime(Point gisLocation, double time);
	int getConnectionsNumber();
	AbstractShapeGISMap getGISMap();
	Agent getConnectedAgent(int index);
	void moveToInTime(Point gisLocation, double time, TimeUnits tu);
	double getLat();
	Agent getRandomConnectedAgent();
	boolean isConnectedTo(Agent toAgent);
	boolean connectTo(Agent agent);
	void moveToStraight(Point gisLocation);
	void moveToStraightInTime(Point gisLocation, double time);
	boolean disconnectFrom(Agent fromAgent);
	void disconnectFromAll();
	void moveToStraightInTime(Point gisLocation, double time, TimeUnits tu);
	void send(Object message, Agent toAgent);
	void send(Object message, MessageDeliveryType deliveryMode);
	void moveTo(INode node, Point gisLocation);
	void moveToInTime(double x, double y, double time);
	double getLon();
	void deliver(Object message, Agent receiver);
	double getGISHeading();
	void deliver(Object message, MessageDeliveryType deliveryMode);
	void moveToInTime(double x, double y, double time, TimeUnits tu);
	double distanceTo(Agent a);
	void receive(Object message);
	double distanceByRoute(Agent a);
	String agentInfo();
	SpaceType getSpaceType();
	<T extends Agent> T getNearestAgentByRoute(Iterable<T> agents);
	void moveToInTime(INode node, Point gisLocation, double time);
	void setEnvironment_xjal(Agent newEnv);
	double distanceTo(double x, double y);
	void addConnection_xjal(Agent a);
	void removeConnection_xjal(Agent a);
	void moveToInTime(INode node, Point gisLocation, double time, TimeUnits tu);
	void restoreConnections_xjal(List<?> connections);
	void copyToAndDestroyOnSpaceTypeChange_xjal(ExtAgentInteractive aei);
	void jumpTo(String gisPlacesName);
	void moveTo(double x, double y);
	void jumpTo(Point gisLocation);
	void jumpTo(INode node, Point location);
	void moveTo(String gisPlacesName);
	void setVelocity(double speed);
	void setArrivalCallback(ArrivalCallback callback);
	double getVelocity();
	double getTargetX();
	void moveToNearestAgent(Iterable<? extends Agent> agents);
	double getTargetY();
	void moveToNearestAgent(Iterable<? extends Agent> agents, double time);
	double getTargetLon();
	<T extends Agent> T getNearestAgent(Iterable<T> agents);
	double getTargetLat();
	boolean isAnimationVisible_xjal();
	<T extends Agent> List<T> agentsInRange(Iterable<T> agents, double maxDistance);
	<T extends Agent> List<T> agentsInRange(Iterable<T> agents, double maxDistance, LengthUnits lu);
	double distanceTo(Agent target, LengthUnits u);
	double distanceTo(Point gisLocation);
	double distanceTo(Point gisLocation, LengthUnits lu);
	double distanceTo(double targetX, double targetY, LengthUnits u);
	boolean isMoving();
	void setSpeed(double metersPerSecond);
	void setSpeed(double speed, SpeedUnits su);
	double getSpeed();
	double getSpeed(SpeedUnits su);
	double timeToArrival();
	double timeToArrival(TimeUnits tu);
	void updatePosition();
	Level getLevel();
	void setLevel(Level level);
	INetwork getNetwork();
	void setNetwork(INetwork network);
	void setNetworkInternal(INetwork network, INode node, Position pos);
	INode getNetworkNode();
	void setNetworkNode(INode node, Point gisLocation);
	void setNetworkNode(INode node);
	IRouteProvider getRouteProvider();
	void setRouteProvider(IRouteProvider rp);
}
