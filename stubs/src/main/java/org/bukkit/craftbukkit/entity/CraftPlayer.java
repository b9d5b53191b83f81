// Stand-in for CraftBukkit's player, the server's Player.
package org.bukkit.craftbukkit.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player {
	private final Server server;
	private final String name;
	private final EntityPlayer handle;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int health = 20, food = 20, fireTicks;
	private boolean op;
	/** Each message sent to this player, in order. */
	public final List<String> messages = new CopyOnWriteArrayList<String>();

	public CraftPlayer(Server server, String name, int entityId, Location location) {
		this.server = server;
		this.name = name;
		this.handle = new EntityPlayer(entityId);
		this.location = location;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public int getEntityId() {
		return handle.id;
	}

	public Server getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Keeps the very object given and fires no teleport event, so getLocation returns it and the
	 * tests' assertSame checks hold; CraftBukkit builds a new Location on each call.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public int getHealth() {
		return health;
	}

	/** Health 0 on a living player is a death: EntityDeathEvent fires, then the inventory drops. */
	public void setHealth(int health) {
		// No range check here, unlike CraftBukkit, which rejects health outside 0 to 20.
		boolean dies = this.health > 0 && health <= 0;
		this.health = health;
		if (dies) {
			server.getPluginManager().callEvent(new EntityDeathEvent(this));
			inventory.clear();
		}
	}

	public int getFoodLevel() {
		return food;
	}

	public void setFoodLevel(int food) {
		this.food = food;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		this.gameMode = mode;
	}

	public void setFireTicks(int ticks) {
		this.fireTicks = ticks;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	/** The plug-in's permissions default to op. */
	public boolean hasPermission(String permission) {
		return op;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}
}
