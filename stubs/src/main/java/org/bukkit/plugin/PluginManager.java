// Stand-in for the Bukkit API (not the real library): loads plug-ins from their plugin.yml,
// enables and disables them, and passes events to their @EventHandler methods.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record RegisteredHandler(Plugin plugin, Listener listener, Method method, EventHandler handler) {
    }

    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * In the order they were loaded.
     */
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    /**
     * Loads a plug-in jar, or a folder laid out like one, with its own class loader. Its classes
     * are asked of the server's class loader first, as they are on a real server.
     */
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionUrl = loader.findResource("plugin.yml");
        if (descriptionUrl == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        YamlConfiguration yaml = new YamlConfiguration();
        try (InputStreamReader reader = new InputStreamReader(descriptionUrl.openStream(), StandardCharsets.UTF_8)) {
            yaml.load(reader);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yaml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        register(plugin, description, loader);
        return plugin;
    }

    /**
     * Gives the plug-in its server, description and data folder, and registers its commands and
     * the defaults of its permissions.
     */
    public void register(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(server, description, new File(server.getPluginsFolder(), description.getName()), loader);
        plugins.put(description.getName(), plugin);
        if (description.getCommands() != null) {
            for (Map.Entry<String, Object> entry : description.getCommands().getValues(false).entrySet()) {
                // Only each command's aliases are read here; Bukkit also takes its description,
                // usage, permission and permission message from plugin.yml.
                List<String> aliases = entry.getValue() instanceof ConfigurationSection section
                        ? section.getStringList("aliases") : List.of();
                server.registerCommand(new PluginCommand(entry.getKey(), aliases, plugin));
            }
        }
        if (description.getPermissions() != null) {
            for (Map.Entry<String, Object> entry : description.getPermissions().getValues(false).entrySet()) {
                // Only the default of each top-level permission is kept here, while Bukkit also
                // registers the permission's description and children.
                if (entry.getValue() instanceof ConfigurationSection section && section.contains("default")) {
                    permissionDefaults.put(entry.getKey(), section.getString("default").toLowerCase());
                }
            }
        }
    }

    /**
     * "true", "false", "op" or "not op"; a permission no plug-in declares is for operators.
     */
    public String getPermissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, "op");
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        // No PluginEnableEvent is called after enabling, nor a PluginDisableEvent after disabling,
        // unlike Bukkit.
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
        server.getScheduler().cancelTasks(plugin);
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    /**
     * Disables every plug-in, the last loaded first.
     */
    public void disablePlugins() {
        List<Plugin> loaded = new ArrayList<>(plugins.values());
        for (int i = loaded.size() - 1; i >= 0; i--) {
            disablePlugin(loaded.get(i));
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are scanned here; Bukkit also takes the
        // listener class's own non-public methods, and refuses a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new RegisteredHandler(plugin, listener, method, handler));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.handler().priority()));
    }

    /**
     * Passes the event to each handler that takes its type, lowest priority first.
     */
    public void callEvent(Event event) {
        for (RegisteredHandler handler : new ArrayList<>(handlers)) {
            // The ignoreCancelled flag of a handler is not checked here, so the handler runs for a
            // cancelled event too, unlike Bukkit.
            if (!handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                handler.plugin().getLogger().log(Level.SEVERE, "Could not pass event "
                        + event.getClass().getSimpleName() + " to " + handler.plugin().getName(), cause);
            }
        }
    }
}
