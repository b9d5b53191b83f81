// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), WHITE('f'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
