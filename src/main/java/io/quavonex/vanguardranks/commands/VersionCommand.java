/*
 * Sends the sender one prefixed message with the plugin's version, authors and website from its
 * plugin description, unless a player lacks the version permission.
 */
package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VersionCommand {
    public static void execute(CommandSender player) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        // Console senders always pass; only players are checked.
        if (player instanceof Player && !PermissionAbility.canVersion(player)) {
            player.sendMessage(Messages.withPrefix(Messages.versionPerm));
            return;
        }

        // Each entry becomes one line of a single message, joined with newlines.
        String[] messages = new String[]{
                "&7About",
                "&7Version: &6" + plugin.getDescription().getVersion(),
                "&7Authors: &6" + plugin.getDescription().getAuthors(),
                "&7Website: &6" + plugin.getDescription().getWebsite(),
        };

        player.sendMessage(Messages.withPrefix(String.join("\n", messages)));
    }
}
