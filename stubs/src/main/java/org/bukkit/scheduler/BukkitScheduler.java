// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(currentTick + delay, task));
    }

    /** Counts one tick and runs the tasks that are due by then. */
    public void tick() {
        currentTick++;
        List<Map.Entry<Long, Runnable>> due = tasks.stream().filter(task -> task.getKey() <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.getValue().run());
    }
}
