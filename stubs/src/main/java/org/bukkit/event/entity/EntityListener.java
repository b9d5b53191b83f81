// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

/**
 * Has only three of Bukkit's listener methods.
 */
public class EntityListener implements Listener {
	public void onEntityDeath(EntityDeathEvent event) {
	}

	public void onEntityDamage(EntityDamageEvent event) {
	}

	public void onEntityTarget(EntityTargetEvent event) {
	}
}
