// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** A mob takes the target. */
public class EntityTargetEvent extends Event {
	private final Entity target;

	public EntityTargetEvent(Entity target) {
		super(Type.ENTITY_TARGET);
		this.target = target;
	}

	public Entity getTarget() {
		return target;
	}
}
