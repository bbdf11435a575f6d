/*
 * Stand-in for the Bukkit API's ConfigurationSection: keys in the order they were set, each holding
 * a value or a nested section. Paths name nested sections with dots, as in "tower.leg2.speedA".
 */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class ConfigurationSection {

    protected final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    // the section's own keys; the plug-in never asks for the keys of nested sections
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    // creates the sections between; a null value removes the entry
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, value);
            }
            return;
        }
        Object section = values.get(path.substring(0, dot));
        if (!(section instanceof ConfigurationSection)) {
            section = new ConfigurationSection();
            values.put(path.substring(0, dot), section);
        }
        ((ConfigurationSection) section).set(path.substring(dot + 1), value);
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        return section == null ? null : section.get(path.substring(dot + 1));
    }
}
