/*
 * Runs a player's list of configured reward lines in order, resolving this plugin's placeholders
 * and then PlaceholderAPI placeholders on each line. A line's prefix decides where it goes:
 * Discord lines go to the Discord manager, message and title lines go to the online player, and
 * every other line is run as a console command. Before a console command runs, an optional
 * prestige gate and then an optional permission gate are checked and stripped, so a line may carry
 * both in that order. The player's prestige and rank are looked up once and shared by every line.
 */
package io.quavonex.vanguardranks.utils;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.rank.Rank;

import java.util.List;
import java.util.stream.Stream;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class CommandDispatcher {

    // Without perm_, a gate's colon is followed by a space, so a namespaced command such as
    // minecraft:give is run as it is.
    private static final String PERMISSION_PATTERN = "(perm_([\\w.]+(,|;)*)+:|([\\w.]+(,|;)*)+:(?=\\s))"; // perm_perm1,perm.two,perm4: , perm1:
    /**
     * Group 2 is the prestige name, limited to word characters, for example "prestige_p2: cmd".
     */
    private static final String PRESTIGE_PATTERN = "(prestige_)(\\w+):"; // prestige_prestige1:

    /**
     * Each line is handled on its own, so a line that is skipped or dropped never stops the lines
     * after it.
     */
    public static void dispatch(OfflinePlayer player, List<String> commands) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        Prestige prestige = plugin.prestigePlayerManager.getPlayerPrestige(player);
        Rank rank = plugin.rankPlayerManager.getPlayerRank(player);

        for (String command : commands) {
            String formattedCommand = Messages.applyPlaceholders(player, prestige, rank, command);
            // PlaceholderAPI runs on the plugin's output, so text inserted by the plugin's own
            // placeholders may itself hold PlaceholderAPI placeholders that get resolved.
            formattedCommand = PlaceholderAPI.setPlaceholders(player, formattedCommand);

            // Discord lines are sent here only when a manager exists and reports enabled.
            // Otherwise the line is dropped just below.
            if (formattedCommand.startsWith("discord:") &&
                    plugin.discordManager != null &&
                    Boolean.TRUE.equals(plugin.discordManager.getEnabled())
            ) {
                // The trailing space is part of the prefix: "discord:rank hello" sends "hello" as
                // a rank message, but "discord:ranked" falls to the generic branch and sends
                // "ranked".
                if (formattedCommand.startsWith("discord:rank ")) {
                    formattedCommand = formattedCommand.replaceFirst("discord:rank ", "");
                    plugin.discordManager.sendRankMessage(player, prestige, rank, formattedCommand);
                } else if (formattedCommand.startsWith("discord:prestige ")) {
                    formattedCommand = formattedCommand.replaceFirst("discord:prestige ", "");
                    plugin.discordManager.sendPrestigeMessage(player, prestige, rank, formattedCommand);
                } else {
                    formattedCommand = formattedCommand.replaceFirst("discord:", "");
                    plugin.discordManager.sendMessage(player, prestige, rank, formattedCommand);
                }
                continue;
            }

            // With Discord disabled, a discord line is dropped rather than read as a permission gate.
            if (formattedCommand.startsWith("discord:")) {
                continue;
            }

            if (formattedCommand.startsWith("message:")) {
                // Offline players get nothing, and the line is still consumed rather than run as a
                // command.
                if (player.isOnline() && player.getPlayer() != null) {
                    formattedCommand = formattedCommand.replaceAll("^message: ?", "");
                    player.getPlayer().sendMessage(Messages.format(player, prestige, rank, formattedCommand));
                }
                continue;
            }

            if (formattedCommand.startsWith("title:")) {
                if (player.isOnline() && player.getPlayer() != null) {
                    formattedCommand = formattedCommand.replaceAll("^title: ?", "");
                    // The separator needs spaces on both sides: "Rank up | Now VIP" gives title
                    // "Rank up" and subtitle "Now VIP". Parts after the second are ignored, and
                    // with no separator the subtitle stays empty.
                    String[] titleArgs = formattedCommand.split(" \\| ");
                    String title = Messages.format(titleArgs[0]);
                    String subtitle = "";

                    if (titleArgs.length > 1)
                        subtitle = Messages.format(titleArgs[1]);

                    player.getPlayer().sendTitle(title, subtitle);
                }
                continue;
            }

            // Lines with this prefix run the same way as unprefixed lines.
            if (formattedCommand.startsWith("console:")) {
                formattedCommand = formattedCommand.replace("console:", "");
            }

            // prestige
            if (formattedCommand.matches(PRESTIGE_PATTERN + ".*")) {
                // Gated lines need an online player to check against and are dropped otherwise,
                // while ungated console lines also run for offline players.
                if (!player.isOnline() || player.getPlayer() == null) {
                    continue;
                }

                // The name is the text before the first colon: "prestige_p2: give x" yields "p2".
                String prestigeName = formattedCommand.split(":")[0].replace("prestige_", "");
                Prestige targetPrestige = plugin.prestigeManager.getPrestige(prestigeName);

                // Runs only when the player's prestige level is at least the target's. Unknown
                // names, and players without a prestige, skip the line.
                if (targetPrestige == null || prestige == null || targetPrestige.getLevel() > prestige.getLevel()) {
                    continue;
                }

                // After the gate is stripped, the rest of the line is checked against the
                // permission pattern next.
                formattedCommand = formattedCommand.replaceFirst(PRESTIGE_PATTERN, "").trim();
            }

            // player permission
            if (formattedCommand.matches(PERMISSION_PATTERN + ".*")) { // perm1,perm2,perm3: cmd
                if (!player.isOnline() || player.getPlayer() == null) {
                    continue;
                }

                String permissions = formattedCommand.split(":")[0].replace("perm_", "");
                // A single comma makes the whole list AND, since the split below breaks on both
                // separators: "a,b;c" needs all three, "a;b" needs either. A single permission
                // behaves the same in both modes.
                boolean modeAnd = permissions.contains(","); // ',' means AND, ';' means OR
                String[] arrPermissions = permissions.split("[,;]");

                boolean hasPermission = modeAnd
                        ? Stream.of(arrPermissions).allMatch(player.getPlayer()::hasPermission)
                        : Stream.of(arrPermissions).anyMatch(player.getPlayer()::hasPermission);

                if (!hasPermission) {
                    continue;
                }

                formattedCommand = formattedCommand.replaceFirst(PERMISSION_PATTERN,"").trim();
            }

            // Ampersand colour codes are translated only at this point. The command runs as the
            // console sender, with the console's rights rather than the player's.
            formattedCommand = ChatColor.translateAlternateColorCodes('&', formattedCommand);
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), formattedCommand);
        }
    }

}
