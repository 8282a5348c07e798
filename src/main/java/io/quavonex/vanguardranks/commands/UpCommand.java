/*
 * Ranks the sender or a named player up by one rank: it resolves the target, checks the self or
 * other permission, picks the next rank, checks its requirements and stores it. Console senders
 * skip both permission checks, and operators skip failing requirements.
 */
package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.permissions.PermissionAbility;
import io.quavonex.vanguardranks.rank.Rank;
import io.quavonex.vanguardranks.rank.RankManager;
import io.quavonex.vanguardranks.rank.RankRequirementsValidator;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UpCommand {
    /**
     * With no args the sender ranks themselves up; otherwise args[0] names the target, who may be
     * offline.
     */
    public static void execute(CommandSender player, String[] args) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        RankManager rankManager = plugin.rankManager;

        OfflinePlayer target;
        String targetName = player.getName();

        if (args.length == 0) {
            if (!(player instanceof Player)) {
                player.sendMessage(Messages.withPrefix(Messages.playerNotFound));
                return;
            }
            target = (Player) player;
        } else {
            target = plugin.getServer().getOfflinePlayer(args[0]);
            targetName = args[0];
        }

        // Self versus other is decided by a case-sensitive name comparison, so an argument
        // matching the sender's name in different case counts as another player and needs the
        // other permission.
        if (player instanceof Player && player.getName().equals(targetName) && !PermissionAbility.canUp(player)) {
            player.sendMessage(Messages.withPrefix(Messages.upPerm));
            return;
        }

        // Cannot rank others up without permission
        if (player instanceof Player && !player.getName().equals(targetName) && !PermissionAbility.canUpOther(player)) {
            player.sendMessage(Messages.withPrefix(Messages.upOtherPerm));
            return;
        }

        // If player not found
        if (target == null) {
            player.sendMessage(Messages.withPrefix(Messages.playerNotFound));
            return;
        }

        Rank rank = plugin.rankPlayerManager.getPlayerRank(target);

        // Pick player's next rank
        if (rank == null) {
            rank = plugin.rankManager.getFirstRank();
        } else {
            rank = plugin.rankManager.getNextRank(rank);

            if (rank == null) {
                player.sendMessage(Messages.withPrefix(target, Messages.upStagnated));
                player.sendMessage(Messages.withPrefix(target, Messages.prestigeSuggestion));
                return;
            }
        }

        // Rank requirements validation
        RankRequirementsValidator validator = new RankRequirementsValidator(target, rank);

        // Deny messages are appended directly after the requirements header with no separator, so
        // any spacing must come from the messages themselves.
        StringBuilder denyMessage = new StringBuilder(Messages.rankRequirements);

        validator.getDenyMessages().forEach(denyMessage::append);

        // Operators are ranked up even when requirements fail; everyone else gets the collected
        // denial text with target and rank filled in.
        if (!validator.getCanRankUp() && !player.isOp()) {
            player.sendMessage(Messages.withPrefix(target, rank, denyMessage.toString()));
            return;
        }

        plugin.rankPlayerManager.setPlayerRank(target, rank, true);

        // console and player have different names
        if (!player.getName().equals(targetName)) {
            player.sendMessage(Messages.withPrefix(target, rank, Messages.upSuccess));
        }

        // Compared by reference, so the prestige hint appears only when getLastRank returns the
        // very instance just stored.
        if (rankManager.getLastRank() == rank) {
            player.sendMessage(Messages.withPrefix(target, Messages.prestigeSuggestion));
        }
    }
}
