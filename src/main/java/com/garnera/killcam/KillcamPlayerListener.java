/*
 * Drives the dead phase for players. Actions by listed-dead players are cancelled: pickup, drop,
 * interact and optionally commands. Their chat is rerouted or prefixed. On respawn the player is
 * sent back to the death spot, optionally put in creative mode and hidden from everyone, and a
 * timer later calls respawnPlayer. respawnPlayer and revivePlayer end the phase by restoring the
 * player, re-showing them with spawn packets and removing the DeadPlayer entry. Hiding works by
 * sending raw destroy-entity packets to each client, so joining and respawning clients are sent
 * one per dead player.
 */
package com.garnera.killcam;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import net.minecraft.server.Packet20NamedEntitySpawn;
import net.minecraft.server.Packet29DestroyEntity;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class KillcamPlayerListener extends PlayerListener {

	public static Location defaultRespawnLoc;
	
	/**
	 * Overwritten on every KillCam respawn, so it refers only to the latest timer; earlier timers
	 * still fire on their own threads.
	 */
	private RespawnTimer respawnTimer;
	public Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Returns whether the event's player is dead, sending the dead message only when both the
	 * config flag and sendMessage are true. Callers pass the result straight to setCancelled, so
	 * for a living player they set it to false.
	 */
	private boolean isPlayerDead(PlayerEvent event, boolean sendMessage) {
		Player player = event.getPlayer();
		if (DeadPlayer.isPlayerDead(player)) {
			boolean Message = KillcamMain.getInstance().getConfig().getBoolean("Enable player messages");
			if(Message && sendMessage) player.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "You can't do that when you are dead!");
			return true;
		} else {
			return false;
		}
	}
	@Override
	public void onPlayerPickupItem(PlayerPickupItemEvent event) {
		// Passes false, so a dead player standing among items gets no messages.
		event.setCancelled(this.isPlayerDead(event, false));
	}
	
	@Override
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		// The cast to the CraftBukkit class is needed to reach the player's connection and send
		// raw packets.
		CraftPlayer hideFrom = (CraftPlayer) player;
		boolean dead = false;
		for (DeadPlayer deadPlayer : KillcamMain.deadPlayers) {
			// Every dead player's entity is destroyed on the newcomer's client, so the joiner does
			// not see anyone currently dead.
			hideFrom.getHandle().netServerHandler.sendPacket(new Packet29DestroyEntity(deadPlayer.player.getEntityId()));
			if(player.equals(deadPlayer.player)) {
				dead = true; 
				KillcamMain.logger.info("KillCam: " + player.getDisplayName() + " has connected and is: dead.");
			}
		}
		if(!dead) KillcamMain.logger.info("KillCam: " + player.getDisplayName() + " has connected and is: alive.");
		// A player queued by a failed respawnPlayer call is respawned now and then dequeued.
		if(KillcamMain.notRespawned.contains(player)) {
			KillcamMain.logger.info("KillCam: Attempting to respawn " + player.getDisplayName() + ".");
			KillcamPlayerListener.respawnPlayer(player);
			KillcamMain.notRespawned.remove(player);
		}
		else if(KillcamMain.saveNotRespawned.contains(player.getDisplayName())) {
			KillcamMain.logger.info("KillCam: Killing " + player.getDisplayName() + ". He will respawn in 1 second...");
			player.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "Please press respawn, and you will respawn immediately.");
			player.setHealth(0);
		}
	}
	
	@Override
	public void onPlayerChat(PlayerChatEvent event){
		Player player = event.getPlayer();
		if(DeadPlayer.isPlayerDead(player)){
			boolean DeadChat = KillcamMain.getInstance().getConfig().getBoolean("Enable DeadPlayer Chat Channel");
			// The public message is cancelled and resent only to dead players, the sender
			// included, since they are listed too.
			if (DeadChat){
				event.setCancelled(true);	
				for(DeadPlayer deadPlayer : KillcamMain.deadPlayers) {
					deadPlayer.player.sendMessage(ChatColor.GRAY + "(DEAD) " + player.getName() + ": " + event.getMessage());
				}
				return;
			}
			// Without the dead channel the message still reaches everyone, and this only restyles
			// it with a grey (DEAD) prefix.
			boolean ChatPrefix = KillcamMain.getInstance().getConfig().getBoolean("Enable DeadPlayer Chat Prefix");
			if (ChatPrefix){
				// The format is passed through String.format, so literal percent signs must be escaped
				String message = event.getMessage().replace("%", "%%");
				// The format holds the text itself, with no placeholders for the name or message.
				event.setFormat(ChatColor.GRAY + "(DEAD) " + player.getName() + ": " + message);
			}
		}
	}


	@Override
	public void onPlayerDropItem(PlayerDropItemEvent event) {
		event.setCancelled(this.isPlayerDead(event, true));
	}
	
	@Override
	public void onPlayerInteract(PlayerInteractEvent event) {
		event.setCancelled(this.isPlayerDead(event, true));
	}
	
	@Override
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event){
		boolean disableCommands = KillcamMain.getInstance().getConfig().getBoolean("KillCam Mode - Disable Commands");
		// With the setting off, commands from dead players go through.
		if (disableCommands) event.setCancelled(this.isPlayerDead(event, true));
	}
	
	@Override
	public void onPlayerRespawn(final PlayerRespawnEvent event) {
		CraftPlayer hideFrom = (CraftPlayer) event.getPlayer();
		final boolean KillCam = KillcamMain.getInstance().getConfig().getBoolean("Enable KillCam Mode");
		// Runs before any branch, so every respawning client first drops all dead players'
		// entities.
		for (DeadPlayer deadPlayer : KillcamMain.deadPlayers) {
			hideFrom.getHandle().netServerHandler.sendPacket(new Packet29DestroyEntity(deadPlayer.player.getEntityId()));
		}
		if(KillCam){
			// A listed name skips the KillCam wait and gets survival mode, removal of any
			// DeadPlayer entry, and the configured health and food. The name is then cleared, so
			// the next death goes through KillCam again.
			if(KillcamMain.saveNotRespawned.contains(event.getPlayer().getName())) {

				event.getPlayer().setGameMode(GameMode.SURVIVAL);
				if(DeadPlayer.isPlayerDead(event.getPlayer())){
					DeadPlayer player =	DeadPlayer.getDeadPlayer(event.getPlayer());
					DeadPlayer.removeDeadPlayer(player);

					KillcamMain.logger.info("KillCam: " + event.getPlayer().getDisplayName() + " has been respawned!");
					boolean Messages = KillcamMain.getInstance().getConfig().getBoolean("Enable player messages");
					if(Messages) event.getPlayer().sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "You have Respawned!");
				}

				int SpawnHealth = KillcamMain.getInstance().getConfig().getInt("Spawn Health");
				int SpawnFood = KillcamMain.getInstance().getConfig().getInt("Spawn Food");
				event.getPlayer().setHealth(SpawnHealth);
				event.getPlayer().setFoodLevel(SpawnFood);
				KillcamMain.saveNotRespawned.remove(event.getPlayer().getName());
			}
			else{
				// Deferred one tick so that getLocation below reads where the server actually
				// placed the respawned player.
				event.getPlayer().getServer().getScheduler().scheduleSyncDelayedTask(KillcamMain.getInstance(), new Runnable() {
					public void run() {
						DeadPlayer player =	DeadPlayer.getDeadPlayer(event.getPlayer());
						boolean AutoFind = KillcamMain.getInstance().getConfig().getBoolean("Find Respawn Location Automatically");
						// The respawn point is saved before the teleport to deadLocation moves the
						// player away from it.
						if(AutoFind) player.respawnLocation = event.getPlayer().getLocation();
						else {
							player.respawnLocation = event.getRespawnLocation();
						}
						event.getPlayer().teleport(player.deadLocation);
						int Delay = KillcamMain.getInstance().getConfig().getInt("KillCam Mode - Respawn Delay (seconds)");
						boolean Messages = KillcamMain.getInstance().getConfig().getBoolean("Enable player messages");
						if(Messages) event.getPlayer().sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "Respawning in " + Delay + " seconds...");
						boolean setCMode = KillcamMain.getInstance().getConfig().getBoolean("KillCam Mode - CreativeMode Flying");
						if(setCMode) event.getPlayer().setGameMode(GameMode.CREATIVE);
						// Hides the dead player from every other online client; invisible skips
						// the player themself.
						for(Player p : event.getPlayer().getServer().getOnlinePlayers())
							invisible(event.getPlayer(), p);

						respawnTimer = new RespawnTimer();
						// Delay is in seconds; for example, 5 schedules the respawn 5000 ms later.
						respawnTimer.run(Delay, event.getPlayer());
					}
				}, 1);
			}
		}	
		else{
			// With KillCam off, only the configured spawn health and food are applied to an
			// ordinary respawn.
			int SpawnHealth = KillcamMain.getInstance().getConfig().getInt("Spawn Health");
			int SpawnFood = KillcamMain.getInstance().getConfig().getInt("Spawn Food");
			event.getPlayer().setHealth(SpawnHealth);
			event.getPlayer().setFoodLevel(SpawnFood);
		}
	}

	/**
	 * Sends p2's client a destroy packet for p1's entity, removing p1 from that client's view
	 * until it is spawned again.
	 */
	private void invisible(Player p1, Player p2) {
		if (p1 == null || p1 == null) return;
		if (p1.equals(p2)) return;
		CraftPlayer hide = (CraftPlayer) p1;
		CraftPlayer hideFrom = (CraftPlayer) p2;
		hideFrom.getHandle().netServerHandler.sendPacket(new Packet29DestroyEntity(hide.getEntityId()));
	}
	/**
	 * Re-shows p1 to p2. The destroy clears any stale copy, then a named-entity spawn built from
	 * p1's current server entity draws p1 where it is now.
	 */
	private static void uninvisible1stPlayer(Player p1, Player p2) {
		if (p1 == null || p1 == null) return;
		if (p1.equals(p2)) return;
		CraftPlayer unHide = (CraftPlayer) p1;
		CraftPlayer unHideFrom = (CraftPlayer) p2;

		unHideFrom.getHandle().netServerHandler.sendPacket(new Packet29DestroyEntity(unHide.getEntityId()));
		unHideFrom.getHandle().netServerHandler.sendPacket(new Packet20NamedEntitySpawn(unHide.getHandle()));
	}
	
	/**
	 * Each respawn gets its own java.util.Timer thread, which hands respawnPlayer to the server
	 * thread; the timer cancels itself after firing once.
	 */
	private class RespawnTimer {
		private Timer timer;
		private Player eventPlayer;
		public RespawnTimer() {
			this.timer = new Timer();
		}
	 
		public void run(int seconds, Player eventplayer) {
			// Converts to the milliseconds that java.util.Timer expects; a negative configured
			// delay makes schedule throw.
			this.timer.schedule(new RemindTask(), seconds*1000);
			this.eventPlayer = eventplayer;
		}
	 
		class RemindTask extends TimerTask {
			public void run() {
				// Bukkit calls belong on the server thread, so the timer thread only schedules the
				// respawn there, with no extra delay.
				eventPlayer.getServer().getScheduler().scheduleSyncDelayedTask(KillcamMain.getInstance(), new Runnable() {
					public void run() {
						// Checked again because the player may have been revived or respawned by
						// command during the wait.
						if(DeadPlayer.isPlayerDead(eventPlayer)) KillcamPlayerListener.respawnPlayer(eventPlayer);
					}
				}, 0);
				timer.cancel(); //Terminate the timer thread
			}
		}
	}
	
	/**
	 * Acts only on an online player listed as dead: clears the inventory, teleports to the saved
	 * respawnLocation if set, applies configured health and food, and shows them again. Otherwise the
	 * player is queued in notRespawned for the next join.
	 */
	public static void respawnPlayer(Player player){
		boolean Found = false;
		for (Player p : player.getServer().getOnlinePlayers()){
			// The loop only tests whether the player is online, comparing by Player equality.
			if(p.equals(player)){
				if (DeadPlayer.isPlayerDead(p)) {
					DeadPlayer deadPlayer = DeadPlayer.getDeadPlayer(player);
					player.setGameMode(GameMode.SURVIVAL);
					// Respawn discards the inventory; the items stored in DeadPlayer are not
					// restored.
					player.getInventory().clear();
					// Null when the delayed task in onPlayerRespawn has not set it, in which case
					// the player stays where they are.
					if(deadPlayer.respawnLocation != null) player.teleport(deadPlayer.respawnLocation);
					player.setFireTicks(0);
					int SpawnHealth = KillcamMain.getInstance().getConfig().getInt("Spawn Health");
					int SpawnFood = KillcamMain.getInstance().getConfig().getInt("Spawn Food");
					player.setHealth(SpawnHealth);
					player.setFoodLevel(SpawnFood);
					for(Player onlinePlayer : player.getServer().getOnlinePlayers()){
						uninvisible1stPlayer(player, onlinePlayer);
					}
					boolean Messages = KillcamMain.getInstance().getConfig().getBoolean("Enable player messages");
					if(Messages) player.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "You have Respawned!");
					// Once the entry is removed, the block, entity and player listeners stop
					// cancelling this player's actions.
					DeadPlayer.removeDeadPlayer(deadPlayer);
					KillcamMain.logger.info("KillCam: " + player.getDisplayName() + " has been respawned!");
					Found = true;
				}
			}
		}
		if(!Found) {
			KillcamMain.logger.info("KillCam: Failed to respawn player: " + player.getDisplayName() + ". He is either disconnected or not dead.");
			// Offline or living players are queued, and onPlayerJoin retries the respawn on their
			// next join.
			KillcamMain.notRespawned.add(player);
		}
	}
	/**
	 * Revive restores the inventory saved at death instead of clearing it, and does not teleport
	 * or change health or food. Found is set for any online match, so reviving a living online
	 * player sends no message at all.
	 */
	public static void revivePlayer(Player player, CommandSender sender){
		boolean Found = false;
		for (Player p : player.getServer().getOnlinePlayers()){
			if(p.equals(player)){
				if (DeadPlayer.isPlayerDead(p)) {
					DeadPlayer deadPlayer = DeadPlayer.getDeadPlayer(player);
					player.setGameMode(GameMode.SURVIVAL);
					// Puts back the array captured when the DeadPlayer was built on death.
					player.getInventory().setContents(deadPlayer.inventory);
					player.setFireTicks(0);
				
					for(Player onlinePlayer : player.getServer().getOnlinePlayers()){
						uninvisible1stPlayer(player, onlinePlayer);
					}
					boolean Messages = KillcamMain.getInstance().getConfig().getBoolean("Enable player messages");
					if(Messages) player.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "You have been revived!");
					DeadPlayer.removeDeadPlayer(deadPlayer);
					KillcamMain.logger.info("KillCam: " + player.getDisplayName() + " has been revived!");
					sender.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + p.getDisplayName() + " has been revived!");
				}
				Found = true;
			}
		}
		// Reached only when the player is not online, and the sender is told as well as the log.
		if(!Found) {
			KillcamMain.logger.info("KillCam: Failed to revive player: " + player.getDisplayName() + ". Is he disconnected or not dead?");
			sender.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "Failed to revive player: " + player.getDisplayName() + ". Is he disconnected or not dead?");
		}
	}

};
