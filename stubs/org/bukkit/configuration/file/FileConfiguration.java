/* Stand-in for the Bukkit API's FileConfiguration: a configuration that is read from and written to a file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {

    private final Options options = new Options();

    public Options options() {
        return options;
    }

    public abstract void load(File file) throws IOException, InvalidConfigurationException;

    public abstract void save(File file) throws IOException;

    public static class Options {

        String header;

        // the stand-in has no default values to copy
        public Options copyDefaults(boolean value) {
            return this;
        }

        public Options header(String value) {
            header = value;
            return this;
        }
    }
}
