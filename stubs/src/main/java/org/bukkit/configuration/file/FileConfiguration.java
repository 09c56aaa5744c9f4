// Stand-in for the Bukkit server's API: a configuration read from a YAML file (with SnakeYAML).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private final Map<String, Object> defaultValues = new HashMap<>();

    public FileConfiguration(File file) throws IOException {
        super(read(file));
        defaults = new ConfigurationSection(defaultValues);
    }

    /** A file that isn't there reads as empty. */
    private static Map<?, ?> read(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return new Yaml().load(reader);
        }
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** A value read where the file has none; a null value adds nothing. */
    @SuppressWarnings("unchecked")
    public void addDefault(String path, Object value) {
        Map<String, Object> section = defaultValues;
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new HashMap<String, Object>());
        }
        if (value != null) {
            section.put(keys[keys.length - 1], value);
        }
    }
}
