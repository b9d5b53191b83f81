// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	/** Runs the task after the delay, a tick being 50 ms, holding the server like its main thread. */
	public int scheduleSyncDelayedTask(Plugin plugin, final Runnable task, final long delay) {
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(delay * 50);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (Bukkit.getServer()) {
					task.run();
				}
			}
		}.start();
		return 0;
	}
}
