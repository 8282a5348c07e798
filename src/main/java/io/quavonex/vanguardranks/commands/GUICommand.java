/*
 * Builds and opens the rank menu that shows a target player's ranks. execute resolves the target
 * and checks the permission for viewing self or others, and it requires the target to have an
 * entry in the rank-player map. It then turns each entry of the target's rank-status map into a
 * RankItem. The layout comes from menuManager's structure strings and recipe: each recipe symbol
 * is bound to a navigation, player, prestige or decorative item, and the rank symbol is bound to
 * the configured flow. The rank items are then set as contents, and the menu can open on the page
 * that holds the target's current rank.
 */
package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.menu.BackItem;
import io.quavonex.vanguardranks.menu.CloseItem;
import io.quavonex.vanguardranks.menu.DecorativeItem;
import io.quavonex.vanguardranks.menu.ForwardItem;
import io.quavonex.vanguardranks.menu.PlayerItem;
import io.quavonex.vanguardranks.menu.PrestigeItem;
import io.quavonex.vanguardranks.menu.RankItem;
import io.quavonex.vanguardranks.menu.StructureItem;
import io.quavonex.vanguardranks.menu.StructureRecipe;
import io.quavonex.vanguardranks.menu.gui.Gui;
import io.quavonex.vanguardranks.menu.gui.ItemProvider;
import io.quavonex.vanguardranks.menu.gui.Structure;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.rank.Rank;
import io.quavonex.vanguardranks.rank.RankStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Handles the GUI command functionality, which displays a graphical interface
 * of player ranks.
 * 
 */
public class GUICommand {

    /**
     * Executes the GUI command
     * 
     * @param player sender of the command
     * @param args arguments of the command
     */
    public static void execute(Player player, String[] args) {

        VanguardRanks plugin = VanguardRanks.getInstance();
        
        // targetName defaults to the sender, so with no argument the permission checks below
        // compare the sender's name with itself.
        String targetName = player.getName();
        OfflinePlayer target;

        if (args.length == 0) {
            target = player;
        } else {
            targetName = args[0];
            // getPlayer(String) only resolves players who are currently online; an unknown or
            // offline name gives null, which is handled after the permission checks.
            target = plugin.getServer().getPlayer(targetName);
        }

        // Names are compared with exact, case-sensitive equals, so "Steve" running "/rank gui
        // steve" is treated as viewing another player.
        if (!PermissionAbility.canGui(player) && player.getName().equals(targetName)) {
            player.sendMessage(Messages.withPrefix(Messages.guiPerm));
            return;
        }

        if (!PermissionAbility.canGuiOther(player) && !player.getName().equals(targetName)) {
            player.sendMessage(Messages.withPrefix(Messages.guiPermOther));
            return;
        }

        // The null check comes after both permission checks, so a sender without the other-player
        // permission is refused before learning whether the name exists.
        if (target == null) {
            player.sendMessage(Messages.withPrefix(Messages.playerNotFound));
            return;
        }

        // The rank-player map is keyed by the UUID as a string; a target with no stored entry is
        // reported as not found rather than shown an empty menu.
        if (!plugin.rankPlayerManager.getPlayerRanks().containsKey(String.valueOf(target.getUniqueId()))) {
            player.sendMessage(Messages.withPrefix(Messages.playerNotFound));
            return;
        }

        Rank playerRank = plugin.rankPlayerManager.getPlayerRank(target);
        Prestige playerPrestige = plugin.prestigePlayerManager.getPlayerPrestige(target);
        List<Rank> ranks = plugin.rankManager.getRanks();
        List<ItemProvider> rankItems = new ArrayList<>();
        HashMap<Integer, RankStatus> rankStatus = plugin.rankPlayerManager.getRankStatus(target);

        // Each key of the status map is used as an index into the ranks list, so every key must be
        // a valid position in getRanks() or get throws.
        for (Integer order : rankStatus.keySet()) {
            Rank rank = ranks.get(order);
            RankStatus status = rankStatus.get(order);

            // Only IN_PROGRESS is re-evaluated live. For example, a rank stored as IN_PROGRESS
            // whose requirements the target now meets is shown as READY, while every other status
            // is shown as stored.
            if (status == RankStatus.IN_PROGRESS) {
                if (plugin.rankPlayerManager.meetsRequirements(target, rank)) {
                    status = RankStatus.READY;
                }
            }

            rankItems.add(new RankItem(target, rank, status));
        }

        StructureRecipe structureRecipe = plugin.menuManager.getStructureRecipe();
        String[] structureStr = plugin.menuManager.getStructure().toArray(new String[0]);
        // Each string from the menu config becomes one row of the layout, and the symbols in it
        // are resolved through the ingredients bound below.
        Structure structure = new Structure(structureStr);

        // Add items to structure
        StructureItem rankItem = structureRecipe.getRankItem();
        StructureItem backItem = structureRecipe.getBackItem();
        StructureItem closeItem = structureRecipe.getCloseItem();
        StructureItem forwardItem = structureRecipe.getForwardItem();
        List<StructureItem> decorativeItems = structureRecipe.getDecorativeItems();
        StructureItem playerItem = structureRecipe.getPlayerItem();
        StructureItem prestigeItem = structureRecipe.getPrestigeItem();

        structure.addIngredient(backItem.getIngredient(), new BackItem(backItem.getItemStack()));
        structure.addIngredient(closeItem.getIngredient(), new CloseItem(closeItem.getItemStack()));
        structure.addIngredient(forwardItem.getIngredient(), new ForwardItem(forwardItem.getItemStack()));
        structure.addIngredient(playerItem.getIngredient(),
                new PlayerItem(playerItem.getItemStack(), target, playerPrestige, playerRank));

        // The prestige symbol is bound only when prestige is enabled in config; otherwise this
        // method binds no item to it.
        if (plugin.configManager.getPrestigeEnabled()) {
            structure.addIngredient(prestigeItem.getIngredient(),
                    new PrestigeItem(prestigeItem.getItemStack(), target, playerPrestige, playerRank));
        }

        for (StructureItem decorativeItem : decorativeItems) {
            structure.addIngredient(decorativeItem.getIngredient(), new DecorativeItem(decorativeItem.getItemStack()));
        }

        // The slots that carry the rank symbol are the ones counted per page below, so this symbol
        // decides how many ranks fit on each page.
        structure.addIngredient(rankItem.getIngredient(), plugin.menuManager.getFlow());

        // Set current page to the player rank
        int currentPage = 0;

        if (plugin.menuManager.getOpenOnCurrentRank()) {
            Rank currentRank = plugin.rankPlayerManager.getPlayerRank(target);
            // indexOf returns -1 when the target has no current rank or it is not in the list;
            // that case falls back to the first page.
            int currentRankOrder = ranks.indexOf(currentRank);
            if (currentRankOrder == -1) {
                currentRankOrder = 0;
            }

            int indexesPerPage = structure.findIndexes(rankItem.getIngredient()).size();
            // Integer division gives a zero-based page. With 7 rank slots per page and the current
            // rank at index 15, the page is 15 / 7 = 2, the third page.
            currentPage = currentRankOrder / indexesPerPage;
        }

        structure.setContents(rankItems);

        // The title is formatted with the target's placeholders, not the viewer's, so it reflects
        // whose ranks are listed.
        String guiTitle = Messages.format(target, Messages.guiTitle);

        Gui gui = new Gui(structure, plugin);
        gui.setTitle(guiTitle);
        // The menu opens for the sender at the computed page while showing the target's data.
        gui.open(player, currentPage);
    }
}
