// Stand-in for the Bukkit server: loads the plug-in that plugin.yml names, keeps the players and plays their actions.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();
	private final List<Player> online = new ArrayList<Player>();
	private final Location spawn = new Location(0, 64, 0);
	private JavaPlugin plugin;

	/** A server whose plug-ins keep their files in folder/plugins. */
	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player[] getOnlinePlayers() {
		return online.toArray(new Player[0]);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/** Loads the plug-in that plugin.yml on the class path names, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, Map<String, String>> listed = (Map<String, Map<String, String>>) description.get("commands");
		for (Map.Entry<String, Map<String, String>> command : listed.entrySet())
			commands.put(command.getKey(), new PluginCommand(command.getKey(), command.getValue().get("usage")));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.initialize(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		plugin.onDisable();
	}

	/** A known name gets its own player back, as the server keeps a player's data. */
	public CraftPlayer join(String name) {
		CraftPlayer player = players.get(name);
		if (player == null) players.put(name, player = new CraftPlayer(this, name, players.size() + 1, spawn));
		online.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(CraftPlayer player) {
		online.remove(player);
	}

	/** A dead player comes back with full health and food at the respawn location that the event settles. */
	public void respawn(CraftPlayer player) {
		if (player.getHealth() > 0) return;
		player.setHealth(20);
		player.setFoodLevel(20);
		PlayerRespawnEvent event = new PlayerRespawnEvent(player, spawn);
		pluginManager.callEvent(event);
		player.teleport(event.getRespawnLocation());
	}

	/** A line starting with / is a command; any other line goes to every online player unless cancelled. */
	public void chat(CraftPlayer player, String line) {
		if (line.startsWith("/")) {
			if (!act(new PlayerCommandPreprocessEvent(player))) return;
			String[] words = line.substring(1).split(" ");
			PluginCommand command = commands.get(words[0].toLowerCase());
			if (command == null) player.sendMessage("Unknown command.");
			else command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
			return;
		}
		PlayerChatEvent event = new PlayerChatEvent(player, line);
		if (act(event))
			for (Player other : getOnlinePlayers()) other.sendMessage(String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
	}

	/** Fires the event, prints it when cancelled and tells whether it went through. */
	public boolean act(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) System.out.println("cancelled: " + event.getType());
		return !event.isCancelled();
	}

	/** The players whose entities the player's client was told to destroy and not spawned again. */
	public List<String> unseenBy(CraftPlayer player) {
		List<String> names = new ArrayList<String>();
		for (CraftPlayer other : players.values())
			if (player.getHandle().netServerHandler.destroyed.contains(other.getEntityId())) names.add(other.getName());
		return names;
	}

	/** Starts a server in the working folder and reads one action a line, as players would act; tasks run between actions. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) synchronized (server) {
			String[] words = line.trim().split(" ", 3);
			CraftPlayer player = server.players.get(words.length > 1 ? words[1] : "");
			String rest = words.length > 2 ? words[2] : "";
			try {
				if (words[0].equals("join")) server.join(words[1]);
				else if (words[0].equals("wait")) server.wait(1 + (long) (Double.parseDouble(words[1]) * 1000));
				else if (player == null) System.out.println("no such player: " + line);
				else if (words[0].equals("quit")) server.quit(player);
				else if (words[0].equals("op")) player.setOp(true);
				else if (words[0].equals("give")) player.getInventory().addItem(new ItemStack(rest));
				else if (words[0].equals("move")) {
					String[] xyz = rest.split(" ");
					player.teleport(new Location(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2])));
				} else if (words[0].equals("kill")) player.setHealth(0);
				else if (words[0].equals("respawn")) server.respawn(player);
				else if (words[0].equals("say")) server.chat(player, rest);
				else if (words[0].equals("place")) server.act(new BlockPlaceEvent(player));
				else if (words[0].equals("break")) server.act(new BlockBreakEvent(player));
				else if (words[0].equals("drop")) server.act(new PlayerDropItemEvent(player));
				else if (words[0].equals("pickup")) server.act(new PlayerPickupItemEvent(player));
				else if (words[0].equals("interact")) server.act(new PlayerInteractEvent(player));
				else if (words[0].equals("hit")) server.act(new EntityDamageByEntityEvent(player, server.players.get(rest)));
				else if (words[0].equals("hurt")) server.act(new EntityDamageEvent(player));
				else if (words[0].equals("target")) server.act(new EntityTargetEvent(player));
				else if (words[0].equals("look"))
					System.out.println(player.getName() + " at " + player.getLocation() + ", health " + player.getHealth() + ", food " + player.getFoodLevel() + ", "
							+ player.getGameMode() + ", inventory " + Arrays.toString(player.getInventory().getContents()) + ", no longer sees " + server.unseenBy(player));
				else System.out.println("unknown action: " + line);
			} catch (RuntimeException e) {
				System.out.println("cannot do: " + line + " (" + e + ")");
			}
		}
		server.stop();
		System.exit(0);
	}
}
