// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The location is fixed here, while Bukkit lets listeners change it.
 */
public class PlayerRespawnEvent extends PlayerEvent {
	private final Location respawnLocation;

	public PlayerRespawnEvent(Player player, Location respawnLocation) {
		super(Type.PLAYER_RESPAWN, player);
		this.respawnLocation = respawnLocation;
	}

	public Location getRespawnLocation() {
		return respawnLocation;
	}
}
