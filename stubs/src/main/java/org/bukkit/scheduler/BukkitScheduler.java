// Stand-in for the Bukkit API (not the real library): runs tasks on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /**
     * Runs the task on the next tick.
     */
    BukkitTask runTask(Plugin plugin, Runnable task);

    /**
     * Runs the task after delay ticks, then every period ticks (at least one).
     */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
