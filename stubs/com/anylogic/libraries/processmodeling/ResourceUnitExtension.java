/*
 * Engine stand-in (process blocks): what makes an agent a unit of a ResourcePool. It runs the
 * unit's tasks (the newest added is current: USAGE while seized, downtime tasks otherwise), times
 * the unit's states and tasks since the last resetStats (utilization, time in state, downtime
 * totals, mean time to repair and between failures from finished REPAIR tasks), and keeps its home
 * place and attached flag.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentExtensionImpl;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.markup.INode;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ResourceUnitExtension extends AgentExtensionImpl {

	private static final long serialVersionUID = 1L;

	private final ResourcePool<?> pool;
	private final List<ResourceUnitTask> tasks = new ArrayList<>();
	private final Map<ResourceUnitTask, Double> taskStart = new IdentityHashMap<>();
	private final Map<ResourceUsageState, Double> stateTime = new EnumMap<>(ResourceUsageState.class);
	private final Map<ResourceTaskType, Double> taskTime = new EnumMap<>(ResourceTaskType.class);
	/** Finished REPAIR tasks since the last reset: their downtime and duration. */
	private final List<ResourceUnitTask> repairs = new ArrayList<>();
	private final List<Double> repairDurations = new ArrayList<>();
	private double statsStart;
	private double lastChange;
	private Agent servicedEntity;
	private Agent reservedBy;
	private INode homeNode;
	private double homeX, homeY, homeZ;
	private boolean attached;

	ResourceUnitExtension(Agent unit, ResourcePool<?> pool) {
		super(unit);
		this.pool = pool;
		statsStart = lastChange = unit.time();
	}

	// ------------------------------------------------------------ pool and tasks

	public ResourcePool resourcePool() {
		return pool;
	}

	public ResourceType getResourceType() {
		return pool.type();
	}

	/** Starts serving {@code entity} (called by the pool). */
	void seize(Agent entity) {
		servicedEntity = entity;
		addTask(new ResourceUnitTask(ResourceTaskType.USAGE, null));
	}

	/** Stops serving (called by the pool). */
	void release() {
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).type == ResourceTaskType.USAGE) {
				removeTask(tasks.get(i));
				break;
			}
		}
		servicedEntity = null;
	}

	/** Starts {@code task}; it becomes the current task. */
	public void addTask(ResourceUnitTask task) {
		account();
		tasks.add(task);
		taskStart.put(task, now());
	}

	/** Ends {@code task}. */
	public void removeTask(ResourceUnitTask task) {
		if (!tasks.contains(task)) return;
		account();
		tasks.remove(task);
		Double start = taskStart.remove(task);
		if (task.type == ResourceTaskType.REPAIR && start != null) {
			repairs.add(task);
			repairDurations.add(now() - Math.max(start, statsStart));
		}
	}

	public ResourceUnitTask currentTask() {
		return tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
	}

	public ResourceTaskType currentTaskType() {
		ResourceUnitTask t = currentTask();
		return t == null ? null : t.type;
	}

	public boolean isBusy() {
		return state() == ResourceUsageState.BUSY;
	}

	public boolean isIdle() {
		return state() == ResourceUsageState.IDLE;
	}

	public Agent getServicedEntity() {
		return servicedEntity;
	}

	/** Whether an agent has claimed this unit without being served yet (the pool seizes at once). */
	public boolean isReserved() {
		return reservedBy != null;
	}

	public Agent getReservedBy() {
		return reservedBy;
	}

	private ResourceUsageState state() {
		ResourceTaskType t = currentTaskType();
		if (t == null) return ResourceUsageState.IDLE;
		return t == ResourceTaskType.USAGE ? ResourceUsageState.BUSY : ResourceUsageState.DOWNTIME;
	}

	// ------------------------------------------------------------ statistics

	private double now() {
		return getAgent().time();
	}

	/** Adds the time since the last change to the current state and task type. */
	private void account() {
		double dt = now() - lastChange;
		lastChange = now();
		stateTime.merge(state(), dt, Double::sum);
		ResourceTaskType t = currentTaskType();
		if (t != null) taskTime.merge(t, dt, Double::sum);
	}

	/** Starts the statistics afresh from now. */
	public void resetStats() {
		account();
		stateTime.clear();
		taskTime.clear();
		repairs.clear();
		repairDurations.clear();
		statsStart = now();
	}

	/** Share of the time since the last reset spent serving agents. */
	public double getUtilization() {
		double span = now() - statsStart;
		return span > 0 ? timeInState(ResourceUsageState.BUSY) / span : 0;
	}

	/** Model time spent in {@code usageState} since the last reset. */
	public double timeInState(ResourceUsageState usageState) {
		account();
		return stateTime.getOrDefault(usageState, 0.0);
	}

	public double timeInState(ResourceUsageState usageState, TimeUnits units) {
		return DAY_UNITS.convertTo(timeInState(usageState), units);
	}

	private double taskTime(ResourceTaskType type) {
		account();
		return taskTime.getOrDefault(type, 0.0);
	}

	public double totalDowntime() {
		return timeInState(ResourceUsageState.DOWNTIME);
	}

	public double totalRepairTime() {
		return taskTime(ResourceTaskType.REPAIR);
	}

	public double totalMaintenanceTime() {
		return taskTime(ResourceTaskType.MAINTENANCE);
	}

	public double totalBreaksTime() {
		return taskTime(ResourceTaskType.BREAK);
	}

	public double totalCustomTasksTime() {
		return taskTime(ResourceTaskType.CUSTOM);
	}

	public double totalDowntime(TimeUnits units) {
		return DAY_UNITS.convertTo(totalDowntime(), units);
	}

	public double totalRepairTime(TimeUnits units) {
		return DAY_UNITS.convertTo(totalRepairTime(), units);
	}

	public double totalMaintenanceTime(TimeUnits units) {
		return DAY_UNITS.convertTo(totalMaintenanceTime(), units);
	}

	public double totalBreaksTime(TimeUnits units) {
		return DAY_UNITS.convertTo(totalBreaksTime(), units);
	}

	public double totalCustomTasksTime(TimeUnits units) {
		return DAY_UNITS.convertTo(totalCustomTasksTime(), units);
	}

	/** Mean duration of the finished repairs (of {@code type}, or all when null); 0 without any. */
	public double mttr(Downtime type) {
		double sum = 0;
		int n = 0;
		for (int i = 0; i < repairs.size(); i++) {
			if (type == null || repairs.get(i).downtime == type) {
				sum += repairDurations.get(i);
				n++;
			}
		}
		return n == 0 ? 0 : sum / n;
	}

	public double mttr() {
		return mttr((Downtime) null);
	}

	public double mttr(TimeUnits units) {
		return DAY_UNITS.convertTo(mttr(), units);
	}

	public double mttr(Downtime type, TimeUnits units) {
		return DAY_UNITS.convertTo(mttr(type), units);
	}

	/**
	 * Mean working time between failures: time since the last reset not spent in repair, per
	 * finished repair (of {@code type}, or all when null); infinite without any.
	 */
	public double mtbf(Downtime type) {
		int n = 0;
		for (ResourceUnitTask t : repairs) {
			if (type == null || t.downtime == type) n++;
		}
		if (n == 0) return Double.POSITIVE_INFINITY;
		return (now() - statsStart - totalRepairTime()) / n;
	}

	public double mtbf() {
		return mtbf((Downtime) null);
	}

	public double mtbf(TimeUnits units) {
		return DAY_UNITS.convertTo(mtbf(), units);
	}

	public double mtbf(Downtime type, TimeUnits units) {
		return DAY_UNITS.convertTo(mtbf(type), units);
	}

	private static final TimeUnits DAY_UNITS = TimeUnits.DAY;

	// ------------------------------------------------------------ home and attachment

	public void setHomeLocation(INode node) {
		homeNode = node;
	}

	public INode getHomeLocation() {
		return homeNode;
	}

	public void setHomePosition(double x, double y) {
		setHomePosition(x, y, 0);
	}

	public void setHomePosition(double x, double y, double z) {
		homeX = x;
		homeY = y;
		homeZ = z;
	}

	public double getHomeX() {
		return homeX;
	}

	public double getHomeY() {
		return homeY;
	}

	public double getHomeZ() {
		return homeZ;
	}

	/** Units face east at home. */
	public double getHomeRotation() {
		return 0;
	}

	/** Whether the unit moves along with the agent it serves. */
	public void setAttached(boolean flag) {
		attached = flag;
	}

	public boolean isAttached() {
		return attached;
	}
}
