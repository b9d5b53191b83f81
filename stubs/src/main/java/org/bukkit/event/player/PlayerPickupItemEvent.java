// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerPickupItemEvent extends PlayerEvent {
	public PlayerPickupItemEvent(Player player) {
		super(Type.PLAYER_PICKUP_ITEM, player);
	}
}
