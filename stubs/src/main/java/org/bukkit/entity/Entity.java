// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Server;

public interface Entity {
	int getEntityId();

	Server getServer();
}
