package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the help command functionality, which displays available commands.
 */
public class HelpCommand {

    /**
     * Executes the help command
     *
     * @param player sender of the command
     */
    public static void execute(CommandSender player) {

        // Only players need the help permission. The console always gets the help text.
        if (player instanceof Player) {
            if (!PermissionAbility.canHelp(player)) {
                player.sendMessage(Messages.withPrefix(Messages.helpPerm));
                return;
            }
        }

        // The help lines are sent as one message, without the prefix.
        player.sendMessage(Messages.format(String.join("\n", Messages.helpMessages)));

    }

}
