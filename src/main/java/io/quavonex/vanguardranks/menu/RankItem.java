/*
 * Renders one rank as a menu icon for a given player and acts when that icon is clicked.
 * getItemStack maps the player's RankStatus to the matching MenuStatus style from MenuManager, and
 * prepareItemStack builds the icon, name and lore from that style and the rank. Requirements tied
 * to a prestige the player has not reached are hidden from the lore. handleClick checks the
 * clicker's permissions and the rank status, then runs RankRequirementsValidator and either
 * reports what is missing or sets the rank.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.ConfigManager;
import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.menu.gui.ItemProvider;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.messages.RequirementPlaceholder;
import io.quavonex.vanguardranks.permissions.PermissionAbility;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.rank.Rank;
import io.quavonex.vanguardranks.rank.RankRequirementsValidator;
import io.quavonex.vanguardranks.rank.RankStatus;
import io.quavonex.vanguardranks.rank.Requirement;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class RankItem implements ItemProvider {

    /**
     * The rank shown and the player it is shown for; this player can differ from whoever clicks
     * the icon.
     */
    private final Rank rank;
    private final OfflinePlayer player;
    private final RankStatus rankStatus;

    public RankItem(OfflinePlayer player, Rank rank, RankStatus rankStatus) {
        this.rank = rank;
        this.player = player;
        this.rankStatus = rankStatus;
    }

    @NotNull
    private String applyPlaceholders(String message) {
        message = PlaceholderAPI.setPlaceholders(player, message);
        return Messages.format(player, rank, message);
    }

    /**
     * Builds a new stack on each call, filtering requirements first so that requirement indexes in
     * the lore match the filtered list.
     */
    private ItemStack prepareItemStack(MenuStatus menuStatus) {
        // Copies the list so that removeIf below leaves the list returned by the rank unchanged.
        List<Requirement> requirements = new ArrayList<>(rank.getRequirements());
        if (ConfigManager.getInstance().getPrestigeEnabled()) {
            Prestige prestige = VanguardRanks.getInstance().prestigePlayerManager.getPlayerPrestige(player);
            // Drops a requirement bound to a prestige when the player has no prestige or the
            // required level is higher, e.g. required level 3 against player level 2 is removed,
            // but 2 against 2 stays; requirements with no prestige name always stay.
            requirements.removeIf(requirement -> {
                if (requirement.getPrestige() != null && !requirement.getPrestige().isBlank()) {
                    Prestige requiredPrestige = VanguardRanks.getInstance().prestigeManager.getPrestige(requirement.getPrestige());
                    return prestige == null || requiredPrestige.getLevel() > prestige.getLevel();
                }
                return false;
            });
        }

        ItemStack itemStack;

        // The status icon takes precedence, then the rank's own icon, and AIR when neither is set;
        // templates are cloned so that editing this stack leaves them untouched.
        if (menuStatus.getIcon() == null || menuStatus.getIcon().isEmpty() || menuStatus.getIcon().equals("AIR")) {
            if (rank.getIcon() == null || rank.getIcon().isEmpty() || rank.getIcon().equals("AIR")) {
                itemStack = new ItemStack(Material.AIR, 1);
            } else {
                itemStack = rank.getIconStack().clone();
            }
        } else {
            itemStack = menuStatus.getIconStack().clone();
        }

        ItemMeta itemMeta = itemStack.getItemMeta();
        // Bukkit gives AIR no meta, so such an icon is returned with no name or lore.
        if (itemMeta == null)
            return itemStack;
        ArrayList<String> loreLines = new ArrayList<>();

        if (menuStatus.getDisplayName() == null || menuStatus.getDisplayName().isEmpty()) {
            itemMeta.setDisplayName(Messages.format(rank.getDisplayName()));
        } else {
            itemMeta.setDisplayName(Messages.format(rank, menuStatus.getDisplayName()));
        }

        for (String lore : menuStatus.getPrependLore()) {
            loreLines.add(applyPlaceholders(lore));
        }

        // The rank lore appears only when the status style enables it or the config forces it on
        // for every status.
        if (menuStatus.isDisplayLore() || ConfigManager.getInstance().getAlwaysDisplayLore()) {
            for (String lore : rank.getLore()) {
                String formattedLore = lore;
                List<String> requirementList = new ArrayList<>();

                // The index i counts the filtered list, so if the first requirement was removed,
                // %requirement_0% shows what was originally the second one.
                for (int i = 0; i < requirements.size(); i++) {
                    Requirement requirement = requirements.get(i);
                    String requirementGuiMessage = RequirementPlaceholder.setPlaceholders(requirement.getGuiMessage(), requirement, player);
                    requirementList.add(Messages.requirementList.replace("%requirement%", requirementGuiMessage));
                    formattedLore = formattedLore.replace("%requirement_" + i + "%", requirementGuiMessage);
                }

                // A lore line holding %requirement_list% is replaced by one line per requirement,
                // and the rest of its text is dropped; with no requirements left, the line
                // disappears.
                if (formattedLore.contains("%requirement_list%")) {
                    for (String req : requirementList) {
                        loreLines.add(applyPlaceholders(req));
                    }
                } else {
                    loreLines.add(applyPlaceholders(formattedLore));
                }
            }
        }

        for (String lore : menuStatus.getAppendLore()) {
            loreLines.add(applyPlaceholders(lore));
        }

        itemMeta.setLore(loreLines);
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    @Override
    public ItemStack getItemStack() {
        MenuManager menuManager = MenuManager.getInstance();
        switch (rankStatus) {
            case LOCKED:
                return prepareItemStack(menuManager.getLocked());
            case IN_PROGRESS:
                return prepareItemStack(menuManager.getInProgress());
            case READY:
                return prepareItemStack(menuManager.getReady());
            case COMPLETED:
                return prepareItemStack(menuManager.getCompleted());
            // Covers CURRENT and any other status value.
            default:
                return prepareItemStack(menuManager.getCurrent());
        }
    }

    @Override
    public void handleClick(@NotNull Player player, @NotNull InventoryClickEvent event) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        if (player.getUniqueId().equals(this.player.getUniqueId()) && !PermissionAbility.canGuiSet(player)) {
            player.sendMessage(Messages.withPrefix(Messages.setPerm));
        } else if (!player.getUniqueId().equals(this.player.getUniqueId()) && !PermissionAbility.canGuiSetOther(player) && !player.isOp()) {
            player.sendMessage(Messages.withPrefix(Messages.setOtherPerm));
        } else if (rankStatus == RankStatus.CURRENT && !player.isOp()) {
            player.sendMessage(Messages.withPrefix(this.player, rank, Messages.rankCurrent));
        } else if (rankStatus == RankStatus.COMPLETED && !player.isOp()) {
            player.sendMessage(Messages.withPrefix(this.player, rank, Messages.rankCompleted));
        } else if (rankStatus == RankStatus.LOCKED && !player.isOp()) {
            player.sendMessage(Messages.withPrefix(this.player, rank, Messages.rankLocked));
        } else {
            RankRequirementsValidator validator = new RankRequirementsValidator(this.player, rank);
            // The deny text is the header followed by every deny message from the validator,
            // joined with no separator.
            StringBuilder denyMessage = new StringBuilder(Messages.rankRequirements);

            validator.getDenyMessages().forEach(denyMessage::append);

            if (!validator.getCanRankUp() && !player.isOp()) {
                player.sendMessage(Messages.withPrefix(this.player, rank, denyMessage.toString()));
            } else {
                plugin.rankPlayerManager.setPlayerRank(this.player, rank, true);
            }
            // The menu closes only on this path; the earlier refusals leave it open.
            player.closeInventory();
        }
    }

}
