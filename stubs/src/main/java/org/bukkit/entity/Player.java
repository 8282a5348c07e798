// Stand-in for the Bukkit API (not the real library): an online player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends OfflinePlayer, CommandSender {
    void sendTitle(String title, String subtitle);

    void openInventory(Inventory inventory);

    void closeInventory();

    int getLevel();
}
