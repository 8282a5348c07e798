// Stand-in server (not Bukkit): a player of the stand-in server. What it is sent is printed behind
// its name; its permissions follow the plugin.yml defaults and its op status.
package standin;

import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player {
    private final Server server;
    private final UUID uniqueId;
    private final String name;
    private boolean online;
    private boolean op;
    private int level;
    private Inventory openInventory;

    public StandInPlayer(Server server, UUID uniqueId, String name) {
        this.server = server;
        this.uniqueId = uniqueId;
        this.name = name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
        if (!online) {
            openInventory = null;
        }
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return switch (server.getPluginManager().getPermissionDefault(permission)) {
            case "true" -> true;
            case "false" -> false;
            // Other spellings that Bukkit reads as not op, such as "!admin" or "notoperator", fall
            // to the default here and follow op status instead.
            case "not op", "!op", "notop" -> !op;
            default -> op;
        };
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        server.print(name + " title", title + " | " + subtitle);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    /**
     * Prints the menu: its title, then each filled slot.
     */
    @Override
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        StringBuilder menu = new StringBuilder("menu \"" + inventory.getTitle() + "\", " + inventory.getSize() + " slots");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                menu.append("\n  slot ").append(slot).append(": ").append(item);
            }
        }
        server.print(name, menu.toString());
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            server.print(name, "menu closed");
        }
    }
}
