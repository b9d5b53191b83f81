// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event {
	private final Entity entity;

	/**
	 * Takes no drops list, unlike Bukkit's.
	 */
	public EntityDeathEvent(Entity entity) {
		super(Type.ENTITY_DEATH);
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
