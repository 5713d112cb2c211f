/*
 * Engine stand-in: the root agent's model-wide store of named objects. getCustomObject makes the
 * object with the supplier on first use and returns the same one afterwards. Every stored object
 * is a map (the files keep "UsdCollections", a map of named sets of agents), so it is returned as
 * a raw Map: the callers read it with their own type arguments.
 */
package com.anylogic.engine;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ExtRootModelAgent extends AgentExtensionImpl {

	private static final long serialVersionUID = 1L;

	private final Map<String, Map<?, ?>> objects = new LinkedHashMap<>();

	ExtRootModelAgent(Agent root) {
		super(root);
	}

	/** The object stored under {@code name}, made by {@code init} the first time. */
	@SuppressWarnings("rawtypes")
	public Map getCustomObject(String name, Supplier<? extends Map> init) {
		return objects.computeIfAbsent(name, k -> init.get());
	}

	/** Takes {@code agent} out of every stored collection. */
	void removeFromCollections_xjal(Agent agent) {
		for (Map<?, ?> m : objects.values()) {
			for (Object v : m.values()) {
				if (v instanceof Collection<?> c) c.remove(agent);
			}
		}
	}
}
