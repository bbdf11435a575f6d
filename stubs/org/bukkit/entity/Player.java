/* Stand-in for the Bukkit API's Player: a sender that stands at a location in a world. */
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final World world;
    private final Location location;

    public Player(boolean op, PrintStream out, World world, Location location) {
        super(op, out);
        this.world = world;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return world;
    }
}
