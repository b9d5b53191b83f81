// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/** The server hands the plug-in its server and folder before onEnable. */
	public final void initialize(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	/** The folder's config.yml over the defaults of the config.yml on the class path. */
	public FileConfiguration getConfig() {
		if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getClassLoader().getResourceAsStream("config.yml"));
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}
}
