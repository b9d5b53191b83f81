// Stand-in for the Minecraft server.
package net.minecraft.server;

public class Packet29DestroyEntity extends Packet {
	public Packet29DestroyEntity(int entityId) {
		super(entityId);
	}
}
