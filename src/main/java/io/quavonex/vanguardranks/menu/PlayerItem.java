/*
 * Menu entry that shows a player's head. hidrate sets the skull's owner, then resolves the
 * plugin's own placeholders and then PlaceholderAPI ones in the stack's name and lore for the
 * given player, prestige and rank. The four-argument constructor does this at once. The
 * one-argument form leaves the stack as given, and clicks do nothing.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.menu.gui.ItemProvider;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.rank.Rank;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;

public class PlayerItem implements ItemProvider {

    @Getter private ItemStack itemStack;

    public PlayerItem(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public PlayerItem(ItemStack itemStack, OfflinePlayer player, Prestige playerPrestige, Rank playerRank) {
        this.itemStack = itemStack;
        hidrate(player, playerPrestige, playerRank);
    }

    /**
     * Left empty, so clicks are neither handled nor cancelled here.
     */
    @Override
    public void handleClick(@NotNull Player player, @NotNull InventoryClickEvent event) {

    }

    @Override
    public void hidrate(@NotNull OfflinePlayer player, Prestige playerPrestige, Rank playerRank) {
        if (itemStack.getItemMeta() != null) {
            // The meta must be a SkullMeta, so the stack is expected to be a player head; other
            // items make this cast throw.
            SkullMeta skullMeta = (SkullMeta) itemStack.getItemMeta();
            skullMeta.setOwningPlayer(player);
            String displayName = itemStack.getItemMeta().getDisplayName();
            displayName = PlaceholderAPI.setPlaceholders(player, Messages.format(player, playerPrestige, playerRank, displayName));
            List<String> playerStackLores = new ArrayList<>();

            if (itemStack.getItemMeta().getLore() != null) {
                playerStackLores = itemStack.getItemMeta().getLore();
                // Each line goes through Messages.format first and PlaceholderAPI second, so
                // plugin tokens are resolved before external ones.
                playerStackLores.replaceAll(s -> PlaceholderAPI.setPlaceholders(player, Messages.format(player, playerPrestige, playerRank, s)));
            }

            skullMeta.setDisplayName(displayName);
            skullMeta.setLore(playerStackLores);

            itemStack.setItemMeta(skullMeta);
        }
    }
}
