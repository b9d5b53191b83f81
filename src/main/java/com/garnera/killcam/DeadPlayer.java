/*
 * Keeps a snapshot of a player at death, holding their position and inventory contents, in
 * KillcamMain.deadPlayers. The static helpers let the other listeners look up, test and remove
 * entries there.
 */
package com.garnera.killcam;

import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DeadPlayer {
	public Player player;
	public Location deadLocation;
	public Location respawnLocation;
	public ItemStack[] inventory;
	
	/**
	 * Matches by name rather than by object, so a different Player object with the same name still
	 * counts as dead.
	 */
	public static boolean isPlayerDead(Player player){
		for(DeadPlayer deadPlayer : KillcamMain.deadPlayers) 
			if(deadPlayer.player.getName().equals(player.getName())) return true;
		return false;
	}
	public static DeadPlayer getDeadPlayer(Player player){
		for(DeadPlayer deadPlayer : KillcamMain.deadPlayers) 
			if(deadPlayer.player.getName().equals(player.getName())) return deadPlayer;
		return null;
	}
	public static void removeDeadPlayer(DeadPlayer player){
		KillcamMain.deadPlayers.remove(player);
	}
	public DeadPlayer(Player player){
		this.player = player;
		this.deadLocation = player.getLocation();
		// revivePlayer puts these contents back; respawnPlayer ignores them.
		this.inventory = player.getInventory().getContents();
	}
	public String getName(){
		if (player != null){
			return player.getName();
		}
		else return null;
	}
}
