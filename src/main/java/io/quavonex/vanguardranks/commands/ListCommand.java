package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;
import io.quavonex.vanguardranks.rank.Rank;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Lists the configured ranks, ten per page, in rank list order.
 */
public class ListCommand {

    /**
     * Executes the list command
     *
     * @param player sender of the command
     * @param args   arguments of the command
     */
    public static void execute(CommandSender player, String[] args) {

        VanguardRanks plugin = VanguardRanks.getInstance();

        if (player instanceof Player && !PermissionAbility.canList(player)) {
            player.sendMessage(Messages.withPrefix(Messages.listPerm));
            return;
        }

        List<Rank> ranks = plugin.rankManager.getRanks();
        List<String> ranksName = new ArrayList<>();

        // Fetch page parameter from command arguments, default to 1 if not provided
        long page = 1;
        // A missing or non-numeric page means page 1. The page is then clamped to 1..max with max
        // = ceil(ranks / 10), so 25 ranks give 3 pages. With no ranks max is 0, and the second
        // lower clamp brings the page back to 1, so only the header is shown. %total% is the
        // number of ranks, not pages.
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
        long maxPage = (long) Math.ceil(ranks.size() / 10.0);

        // If the requested page is greater than the total pages, display the last page
        page = page > maxPage ? maxPage : page;

        // If the requested page is less than 1, display the first page
        page = page < 1 ? 1 : page;

        // Append header
        ranksName.add(Messages.listHeader
                .replace("%page%", String.valueOf(page))
                .replace("%total%", String.valueOf(ranks.size())));

        // Append ranks for the current page
        for (Rank rank : ranks.stream()
                .skip((page - 1) * 10)
                .limit(10)
                .toArray(Rank[]::new)) {
            // Page n shows list positions (n-1)*10 to n*10-1. For example, page 3 skips 20 ranks.
            ranksName.add(Messages.applyPlaceholders(rank, Messages.listFormat));
        }

        // Send the message to the player
        player.sendMessage(Messages.withPrefix(String.join("\n", ranksName)));
    }
}
