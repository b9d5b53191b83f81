/*
 * Puts players into the dead state and shields them while they are in it. When KillCam mode is on,
 * a player's death adds a DeadPlayer snapshot to KillcamMain.deadPlayers. While listed, the player
 * takes no damage, cannot damage other entities and cannot be targeted.
 */
package com.garnera.killcam;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.EntityTargetEvent;

public class KillcamEntityListener extends EntityListener {
	Block target;
	@Override
	public void onEntityDeath(EntityDeathEvent event) {
		// Read on every death, so turning the setting off stops new entries but leaves existing
		// ones in place.
		boolean KillCam = KillcamMain.getInstance().getConfig().getBoolean("Enable KillCam Mode");
		if(KillCam){
			if(event.getEntity() instanceof Player) {
				Player player = (Player)event.getEntity();
				DeadPlayer deadPlayer = new DeadPlayer(player);
				KillcamMain.deadPlayers.add(deadPlayer);
				KillcamMain.logger.info("KillCam: " + player.getDisplayName() + " died.");
			}
		}
	}
	@Override
	public void onEntityDamage(EntityDamageEvent event) {
		if(event.getEntity() instanceof Player) {	
			Player player = (Player)event.getEntity();
			// Compares Player objects here, unlike the name matching in DeadPlayer, so it depends
			// on the object stored at death.
			for (DeadPlayer deadPlayer : KillcamMain.deadPlayers) 
				if(player.equals(deadPlayer.player)) event.setCancelled(true);
		}
		
		// Checked independently of the victim test above; a dead attacker's hit is cancelled and
		// the attacker is told why.
		if(event instanceof EntityDamageByEntityEvent) {
			EntityDamageByEntityEvent nEvent = (EntityDamageByEntityEvent)event;

			if(nEvent.getDamager() instanceof Player){
				Player player = (Player)nEvent.getDamager();
				if(DeadPlayer.isPlayerDead(player)){
					event.setCancelled(true);
					boolean Message = KillcamMain.getInstance().getConfig().getBoolean("Enable player messages");
					if(Message) player.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "You can't do that when you are dead!");
				}
			}

		} 
	}	
	@Override
	public void onEntityTarget(EntityTargetEvent event) {
		if(event.getTarget() instanceof Player) {	
			Player player = (Player)event.getTarget();
			// Any entity targeting a dead player has the target cancelled.
			if(DeadPlayer.isPlayerDead(player)) event.setCancelled(true);
		}
	}

}
