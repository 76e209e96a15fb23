// Stand-in for Bukkit's BukkitRunnable: a timer task run by the stand-in server's tick loop until
// it is cancelled.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private long next, period;
	private boolean cancelled;

	public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		CraftServer server = (CraftServer) Bukkit.getServer();
		this.next = server.getTick() + delay;
		this.period = Math.max(period, 1);
		server.schedule(this);
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Runs the task when it is due at this tick; an exception is printed and the task goes on. */
	public void runIfDue(long tick) {
		if (cancelled || tick < next)
			return;
		next = tick + period;
		try {
			run();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
