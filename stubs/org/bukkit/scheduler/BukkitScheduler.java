/*
 * Stand-in for the Bukkit API's BukkitScheduler: each task runs on a thread of its own at once.
 * Cancelling has no effect: every task has already started, and its thread goes on.
 */
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Thread> threads = new CopyOnWriteArrayList<>();

    public synchronized int runTaskAsynchronously(Plugin plugin, Runnable task) {
        int id = threads.size() + 1;
        if (task instanceof BukkitRunnable) {
            ((BukkitRunnable) task).taskId = id;
        }
        Thread thread = new Thread(task, "task " + id);
        threads.add(thread);
        thread.start();
        return id;
    }

    public void cancelTask(int id) {
    }

    public void cancelTasks(Plugin plugin) {
    }

    // waits until every task started so far has ended
    public void awaitTasks() throws InterruptedException {
        for (Thread thread : threads) {
            thread.join();
        }
    }
}
