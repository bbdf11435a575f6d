/* Stand-in for the Bukkit API's Server: it holds the scheduler that runs the plug-in's tasks. */
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final BukkitScheduler scheduler = new BukkitScheduler();

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
