/*
 * Answers PlaceholderAPI requests under the rank identifier with the player's current, next and
 * previous rank and their rank status. The current rank comes from RankPlayerManager and its
 * neighbours from RankManager, both fetched before the parameter is matched. Without a rank every
 * parameter, known or not, yields an empty string; with one, unknown parameters return null.
 */
package io.quavonex.vanguardranks.hooks;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.rank.Rank;
import io.quavonex.vanguardranks.rank.RankManager;
import io.quavonex.vanguardranks.rank.RankPlayerManager;
import io.quavonex.vanguardranks.rank.RankStatus;

import java.util.HashMap;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class PAPIRankHook extends PlaceholderExpansion {
    @Override
    public @NotNull String getIdentifier() {
        // Placeholders take the form %rank_<params>%, e.g. %rank_next_name% arrives as
        // "next_name".
        return "rank";
    }

    @Override
    public @NotNull String getAuthor() {
        return "rankdev";
    }

    @Override
    public @NotNull String getVersion() {
        VanguardRanks plugin = VanguardRanks.getInstance();

        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Stays registered across PlaceholderAPI expansion reloads.
        return true;
    }

    @Override
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        if (player == null) return "";

        RankPlayerManager rankPlayerManager = RankPlayerManager.getInstance();
        RankManager rankManager = RankManager.getInstance();

        Rank rank = rankPlayerManager.getPlayerRank(player);

        // Checked before the neighbour lookups, so those are only called with a non-null rank.
        if (rank == null) return "";

        Rank nextRank = rankManager.getNextRank(rank);
        // Either neighbour may be null, and its placeholders then give an empty string.
        Rank previousRank = rankManager.getPreviousRank(rank);

        switch (params) {
            case "prefix":
                // The current rank's fields are returned as stored, with no empty-string
                // substitution.
                return rank.getPrefix();
            case "next_prefix":
                return nextRank != null ? nextRank.getPrefix() : "";
            case "previous_prefix":
                return previousRank != null ? previousRank.getPrefix() : "";
            case "display_name":
                return rank.getDisplayName();
            case "next_display_name":
                return nextRank != null ? nextRank.getDisplayName() : "";
            case "previous_display_name":
                return previousRank != null ? previousRank.getDisplayName() : "";
            case "name":
                return rank.getName();
            case "next_name":
                return nextRank != null ? nextRank.getName() : "";
            case "previous_name":
                return previousRank != null ? previousRank.getName() : "";
            case "order":
                return rank.getOrder().toString();
            case "next_order":
                return nextRank != null ? nextRank.getOrder().toString() : "";
            case "previous_order":
                return previousRank != null ? previousRank.getOrder().toString() : "";
            case "status":
                // The status map is keyed by rank order; it must contain the current rank's order,
                // since name() is called on the lookup result directly.
                HashMap<Integer, RankStatus> rankStatus = rankPlayerManager.getRankStatus(player);

                return rankStatus.get(rank.getOrder()).name();
        }

        // Null marks the parameter as unknown, so PlaceholderAPI leaves the placeholder as
        // written.
        return null;
    }
}
