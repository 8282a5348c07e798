package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the reload command functionality, which reloads the plugin
 * configurations.
 */
public class ReloadCommand {

    /**
     * Executes the reload command
     *
     * @param player sender of the command
     */
    public static void execute(CommandSender player) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        // Only players need the reload permission. The console always reloads.
        if (player instanceof Player) {
            if (!PermissionAbility.canReload(player)) {
                player.sendMessage(Messages.withPrefix(Messages.reloadPerm));
                return;
            }
        }

        plugin.reload();
        // Sent only after reload() returns without throwing.
        player.sendMessage(Messages.withPrefix(Messages.reloadSuccess));
    }

}
