// Stand-in server (not Bukkit): the scheduler, which runs due tasks each time the server ticks.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private final class Task implements BukkitTask {
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public void cancel() {
            synchronized (Scheduler.this) {
                cancelled = true;
                tasks.remove(this);
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(new Task(plugin, task, 1, -1));
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period below one repeats every tick here, while a Bukkit server turns a period of 0
        // into 1 but runs a task given a negative period only once.
        return schedule(new Task(plugin, task, delay, Math.max(1, period)));
    }

    private synchronized BukkitTask schedule(Task task) {
        tasks.add(task);
        return task;
    }

    public synchronized void cancelTasks(Plugin plugin) {
        new ArrayList<>(tasks).stream().filter(task -> task.owner == plugin).forEach(Task::cancel);
    }

    /**
     * Advances one tick and runs, in the order they were scheduled, the tasks due on it.
     */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.nextRun <= currentTick) {
                    due.add(task);
                    if (task.period > 0) {
                        task.nextRun = currentTick + task.period;
                    } else {
                        tasks.remove(task);
                    }
                }
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                task.owner.getLogger().log(Level.WARNING, "A task of " + task.owner.getName() + " threw an exception", e);
            }
        }
    }
}
