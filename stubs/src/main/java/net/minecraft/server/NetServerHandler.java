// Stand-in for the Minecraft server.
package net.minecraft.server;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** One player's connection: keeps which entities its client was told to destroy and not spawned again. */
public class NetServerHandler {
	public final Set<Integer> destroyed = Collections.synchronizedSet(new HashSet<Integer>());

	public void sendPacket(Packet packet) {
		if (packet instanceof Packet29DestroyEntity) destroyed.add(packet.entityId);
		else destroyed.remove(packet.entityId);
	}
}
