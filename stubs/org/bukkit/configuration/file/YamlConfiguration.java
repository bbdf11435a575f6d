/* Stand-in for the Bukkit API's YamlConfiguration: SnakeYAML reads and writes the file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    // replaces what this configuration held with the file's content
    @Override
    public void load(File file) throws IOException, InvalidConfigurationException {
        Object content;
        try {
            content = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException(file + " is not YAML", ex);
        }
        if (content != null && !(content instanceof Map)) {
            throw new InvalidConfigurationException(file + " holds no keys", null);
        }
        values.clear();
        if (content != null) {
            read(this, (Map<?, ?>) content);
        }
    }

    @Override
    public void save(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        if (options().header != null) {
            for (String line : options().header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(dumperOptions).dump(write(this)));
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }

    private static void read(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                ConfigurationSection child = new ConfigurationSection();
                read(child, (Map<?, ?>) entry.getValue());
                section.set(key, child);
            } else {
                section.set(key, entry.getValue());
            }
        }
    }

    private static Map<String, Object> write(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            map.put(key, value instanceof ConfigurationSection ? write((ConfigurationSection) value) : value);
        }
        return map;
    }
}
