/*
 * Engine stand-in (process blocks): a pool of resource units (agents). addUnit makes an agent a
 * unit (it gets a ResourceUnitExtension); seize hands out the first idle unit, release gives it
 * back; busy() and size() count the units, iteration goes over them in the order they were added.
 */
package com.anylogic.libraries.processmodeling;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResourcePool<T extends Agent> extends Agent implements Iterable<T> {

	private final List<T> units = new ArrayList<>();

	public ResourcePool(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		super(engine, owner, ownerPopulation);
	}

	ResourceType type() {
		return ResourceType.STATIC;
	}

	/** Makes {@code unit} a unit of this pool. */
	public void addUnit(T unit) {
		unit.addExt_xjal(new ResourceUnitExtension(unit, this));
		units.add(unit);
	}

	/** The first idle unit, now serving {@code entity}; null when none is idle. */
	public T seize(Agent entity) {
		for (T u : units) {
			ResourceUnitExtension e = u.ext(ResourceUnitExtension.class);
			if (e.isIdle()) {
				e.seize(entity);
				return u;
			}
		}
		return null;
	}

	/** Gives {@code unit} back: it is idle again. */
	public void release(T unit) {
		unit.ext(ResourceUnitExtension.class).release();
	}

	/** Number of units serving an agent now. */
	public int busy() {
		int n = 0;
		for (T u : units) {
			if (u.ext(ResourceUnitExtension.class).isBusy()) n++;
		}
		return n;
	}

	public int size() {
		return units.size();
	}

	@Override
	public Iterator<T> iterator() {
		return units.iterator();
	}
}
