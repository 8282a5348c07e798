package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;
import io.quavonex.vanguardranks.rank.Rank;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the Check command functionality, which allows players to check the rank of a
 * player
 */
public class CheckCommand {

    /**
     * Executes the check command
     *
     * @param player sender of the command
     * @param args   arguments of the command
     */
    public static void execute(CommandSender player, String[] args) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        OfflinePlayer target;

        // /rank check
        if (args.length == 0) {
            // With no name argument the sender is the target, so a non-player sender has no rank
            // to check.
            if (!(player instanceof Player)) {
                player.sendMessage(Messages.withPrefix(Messages.playerNotFound));
                return;
            }

            target = (Player) player;
        } else {
            // /rank check <name>
            target = plugin.getServer().getOfflinePlayer(args[0]);
        }

        // The permission is checked only for players, after the target is chosen but before any
        // rank lookup.
        if (player instanceof Player) {
            if (!PermissionAbility.canCheck(player)) {
                player.sendMessage(Messages.withPrefix(Messages.checkPerm));
                return;
            }
        }

        if (target == null) {
            player.sendMessage(Messages.withPrefix(Messages.playerNotFound));
            return;
        }

        Rank rank = plugin.rankPlayerManager.getPlayerRank(target);

        // A null rank gets the checkNoRank message instead of the success message.
        if (rank == null) {
            player.sendMessage(Messages.withPrefix(target, Messages.checkNoRank));
            return;
        }

        player.sendMessage(Messages.withPrefix(target, rank, Messages.checkSuccess));
    }
}
