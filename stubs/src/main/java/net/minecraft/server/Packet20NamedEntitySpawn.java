// Stand-in for the Minecraft server.
package net.minecraft.server;

public class Packet20NamedEntitySpawn extends Packet {
	public Packet20NamedEntitySpawn(EntityHuman human) {
		super(human.id);
	}
}
