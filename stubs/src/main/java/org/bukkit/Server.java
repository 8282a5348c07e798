// Stand-in for the Bukkit API (not the real library): a small working server that keeps players,
// plug-ins, commands and the scheduler, and prints what players and the console are sent.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginLogger;
import org.bukkit.plugin.PluginManager;

import standin.ConsoleSender;
import standin.Scheduler;
import standin.StandInPlayer;

public class Server {
    private final File directory;
    private final PrintStream out;
    private final Logger logger;
    private final PluginManager pluginManager = new PluginManager(this);
    private final Scheduler scheduler = new Scheduler();
    private final ConsoleCommandSender console;
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final List<PluginCommand> commands = new ArrayList<>();
    private final File userCacheFile;
    private final YamlConfiguration userCache;

    /**
     * @param directory the server folder; plug-ins keep their data in its plugins folder
     * @param out       where every message, title, menu and log line is printed
     */
    public Server(File directory, PrintStream out) {
        this.directory = directory;
        this.out = out;
        this.logger = new PluginLogger("Server", this);
        this.console = new ConsoleSender(this);
        this.userCacheFile = new File(directory, "usercache.yml");
        this.userCache = YamlConfiguration.loadConfiguration(userCacheFile);
        // The stand-in has no network: bStats' server-wide switch starts off, as an owner may set it.
        File bStatsConfig = new File(getPluginsFolder(), "bStats/config.yml");
        if (!bStatsConfig.exists()) {
            YamlConfiguration config = new YamlConfiguration();
            config.set("enabled", false);
            save(config, bStatsConfig);
        }
        Bukkit.setServer(this);
    }

    public File getPluginsFolder() {
        return new File(directory, "plugins");
    }

    public String getName() {
        return "StandIn";
    }

    public String getVersion() {
        return "1.0.0";
    }

    public boolean getOnlineMode() {
        return false;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * Prints one line per line of text, each behind the recipient's tag.
     */
    public synchronized void print(String tag, String text) {
        for (String line : String.valueOf(text).split("\n", -1)) {
            out.println("[" + tag + "] " + line);
        }
        out.flush();
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(StandInPlayer::isOnline).toList();
    }

    /**
     * The online player with that name, in any case, or null.
     */
    public Player getPlayer(String name) {
        return players.values().stream()
                .filter(player -> player.isOnline() && player.getName().equalsIgnoreCase(name))
                .findFirst().orElse(null);
    }

    /**
     * Never null. Names are offline-mode players, so the same name always has the same UUID.
     */
    public OfflinePlayer getOfflinePlayer(String name) {
        for (StandInPlayer player : players.values()) {
            if (name.equalsIgnoreCase(player.getName())) {
                return player;
            }
        }
        UUID uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandInPlayer player = players.get(uniqueId);
        // A player first looked up by UUID had no name: now that it is known, it is kept.
        if (player == null || player.getName() == null) {
            player = new StandInPlayer(this, uniqueId, name);
            players.put(uniqueId, player);
        }
        return player;
    }

    /**
     * Never null. A player never seen on this server has no name.
     */
    public OfflinePlayer getOfflinePlayer(UUID uniqueId) {
        return players.computeIfAbsent(uniqueId,
                id -> new StandInPlayer(this, id, userCache.getString(id.toString())));
    }

    /**
     * Remembers the name of a player who joined, as servers keep a user cache.
     */
    public void rememberName(Player player) {
        userCache.set(player.getUniqueId().toString(), player.getName());
        save(userCache, userCacheFile);
    }

    public void registerCommand(PluginCommand command) {
        commands.add(command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.stream()
                .filter(command -> command.getName().equalsIgnoreCase(name) || command.getAliases().contains(name.toLowerCase()))
                .findFirst().orElse(null);
    }

    /**
     * Runs the line through the plug-in command it names. A line that no plug-in handles is
     * printed, so commands that a plug-in dispatches to others can be seen.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || !command.getPlugin().isEnabled()) {
            print("dispatch", commandLine.trim());
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in " + command.getPlugin().getName(), e);
            return false;
        }
    }

    private void save(YamlConfiguration config, File file) {
        try {
            config.save(file);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + file, e);
        }
    }
}
