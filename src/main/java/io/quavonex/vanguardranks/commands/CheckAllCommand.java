package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.rank.RankChecker;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the check all command functionality, which checks if all players can
 * rank up.
 */
public class CheckAllCommand {

    /**
     * Executes the checkall command
     *
     * @param player sender of the command
     * @param args   arguments of the command
     */
    public static void execute(CommandSender player, String[] args) {
        // Only player senders are checked for the permission. The console and other non-player
        // senders always reach checkAll.
        if (player instanceof Player) {
            if (!player.hasPermission("vanguardranks.checkall")) {
                player.sendMessage(Messages.withPrefix(Messages.checkAllPerm));
                return;
            }
        }

        RankChecker.checkAll(player);
    }
}
