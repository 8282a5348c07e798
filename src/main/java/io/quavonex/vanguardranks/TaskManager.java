/*
 * Tracks the repeating tasks the plugin schedules so they can be cancelled together. registerTasks
 * cancels earlier tasks before scheduling, so calling it on every reload never stacks duplicate
 * timers.
 */
package io.quavonex.vanguardranks;

import io.quavonex.vanguardranks.rank.RankChecker;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.scheduler.BukkitTask;

public class TaskManager {
    private List<BukkitTask> tasks = new LinkedList<>();

    public void registerTasks() {
        if (!tasks.isEmpty()) {
            cancelTasks();
        }

        VanguardRanks plugin = VanguardRanks.getInstance();
        ConfigManager configManager = plugin.configManager;

        // The interval is in seconds and is converted at 20 ticks each; 30 gives a first run after
        // 600 ticks and then one every 600.
        if (configManager.getRankCheckInterval() >= 0) {
            tasks.add(
                new RankChecker().runTaskTimer(
                    plugin,
                    configManager.getRankCheckInterval() * 20L,
                    configManager.getRankCheckInterval() * 20L
                    )
                );
        }
    }

    public void cancelTasks() {
        for (BukkitTask task : tasks) {
            task.cancel();
        }
        tasks.clear();
    }
}
