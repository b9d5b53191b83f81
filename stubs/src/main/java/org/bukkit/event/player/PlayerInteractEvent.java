// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {
	public PlayerInteractEvent(Player player) {
		super(Type.PLAYER_INTERACT, player);
	}
}
