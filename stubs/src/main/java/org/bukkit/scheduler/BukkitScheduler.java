// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	/** Runs the task on a thread of its own after the delay, a tick being 50 ms. */
	public int scheduleAsyncDelayedTask(Plugin plugin, final Runnable task, final long delay) {
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(delay * 50);
				} catch (InterruptedException e) {
					return;
				}
				task.run();
			}
		}.start();
		return 0;
	}
}
