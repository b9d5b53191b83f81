// Stand-in for the Minecraft server.
package net.minecraft.server;

public class EntityPlayer extends EntityHuman {
	public final NetServerHandler netServerHandler = new NetServerHandler();

	public EntityPlayer(int id) {
		super(id);
	}
}
