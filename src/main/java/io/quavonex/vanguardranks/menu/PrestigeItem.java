/*
 * Prestige button for a target player. hidrate swaps in the prestige's own icon when it has one
 * and resolves placeholders in the name and lore. A click runs state and permission checks before
 * asking the prestige manager to prestige the target. The clicker and the target may differ, so
 * messages go to the clicker while placeholders refer to the target. The inventory is closed after
 * a prestige attempt, whatever its outcome, but an early check failure returns with it still open.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.exceptions.PrestigeConfirmationRequiredException;
import io.quavonex.vanguardranks.exceptions.PrestigeDisabledException;
import io.quavonex.vanguardranks.exceptions.PrestigeMaxReachedException;
import io.quavonex.vanguardranks.exceptions.RankNotMaxReachedException;
import io.quavonex.vanguardranks.menu.gui.ItemProvider;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;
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
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

/**
 * Button that prestiges the menu's player. The checks run in order, and the first one that fails
 * sends its message and stops.
 */
public class PrestigeItem implements ItemProvider {

    @Getter private ItemStack itemStack;
    @Getter private OfflinePlayer player;

    public PrestigeItem(ItemStack itemStack, OfflinePlayer player, Prestige playerPrestige, Rank playerRank) {
        this.itemStack = itemStack;
        this.player = player;

        // With no prestige there is nothing to fill placeholders from, and hidrate would
        // dereference it through getIcon, so the stack stays as given.
        if (playerPrestige == null) {
            return;
        }

        hidrate(player, playerPrestige, playerRank);
    }

    @Override
    public void handleClick(@NotNull Player emitter, @NotNull InventoryClickEvent event) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        if (!plugin.configManager.getPrestigeEnabled()) {
            emitter.sendMessage(Messages.withPrefix(Messages.prestigeDisabled));
            return;
        }

        // A prestige still waiting for confirmation blocks another attempt from the menu.
        if (plugin.prestigePlayerManager.isConfirmationPending(player)) {
            emitter.sendMessage(Messages.withPrefix(player, Messages.prestigeNotConfirmed));
            return;
        }

        // Clicking your own button needs the prestige permission, while clicking someone else's
        // needs the prestige-other permission; players are matched by name.
        if (emitter instanceof Player && emitter.getName().equals(player.getName()) && !PermissionAbility.canPrestige(emitter)) {
            emitter.sendMessage(Messages.withPrefix(Messages.prestigePerm));
            return;
        }

        if (emitter instanceof Player && !emitter.getName().equals(player.getName()) && !PermissionAbility.canPrestigeOther(emitter)) {
            emitter.sendMessage(Messages.withPrefix(Messages.prestigeOtherPerm));
            return;
        }

        try {
            plugin.prestigePlayerManager.prestigePlayer(player);

            // Rank and prestige are read again after the call so the success message shows the
            // values that prestiging produced.
            Rank newRank = plugin.rankPlayerManager.getPlayerRank(player);
            Prestige newPrestige = plugin.prestigePlayerManager.getPlayerPrestige(player);

            emitter.sendMessage(Messages.withPrefix(player, newPrestige, newRank, Messages.prestigeSuccess));
        } catch (PrestigeDisabledException | RankNotMaxReachedException | PrestigeMaxReachedException | PrestigeConfirmationRequiredException e) {
            Rank currentRank = plugin.rankPlayerManager.getPlayerRank(player);
            Prestige currentPrestige = plugin.prestigePlayerManager.getPlayerPrestige(player);
            emitter.sendMessage(Messages.withPrefix(player, currentPrestige, currentRank, e.getMessage()));
        }

        // Reached after a success or a caught exception, but not after the earlier returns.
        emitter.closeInventory();
    }

    @Override
    public void hidrate(@NotNull OfflinePlayer player, Prestige playerPrestige, Rank playerRank) {
        // A null, empty or AIR icon keeps the stack passed in. Otherwise a clone of the prestige's
        // icon replaces it, so the edits below go to a copy rather than to the stack getIconStack
        // returned.
        if (playerPrestige.getIcon() != null && !playerPrestige.getIcon().isEmpty() && !playerPrestige.getIcon().equals("AIR")) {
            this.itemStack = playerPrestige.getIconStack().clone();
        }

        if (itemStack.getItemMeta() != null) {
            ItemMeta itemMeta = itemStack.getItemMeta();
            String displayName = itemMeta.getDisplayName();
            displayName = PlaceholderAPI.setPlaceholders(player, Messages.format(player, playerPrestige, playerRank, displayName));
            List<String> stackLores = new ArrayList<>();

            if (itemMeta.getLore() != null) {
                stackLores = itemMeta.getLore();
                stackLores.replaceAll(s -> PlaceholderAPI.setPlaceholders(player, Messages.format(player, playerPrestige, playerRank, s)));
            }

            itemMeta.setDisplayName(displayName);
            itemMeta.setLore(stackLores);
            itemStack.setItemMeta(itemMeta);
        }
    }
}
