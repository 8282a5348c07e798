/*
 * Promotes online players by one rank when they meet the next rank's requirements. It runs either
 * as a scheduled Bukkit task, which checks silently through the console sender, or on demand
 * through checkAll, which reports progress to the sender. Each pass reads current ranks from
 * RankPlayerManager, finds the next rank through RankManager and applies the promotion with its
 * commands.
 */
package io.quavonex.vanguardranks.rank;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RankChecker extends BukkitRunnable {

    @Override
    public void run() {
        VanguardRanks plugin = VanguardRanks.getInstance();

        // Skips the pass once the plugin is disabled, since the task may still fire while the
        // plugin shuts down.
        if (!plugin.isEnabled()) {
            return;
        }

        ConsoleCommandSender sender = Bukkit.getConsoleSender();

        checkAll(sender, true);
    }

    /**
     * Reports start, checked and promoted counts to the sender, unlike the scheduled pass.
     */
    public static void checkAll(CommandSender sender) {
        checkAll(sender, false);
    }

    public static void checkAll(CommandSender sender, boolean silent) {
        RankPlayerManager rankPlayerManager = RankPlayerManager.getInstance();
        RankManager rankManager = RankManager.getInstance();

        // Copies the online player collection so the loop works on a fixed list even if players
        // join or leave during promotion.
        List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());

        int checkedPlayers = 0;
        int promotedPlayers = 0;

        if (!silent) {
            sender.sendMessage(Messages.withPrefix(Messages.checkAllStart));
        }
        for (Player p : onlinePlayers) {
            // Counts every online player, including those skipped below for having no rank or
            // being at the last rank.
            checkedPlayers++;

            Rank currentRank = rankPlayerManager.getPlayerRank(p.getUniqueId());
            if (currentRank == null) {
                continue;
            }

            Rank nextRank = rankManager.getNextRank(currentRank);

            // A null next rank means the player already holds the highest order.
            if (nextRank == null) {

                continue;
            }

            // A player moves up at most one rank per pass, since only the rank directly after the
            // current one is tested.
            if (rankPlayerManager.meetsRequirements(p, nextRank)) {

                rankPlayerManager.setPlayerRank(p, nextRank, true);

                promotedPlayers++;
            }
        }

        if (!silent) {
            sender.sendMessage(Messages.withPrefix(Messages.checkAllChecked.replace("%checked%", String.valueOf(checkedPlayers))));
            sender.sendMessage(Messages.withPrefix(Messages.checkAllPromoted.replace("%promoted%", String.valueOf(promotedPlayers))));
        }
    }
}
