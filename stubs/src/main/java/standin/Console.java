// Stand-in server (not Bukkit): the start. It loads the PlaceholderAPI stand-in and the plug-in
// jars given, ticks 20 times a second and reads console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Server;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Console {
    public static final String HELP = "Console lines: any command as the console (rank ..., papi parse NAME <text>), "
            + "join NAME, quit NAME, as NAME <command>, op NAME, deop NAME, xp NAME LEVELS, click NAME SLOT, stop";

    private final Server server;
    private boolean stopped;

    public Console(File directory, PrintStream out, boolean withPlaceholderApi) throws IOException {
        server = new Server(directory, out);
        if (withPlaceholderApi) {
            PlaceholderAPIPlugin.load(server);
        }
    }

    public Server getServer() {
        return server;
    }

    public Plugin load(File pluginFile) throws Exception {
        return server.getPluginManager().loadPlugin(pluginFile);
    }

    /**
     * Enables the loaded plug-ins in the order they were loaded.
     */
    public void enableAll() {
        // Dependencies named in plugin.yml do not change this order, unlike Bukkit, which loads a
        // plug-in after the plug-ins it depends on.
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            server.getPluginManager().enablePlugin(plugin);
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    public void handle(String line) {
        String[] words = line.trim().split(" +", 3);
        String name = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0].toLowerCase()) {
            case "" -> {
            }
            case "stop" -> {
                server.getPluginManager().disablePlugins();
                stopped = true;
                server.print("Server", "Stopped");
            }
            case "join" -> {
                StandInPlayer player = (StandInPlayer) server.getOfflinePlayer(name);
                if (player.isOnline()) {
                    server.print("Server", name + " is online already");
                    return;
                }
                player.setOnline(true);
                server.rememberName(player);
                server.print("Server", player.getName() + " joined the game");
                server.getPluginManager().callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                StandInPlayer player = online(name);
                if (player != null) {
                    // No PlayerQuitEvent is called when a player quits here, unlike a Bukkit
                    // server, which calls one when a player leaves.
                    player.setOnline(false);
                    server.print("Server", player.getName() + " left the game");
                }
            }
            case "as" -> {
                StandInPlayer player = online(name);
                if (player != null) {
                    server.dispatchCommand(player, rest);
                }
            }
            case "op", "deop" -> {
                StandInPlayer player = (StandInPlayer) server.getOfflinePlayer(name);
                player.setOp(words[0].equalsIgnoreCase("op"));
                server.print("Server", player.getName() + (player.isOp() ? " is an operator" : " is no operator"));
            }
            case "xp" -> {
                StandInPlayer player = online(name);
                if (player != null) {
                    player.setLevel(Integer.parseInt(rest));
                    server.print("Server", player.getName() + " is level " + player.getLevel());
                }
            }
            case "click" -> click(online(name), Integer.parseInt(rest));
            case "help" -> server.print("Server", HELP);
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = (StandInPlayer) server.getPlayer(name);
        if (player == null) {
            server.print("Server", name + " is not online");
        }
        return player;
    }

    /**
     * A click that no handler cancels takes the item out of the slot, as on a real server.
     */
    private void click(StandInPlayer player, int slot) {
        if (player == null) {
            return;
        }
        Inventory inventory = player.getOpenInventory();
        if (inventory == null || slot < 0 || slot >= inventory.getSize()) {
            server.print("Server", player.getName() + " has no menu open with slot " + slot);
            return;
        }
        ItemStack item = inventory.getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(inventory, slot, player);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && item != null) {
            inventory.setItem(slot, null);
            server.print(player.getName(), "took " + item + " from slot " + slot);
        }
    }

    /**
     * Arguments: the plug-in jars, "--dir FOLDER" for the server folder (run by default) and
     * "--without-placeholderapi".
     */
    public static void main(String[] args) throws Exception {
        File directory = new File("run");
        boolean withPlaceholderApi = true;
        List<File> plugins = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--dir" -> directory = new File(args[++i]);
                case "--without-placeholderapi" -> withPlaceholderApi = false;
                default -> plugins.add(new File(args[i]));
            }
        }
        Console console = new Console(directory, System.out, withPlaceholderApi);
        for (File plugin : plugins) {
            console.load(plugin);
        }
        console.enableAll();
        console.getServer().print("Server", "Done. " + HELP);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
                // End of input stops the server, as below.
            }
            lines.add("stop");
        }, "console-reader");
        reader.setDaemon(true);
        reader.start();

        while (!console.isStopped()) {
            long start = System.nanoTime();
            for (String line; !console.isStopped() && (line = lines.poll()) != null; ) {
                console.getServer().print("Server", "> " + line);
                try {
                    console.handle(line);
                } catch (RuntimeException e) {
                    console.getServer().getLogger().log(java.util.logging.Level.SEVERE, "Could not run '" + line + "'", e);
                }
            }
            console.tick(1);
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
        System.exit(0);
    }
}
