/*
 * Stand-in for the Bukkit API's BukkitScheduler: each task runs on a thread of its own at once.
 * Cancelling marks a task cancelled; a thread already running goes on.
 */
package org.bukkit.scheduler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private final Map<Integer, Plugin> owners = new HashMap<>();
    private final Set<Integer> cancelled = new HashSet<>();

    public synchronized int runTaskAsynchronously(Plugin plugin, Runnable task) {
        int id = owners.size() + 1;
        owners.put(id, plugin);
        if (task instanceof BukkitRunnable) {
            ((BukkitRunnable) task).taskId = id;
        }
        Thread thread = new Thread(task, "task " + id);
        threads.add(thread);
        thread.start();
        return id;
    }

    public synchronized void cancelTask(int id) {
        cancelled.add(id);
    }

    public synchronized void cancelTasks(Plugin plugin) {
        owners.forEach((id, owner) -> {
            if (owner == plugin) {
                cancelled.add(id);
            }
        });
    }

    // waits until every task started so far has ended
    public void awaitTasks() throws InterruptedException {
        for (Thread thread : threads) {
            thread.join();
        }
    }
}
