// Stand-in for the Minecraft server.
package net.minecraft.server;

public class EntityHuman {
	public final int id;

	public EntityHuman(int id) {
		this.id = id;
	}
}
