/*
 * Handles the /kc command and its two subcommands, respawn and revive. Each needs its own
 * permission or operator status and exactly one player argument. That argument is compared against
 * each online player's display name, and only a matching player who is also listed as dead goes on
 * to KillcamPlayerListener.respawnPlayer or revivePlayer. Every path returns true except a wrong
 * argument count, which returns false after printing the usage line.
 */
package com.garnera.killcam;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KillcamCmd implements CommandExecutor {
   
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
       
        // Only kc is handled; any other command routed to this executor falls through and still
        // returns true.
        if (cmd.getName().equalsIgnoreCase("kc")) {
        	if(args.length >= 1){
        		// Subcommand names are case-insensitive, but the player name compared below is
        		// not.
        		if (args[0].equalsIgnoreCase("respawn")) {
        			if (sender.hasPermission("killcam.respawn") || sender.isOp()) {
        				// "/kc respawn <name>" is accepted; a missing name or extra trailing words
        				// go to the usage branch.
        				if (args.length == 2) {
        					String player = args[1];
        					boolean Found = false;
        					for (Player p : Bukkit.getServer().getOnlinePlayers()) {
        						// Must match getDisplayName exactly, case included, which can
        						// differ from the login name.
        						if (player.equals(p.getDisplayName())) {
        							if (DeadPlayer.isPlayerDead(p)) {
        								KillcamMain.logger.info("KillCam: Attempting to respawn " + p.getDisplayName() + ".");
        								KillcamPlayerListener.respawnPlayer(p);
        								sender.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + p.getDisplayName() + " has been respawned!");
        								Found = true;
        							}
        						}
        					}

        					// Found stays false both when no display name matches and when the
        					// match is alive, hence the combined message.
        					if (!Found) {
        						sender.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + " The player specified is either not online, or not dead.");
        					}
        					return true;
        				} else {
        					sender.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "Use this instead: /kc respawn <playername>");
        					return false;
        				}
        			} else {
        				sender.sendMessage("You do not have permission to use this!");
        			}
        		} else if (args[0].equalsIgnoreCase("revive")) {
        			if (sender.hasPermission("killcam.revive") || sender.isOp()) {
        				if (args.length == 2) {
        					String player = args[1];
        					boolean Found = false;
        					for (Player p : Bukkit.getServer().getOnlinePlayers()) {
        						if (player.equals(p.getDisplayName())) {
        							if (DeadPlayer.isPlayerDead(p)) {
        								KillcamMain.logger.info("KillCam: Attempting to revive " + p.getDisplayName() + ".");
        								// revivePlayer reports success to the sender itself, so
        								// unlike respawn no success message is sent here.
        								KillcamPlayerListener.revivePlayer(p, sender);
        								Found = true;
        							}
        						}
        					}

        					if (!Found) {
        						sender.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + " The player specified is either not online, or not dead.");
        					}
        					return true;
        				} else {
        					sender.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "Use this instead: /kc revive <playername>");
        					return false;
        				}
        			} else {
        				sender.sendMessage("You do not have permission to use this!");
        			}
        		}
        		else{
        			sender.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "Command not recognized. Valid Commands include: respawn, revive");
        		}
        	}
        	else{
        		sender.sendMessage(ChatColor.GREEN + "[KillCam]: " + ChatColor.WHITE + "Valid Commands include: respawn, revive");
        	}
        }
        return true;
    }

}
