// Stand-in for the Bukkit API.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		BLOCK_PLACE, BLOCK_BREAK, ENTITY_DEATH, ENTITY_DAMAGE, ENTITY_TARGET, PLAYER_JOIN, PLAYER_RESPAWN, PLAYER_CHAT,
		PLAYER_COMMAND_PREPROCESS, PLAYER_PICKUP_ITEM, PLAYER_DROP_ITEM, PLAYER_INTERACT
	}

	public enum Priority {
		Normal
	}

	private final Type type;
	private boolean cancelled;

	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Any event can be cancelled here; in Bukkit only Cancellable ones.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
