package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;
import io.quavonex.vanguardranks.rank.Rank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * PlayersCommand class handles the /rank players command execution.
 * It retrieves player ranks and sends a formatted list to the player.
 */
public class PlayersCommand {

    /**
     * Executes the players command
     *
     * @param player The CommandSender (player or console) who executed the command.
     * @param args   Command arguments.
     */
    public static void execute(CommandSender player, String[] args) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        // Check if the command sender is a player and has permission to use the command
        if (player instanceof Player && !PermissionAbility.canPlayers(player)) {
            player.sendMessage(Messages.withPrefix(Messages.playersPerm));
            return;
        }

        // Keys are player UUID strings and are parsed back with UUID.fromString below, so every
        // key must be a valid UUID string.
        HashMap<String, String> playerRanks = plugin.rankPlayerManager.getPlayerRanks();
        List<String> playersRank = new ArrayList<>();

        // Fetch page parameter from command arguments, default to 1 if not provided
        long page = 1;
        // A missing or non-numeric page means page 1. The page is then clamped to 1..max with max
        // = ceil(players / 10), so 31 players give 4 pages. With no players max is 0, and the
        // second lower clamp restores page 1, so only the header is shown. %total% counts players,
        // not pages.
        if (args.length > 0) {
            try {
                page = Long.parseLong(args[0]);
            } catch (NumberFormatException e) {
                page = 1;
            }
        }

        // Ensure the page is at least 1
        page = page < 1 ? 1 : page;

        // Calculate the total number of pages
        long maxPage = (long) Math.ceil(playerRanks.size() / 10.0);

        // If the requested page is greater than the total pages, display the last page
        page = page > maxPage ? maxPage : page;

        // If the requested page is less than 1, display the first page
        page = page < 1 ? 1 : page;

        // Append header
        playersRank.add(Messages.playersHeader
                .replace("%page%", String.valueOf(page))
                .replace("%total%", String.valueOf(playerRanks.size())));

        // Append players for the current page
        for (String playerUUID : playerRanks.keySet().stream()
                .skip((page - 1) * 10)
                .limit(10)
                .toArray(String[]::new)) {
            // Paging follows HashMap key iteration order. That order is unspecified and can change
            // as entries are added, so a player may appear on a different page later.
            OfflinePlayer offlinePlayer = plugin.getServer().getOfflinePlayer(UUID.fromString(playerUUID));
            Rank rank = plugin.rankPlayerManager.getPlayerRank(offlinePlayer);
            playersRank.add(Messages.applyPlaceholders(offlinePlayer, rank, Messages.playersFormat));
        }

        // Send the formatted message to the player
        player.sendMessage(Messages.withPrefix(String.join("\n", playersRank)));
    }

}
