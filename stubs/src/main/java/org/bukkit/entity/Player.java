// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares only a few of Bukkit's Player methods.
 */
public interface Player extends Entity, CommandSender {
	String getName();

	String getDisplayName();

	Location getLocation();

	PlayerInventory getInventory();

	void setHealth(int health);

	void setFoodLevel(int food);

	void setGameMode(GameMode mode);

	boolean teleport(Location location);

	void setFireTicks(int ticks);
}
