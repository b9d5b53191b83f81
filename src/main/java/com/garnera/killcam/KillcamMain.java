/*
 * Bukkit plug-in entry point that keeps KillCam's shared state in public static collections and
 * ties it to config.yml. onEnable must run first: it sets the instance, writes the defaults, loads
 * the names saved under "Not Respawned" and registers three listeners and the kc executor.
 * onDisable folds the names in deadPlayers and notRespawned into saveNotRespawned and writes them
 * back.
 */
package com.garnera.killcam;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class KillcamMain extends JavaPlugin {
	/**
	 * saveNotRespawned holds the names saved at the last stop that have not come back yet.
	 */
	public static List<DeadPlayer> deadPlayers = new CopyOnWriteArrayList<DeadPlayer>();
	/**
	 * Copy-on-write, so loops such as those in onDisable walk a snapshot while other code adds or
	 * removes.
	 */
	public static Set<Player> notRespawned = new CopyOnWriteArraySet<Player>();
	public static Set<String> saveNotRespawned = new CopyOnWriteArraySet<String>();
	public static Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Null until onEnable runs.
	 */
	private static KillcamMain instance;

	public static KillcamMain getInstance() {
		return instance;
	}
	@Override
	public void onEnable() {
		instance = this;
		// With copyDefaults on, saveConfig writes every default key next to the values already in
		// the file.
		getConfig().options().copyDefaults(true);
		saveConfig();
		// A missing key gives an empty list, so nothing is loaded.
		saveNotRespawned.addAll(getConfig().getStringList("Not Respawned"));

		register(new KillcamBlockListener(this), Event.Type.BLOCK_PLACE, Event.Type.BLOCK_BREAK);
		register(new KillcamEntityListener(), Event.Type.ENTITY_DEATH, Event.Type.ENTITY_DAMAGE, Event.Type.ENTITY_TARGET);
		register(new KillcamPlayerListener(), Event.Type.PLAYER_JOIN, Event.Type.PLAYER_RESPAWN, Event.Type.PLAYER_CHAT,
				Event.Type.PLAYER_COMMAND_PREPROCESS, Event.Type.PLAYER_PICKUP_ITEM, Event.Type.PLAYER_DROP_ITEM, Event.Type.PLAYER_INTERACT);
		getCommand("kc").setExecutor(new KillcamCmd());
	}
	/**
	 * Saves the names of all who have not respawned, so onPlayerJoin can bring them back after a
	 * restart.
	 */
	@Override
	public void onDisable() {
		// Names still unclaimed from the last start stay in the set, and being a set it drops
		// duplicates, so a player both dead and saved is written once.
		for (DeadPlayer deadPlayer : deadPlayers) saveNotRespawned.add(deadPlayer.getName());
		for (Player player : notRespawned) saveNotRespawned.add(player.getName());
		getConfig().set("Not Respawned", new ArrayList<String>(saveNotRespawned));
		saveConfig();
	}
	private void register(Listener listener, Event.Type... types) {
		// Registers the one listener once for each listed type, all at Normal priority.
		for (Event.Type type : types) getServer().getPluginManager().registerEvent(type, listener, Event.Priority.Normal, this);
	}
}
