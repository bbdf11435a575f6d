/*
 * Stand-in for Metrics, which sends usage statistics to a statistics server that can't be had
 * here. It sends nothing.
 */
package com.obdelio.rotatixforminecraft;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

    public Metrics(Plugin plugin) throws IOException {
    }

    public void start() throws IOException {
    }
}
