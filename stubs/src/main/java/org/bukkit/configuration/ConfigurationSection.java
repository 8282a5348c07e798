// Stand-in for the Bukkit API (not the real library): a section of a configuration, read and
// written by dotted paths ("menu.gui.flow").
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    /**
     * Children in file order; nested maps are held as sections.
     */
    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {
        return getValues(deep).keySet();
    }

    /**
     * The direct children by key, in file order (the plug-in asks for no deeper values).
     */
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(map);
    }

    public Object get(String path) {
        return get(path, null);
    }

    public Object get(String path, Object def) {
        ConfigurationSection section = this;
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.map.get(keys[i]) instanceof ConfigurationSection child)) {
                return def;
            }
            section = child;
        }
        Object value = section.map.get(keys[keys.length - 1]);
        return value == null ? def : value;
    }

    /**
     * A null value removes the path; a map becomes a section. Missing sections on the way are
     * created.
     */
    public void set(String path, Object value) {
        ConfigurationSection section = this;
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null) {
                    return;
                }
                child = new ConfigurationSection();
                section.map.put(keys[i], child);
            }
            section = (ConfigurationSection) child;
        }
        String key = keys[keys.length - 1];
        if (value == null) {
            section.map.remove(key);
        } else {
            section.map.put(key, toSections(value));
        }
    }

    private static Object toSections(Object value) {
        if (value instanceof Map<?, ?> values) {
            ConfigurationSection section = new ConfigurationSection();
            values.forEach((key, child) -> section.map.put(String.valueOf(key), toSections(child)));
            return section;
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        return contains(path);
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    /**
     * An empty list when the path holds no list. Numbers and booleans in the list become text.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
                    list.add(String.valueOf(value));
                }
            }
        }
        return list;
    }

    /**
     * Plain maps and lists of this section, for writing it out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> values.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return values;
    }

    /**
     * Replaces the contents with the given map, read as loaded from a file: keys are kept as
     * they are written, even when they hold a dot.
     */
    protected void replaceWith(Map<?, ?> values) {
        map.clear();
        values.forEach((key, value) -> map.put(String.valueOf(key), toSections(value)));
    }
}
