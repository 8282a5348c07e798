// Stand-in for the Bukkit API (not the real library): a YAML file as a configuration, read and
// written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    public YamlConfigurationOptions options() {
        return options;
    }

    /**
     * Bukkit's get falls back to these defaults; this stub never reads them except to copy them in
     * on save.
     */
    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /**
     * The file's contents, or an empty configuration when it is missing or cannot be read; the
     * error is logged.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                if (Bukkit.getServer() != null) {
                    Bukkit.getServer().getLogger().severe("Cannot load " + file + ": " + e.getMessage());
                }
            }
        }
        return config;
    }

    @Override
    public void loadFromString(String contents) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        // A top level that is not a map loads as empty, where Bukkit throws
        // InvalidConfigurationException.
        replaceWith(loaded instanceof Map<?, ?> values ? values : Map.of());
    }

    @Override
    public String saveToString() {
        if (options.copyDefaults()) {
            defaults.forEach((path, value) -> {
                if (!contains(path)) {
                    set(path, value);
                }
            });
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(2);
        Map<String, Object> values = toMap();
        String body = values.isEmpty() ? "" : new Yaml(new Representer(dumperOptions), dumperOptions).dump(values);
        if (options.header() == null) {
            return body;
        }
        StringBuilder header = new StringBuilder();
        for (String line : options.header().split("\n")) {
            header.append("# ").append(line).append("\n");
        }
        return header + body;
    }
}
