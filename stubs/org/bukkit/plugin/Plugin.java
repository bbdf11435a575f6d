/* Stand-in for the Bukkit API's Plugin: what the scheduler knows a task's owner by. */
package org.bukkit.plugin;

public interface Plugin {
}
