/*
 * Cancels block placing and breaking for any player whose name appears in KillcamMain.deadPlayers.
 * When "Enable player messages" is on, it also tells the player why.
 */
package com.garnera.killcam;

import org.bukkit.ChatColor;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;

public class KillcamBlockListener extends BlockListener {
	public static KillcamMain plugin;
	public KillcamBlockListener(KillcamMain instance) {
		plugin = instance;
	}
	@Override
	public void onBlockPlace(BlockPlaceEvent event) {
		// The loop does not stop at the first match, so a name listed twice cancels twice and
		// sends the message once per entry.
		for (DeadPlayer deadPlayer : KillcamMain.deadPlayers) 
			if(event.getPlayer().getName().equals(deadPlayer.getName())) {
				event.setCancelled(true);
				boolean Message = KillcamMain.getInstance().getConfig().getBoolean("Enable player messages");
				if(Message) event.getPlayer().sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "You can't do that when you are dead!");
			}
	}
	@Override
	public void onBlockBreak(BlockBreakEvent event) {
		for (DeadPlayer deadPlayer : KillcamMain.deadPlayers) 
			if(event.getPlayer().getName().equals(deadPlayer.getName())) {
				event.setCancelled(true);
				boolean Message = KillcamMain.getInstance().getConfig().getBoolean("Enable player messages");
				if(Message) event.getPlayer().sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "You can't do that when you are dead!");
			}
	}
	

}
