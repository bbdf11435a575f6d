/* Stand-in for the Bukkit API's JavaPlugin: the host gives it its data folder and calls it. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, getConfig takes no defaults from the config.yml inside the plug-in's jar, and
 * failures to load or save print to standard error instead of the plug-in's logger.
 */
public abstract class JavaPlugin implements Plugin {

    private File dataFolder;
    private FileConfiguration config;

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    public File getDataFolder() {
        return dataFolder;
    }

    public void setDataFolder(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    // config.yml of the data folder, read where it exists
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            File file = new File(dataFolder, "config.yml");
            if (file.exists()) {
                try {
                    config.load(file);
                } catch (IOException | InvalidConfigurationException ex) {
                    System.err.println("Could not load " + file + ": " + ex);
                }
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException ex) {
            System.err.println("Could not save config.yml: " + ex);
        }
    }
}
