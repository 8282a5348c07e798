/*
 * Prestiges a player when prestige is enabled in config. execute accepts four argument shapes:
 * self, self confirm, other and other confirm. It refuses a plain request while a confirmation is
 * pending for the target and checks the permission for self or others. It then calls
 * prestigePlayerManager.prestigePlayer and reports the new rank and prestige. Failures from that
 * call arrive as one of four exceptions whose message is sent, filled with the target's current
 * prestige and rank.
 */
package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.exceptions.PrestigeConfirmationRequiredException;
import io.quavonex.vanguardranks.exceptions.PrestigeDisabledException;
import io.quavonex.vanguardranks.exceptions.PrestigeMaxReachedException;
import io.quavonex.vanguardranks.exceptions.RankNotMaxReachedException;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.rank.Rank;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the Prestige command functionality, which allows players to prestige.
 * 
 */
public class PrestigeCommand {

    /**
     * Executes the prestige command
     * 
     * @param player sender of the command
     * @param args arguments of the command
     */
    public static void execute(CommandSender player, String[] args) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        OfflinePlayer target;
        String targetName;
        // This stays false unless one of the two "confirm" forms is matched below.
        Boolean isConfirming = false;

        // The disabled check runs before any parsing, so every argument form gets the same reply
        // when prestige is off.
        if (!plugin.configManager.getPrestigeEnabled()) {
            player.sendMessage(Messages.withPrefix(Messages.prestigeDisabled));
            return;
        }

        // /rank prestige
        if (args.length == 0) {
            // The bare form targets the sender, so a console sender has no target and is refused.
            if (!(player instanceof Player)) {
                player.sendMessage(Messages.withPrefix(Messages.playerCommand));
                return;
            }

            // Player must be online in this command.
            target = (Player) player;
            targetName = player.getName();

            // /rank prestige confirm
        } else if (args.length == 1 && args[0].equalsIgnoreCase("confirm")) {
            if (!(player instanceof Player)) {
                player.sendMessage(Messages.withPrefix(Messages.playerCommand));
                return;
            }

            target = (Player) player;
            targetName = player.getName();
            isConfirming = true;

            // /rank prestige <name>
        } else if (args.length == 1) {

            // The one-argument form is reached only when the argument is not "confirm", so a
            // player literally named "confirm" can only be targeted as "/rank prestige confirm
            // confirm".
            targetName = args[0];
            target = plugin.getServer().getOfflinePlayer(targetName);

            // /rank prestige <name> confirm
        } else if (args.length == 2 && args[1].equalsIgnoreCase("confirm")) {

            targetName = args[0];
            target = plugin.getServer().getOfflinePlayer(targetName);
            isConfirming = true;

            // Invalid command usage.
        } else {
            // More than two arguments, or a second argument other than "confirm" such as "/rank
            // prestige Steve now", lands here.
            player.sendMessage(Messages.withPrefix("&cInvalid command usage. Use /rank prestige [player] [confirm]"));
            return;
        }

        if (!isConfirming) {
            // A plain request while a confirmation is pending for the target is rejected, so the
            // pending request must be answered with a "confirm" form.
            if (plugin.prestigePlayerManager.isConfirmationPending(target)) {
                player.sendMessage(Messages.withPrefix(target, Messages.prestigeNotConfirmed));
                return;
            }
        }

        // Console senders skip both permission checks. Names are compared case-sensitively, so a
        // sender typing their own name in different case needs the other-player permission.
        if (player instanceof Player) {
            if (player.getName().equals(targetName)) {
                if (!PermissionAbility.canPrestige(player)) {
                    player.sendMessage(Messages.withPrefix(Messages.prestigePerm));
                    return;
                }
            } else if (!player.getName().equals(targetName)) {
                if (!PermissionAbility.canPrestigeOther(player)) {
                    player.sendMessage(Messages.withPrefix(Messages.prestigeOtherPerm));
                    return;
                }
            }
        }

        // The null check runs after the permission checks, so an unauthorized sender is refused
        // before learning whether the target was found.
        if (target == null) {
            player.sendMessage(Messages.withPrefix(Messages.playerNotFound));
            return;
        }

        try {
            plugin.prestigePlayerManager.prestigePlayer(target);
            // Rank and prestige are read after prestigePlayer returns, so the success message
            // shows the post-prestige values.
            Rank newRank = plugin.rankPlayerManager.getPlayerRank(target);
            Prestige newPrestige = plugin.prestigePlayerManager.getPlayerPrestige(target);
            player.sendMessage(Messages.withPrefix(target, newPrestige, newRank, Messages.prestigeSuccess));
        } catch (PrestigeDisabledException | RankNotMaxReachedException | PrestigeMaxReachedException
                | PrestigeConfirmationRequiredException e) {
            // On failure both values are read again, and the exception's message is used as the
            // template, so the reply reflects the target's state after the failed call.
            Rank currentRank = plugin.rankPlayerManager.getPlayerRank(target);
            Prestige currentPrestige = plugin.prestigePlayerManager.getPlayerPrestige(target);
            player.sendMessage(Messages.withPrefix(target, currentPrestige, currentRank, e.getMessage()));
        }
    }

}
