// Stand-in for the Bukkit API (not the real library): the contents of a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final YamlConfiguration yaml;

    public PluginDescriptionFile(YamlConfiguration yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return yaml.getString("name");
    }

    public String getVersion() {
        return yaml.getString("version");
    }

    public String getMain() {
        return yaml.getString("main");
    }

    public String getWebsite() {
        return yaml.getString("website");
    }

    /**
     * The "author" entry first, then the "authors" list.
     */
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (yaml.contains("author")) {
            authors.add(yaml.getString("author"));
        }
        authors.addAll(yaml.getStringList("authors"));
        return authors;
    }

    /**
     * The "commands" section, or null.
     */
    public ConfigurationSection getCommands() {
        return yaml.getConfigurationSection("commands");
    }

    /**
     * The "permissions" section, or null.
     */
    public ConfigurationSection getPermissions() {
        return yaml.getConfigurationSection("permissions");
    }
}
