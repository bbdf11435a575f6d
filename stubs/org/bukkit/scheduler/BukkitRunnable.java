/* Stand-in for the Bukkit API's BukkitRunnable: a task that knows the id it was scheduled under. */
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {

    int taskId = -1;

    public int getTaskId() {
        return taskId;
    }
}
