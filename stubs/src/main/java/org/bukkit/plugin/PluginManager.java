// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<Event.Type, List<Listener>> listeners = new EnumMap<Event.Type, List<Listener>>(Event.Type.class);

	/**
	 * Priority and plugin are ignored here, so listeners run in registration order rather than
	 * Bukkit's priority order.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		if (!listeners.containsKey(type)) listeners.put(type, new ArrayList<Listener>());
		listeners.get(type).add(listener);
	}

	/** Calls each listener registered for the event's type by the type's name: PLAYER_JOIN calls onPlayerJoin. */
	public void callEvent(Event event) {
		if (!listeners.containsKey(event.getType())) return;
		String name = "on";
		for (String word : event.getType().name().split("_")) name += word.charAt(0) + word.substring(1).toLowerCase();
		for (Listener listener : listeners.get(event.getType()))
			for (Method method : listener.getClass().getMethods())
				if (method.getName().equals(name)) try {
					method.invoke(listener, event);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
	}
}
