// Stand-in for the Minecraft server.
package net.minecraft.server;

public abstract class Packet {
	final int entityId;

	Packet(int entityId) {
		this.entityId = entityId;
	}
}
