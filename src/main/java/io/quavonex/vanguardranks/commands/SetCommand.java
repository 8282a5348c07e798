/*
 * Sets an online player's rank by name. execute checks the argument count, checks the set
 * permission for player senders, resolves the target player and the rank by name, then delegates
 * to rankPlayerManager.setPlayerRank and confirms.
 */
package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;
import io.quavonex.vanguardranks.rank.Rank;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the Set command functionality, which allows rank setting.
 *
 */
public class SetCommand {

    /**
     * Executes the set command
     *
     * @param player sender of the command
     * @param args   arguments of the command
     */
    public static void execute(CommandSender player, String[] args) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        // The argument count is checked before the permission check, so any sender sees the usage
        // line; arguments after the second are ignored.
        if (args.length < 2) {
            player.sendMessage(Messages.withPrefix("&7Usage: /rank set <player> <rank>"));
            return;
        }

        if (player instanceof Player) {
            if (!PermissionAbility.canSet(player)) {
                player.sendMessage(Messages.withPrefix(Messages.setOtherPerm));
                return;
            }
        }

        // getPlayer(String) only matches online players, so an offline target is reported as not
        // found.
        Player target = plugin.getServer().getPlayer(args[0]);

        if (target == null) {
            player.sendMessage(Messages.withPrefix(Messages.playerNotFound));
            return;
        }

        Rank rank = plugin.rankManager.getRank(args[1]);

        // A name that rankManager cannot resolve gives null, and the command stops before any rank
        // is changed.
        if (rank == null) {
            player.sendMessage(Messages.withPrefix(Messages.rankNotFound));
            return;
        }

        plugin.rankPlayerManager.setPlayerRank(target, rank, true);
        player.sendMessage(Messages.withPrefix(target, rank, Messages.setSuccess));
    }
}
