// Stand-in for PlaceholderAPI (not the real library): the plug-in named PlaceholderAPI, with the
// player expansion built in and the command "papi parse <player> <text>".
package me.clip.placeholderapi;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {

    /**
     * Registers the plug-in with the server, as if its jar lay in the plugins folder.
     */
    public static PlaceholderAPIPlugin load(Server server) throws IOException {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(new StringReader("name: PlaceholderAPI\nversion: 1.0.0-standin\nmain: "
                + PlaceholderAPIPlugin.class.getName() + "\ncommands:\n  papi: {}\n"));
        PlaceholderAPIPlugin plugin = new PlaceholderAPIPlugin();
        server.getPluginManager().register(plugin, new PluginDescriptionFile(yaml), PlaceholderAPIPlugin.class.getClassLoader());
        return plugin;
    }

    @Override
    public void onEnable() {
        PlaceholderAPI.unregisterAll();
        new PlayerExpansion().register();
        getCommand("papi").setExecutor((sender, command, label, args) -> {
            if (args.length < 3 || !args[0].equalsIgnoreCase("parse")) {
                sender.sendMessage("Usage: papi parse <player> <text>");
                return true;
            }
            // The player argument is always looked up by name. The real PlaceholderAPI parse
            // command also accepts "me" for the sender; here "me" is just a player name.
            OfflinePlayer player = getServer().getOfflinePlayer(args[1]);
            sender.sendMessage(PlaceholderAPI.setPlaceholders(player, String.join(" ", Arrays.copyOfRange(args, 2, args.length))));
            return true;
        });
    }

    @Override
    public void onDisable() {
        PlaceholderAPI.unregisterAll();
    }

    /**
     * %player_name%, and %player_level% for a player who is online.
     */
    private static final class PlayerExpansion extends PlaceholderExpansion {
        @Override
        public String getIdentifier() {
            return "player";
        }

        @Override
        public String getAuthor() {
            return "stand-in";
        }

        @Override
        public String getVersion() {
            return "1.0.0";
        }

        @Override
        public String onRequest(OfflinePlayer player, String params) {
            if (player == null) {
                return "";
            }
            Player online = player.getPlayer();
            return switch (params) {
                case "name" -> player.getName();
                case "level" -> online == null ? "" : String.valueOf(online.getLevel());
                default -> null;
            };
        }
    }
}
