package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the save command functionality, which saves player ranks to
 * persistent storage.
 */
public class SaveCommand {

    /**
     * Executes the save command
     *
     * @param player sender of the command
     */
    public static void execute(CommandSender player) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        // Only players need the save permission. The console always saves.
        if (player instanceof Player) {
            if (!PermissionAbility.canSave(player)) {
                player.sendMessage(Messages.withPrefix(Messages.savePerm));
                return;
            }
        }

        // Only player ranks are written here. The success message follows once the call returns.
        plugin.rankPlayerManager.savePlayerRanks();
        player.sendMessage(Messages.withPrefix(Messages.saveSuccess));
    }

}
