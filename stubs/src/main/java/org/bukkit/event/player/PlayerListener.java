// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
	public void onPlayerJoin(PlayerJoinEvent event) {
	}

	public void onPlayerRespawn(PlayerRespawnEvent event) {
	}

	public void onPlayerChat(PlayerChatEvent event) {
	}

	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
	}

	public void onPlayerPickupItem(PlayerPickupItemEvent event) {
	}

	public void onPlayerDropItem(PlayerDropItemEvent event) {
	}

	public void onPlayerInteract(PlayerInteractEvent event) {
	}
}
