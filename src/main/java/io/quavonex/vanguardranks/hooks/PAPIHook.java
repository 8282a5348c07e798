/*
 * Answers PlaceholderAPI requests under the vanguardranks identifier, covering both a player's
 * rank and prestige in one expansion. Each request looks up the current rank and prestige plus
 * their neighbours from the rank and prestige managers, then maps the parameter to one field of
 * one of them. Absent ranks or prestiges yield empty strings, names starting with prestige_var_
 * read the prestige's variable map, and anything else returns null. PAPIRankHook and
 * PAPIPrestigeHook offer the same data under separate identifiers.
 */
package io.quavonex.vanguardranks.hooks;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.prestige.PrestigeManager;
import io.quavonex.vanguardranks.prestige.PrestigePlayerManager;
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
public class PAPIHook extends PlaceholderExpansion {
    @Override
    public @NotNull String getIdentifier() {
        // PlaceholderAPI forms placeholders as identifier_params, so %vanguardranks_prefix%
        // reaches onRequest with params "prefix".
        return "vanguardranks";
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
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        // Requests without a player resolve to an empty string rather than being left unreplaced.
        if (player == null) return "";

        RankPlayerManager rankPlayerManager = RankPlayerManager.getInstance();
        PrestigePlayerManager prestigePlayerManager = PrestigePlayerManager.getInstance();

        PrestigeManager prestigeManager = PrestigeManager.getInstance();
        RankManager rankManager = RankManager.getInstance();

        // All six lookups run on every request whatever the parameter, and neighbours are looked
        // up only when the current rank or prestige exists.
        Rank rank = rankPlayerManager.getPlayerRank(player);

        Rank nextRank = rank != null ? rankManager.getNextRank(rank) : null;
        Rank previousRank = rank != null ? rankManager.getPreviousRank(rank) : null;

        Prestige prestige = prestigePlayerManager.getPlayerPrestige(player);

        Prestige nextPrestige = prestige != null ? prestigeManager.getNextPrestige(prestige) : null;
        Prestige previousPrestige = prestige != null ? prestigeManager.getPreviousPrestige(prestige) : null;

        // Matching is exact and case-sensitive; rank keys are unprefixed while prestige keys start
        // with prestige_.
        switch (params) {
            case "prefix":
                return rank != null ? rank.getPrefix() : "";
            case "next_prefix":
                return nextRank != null ? nextRank.getPrefix() : "";
            case "previous_prefix":
                return previousRank != null ? previousRank.getPrefix() : "";
            case "display_name":
                return rank != null ? rank.getDisplayName() : "";
            case "next_display_name":
                return nextRank != null ? nextRank.getDisplayName() : "";
            case "previous_display_name":
                return previousRank != null ? previousRank.getDisplayName() : "";
            case "name":
                return rank != null ? rank.getName() : "";
            case "next_name":
                return nextRank != null ? nextRank.getName() : "";
            case "previous_name":
                return previousRank != null ? previousRank.getName() : "";
            case "order":
                return rank != null ? rank.getOrder().toString() : "";
            case "next_order":
                return nextRank != null ? nextRank.getOrder().toString() : "";
            case "previous_order":
                return previousRank != null ? previousRank.getOrder().toString() : "";
            case "prestige_name":
                return prestige != null ? prestige.getName() : "";
            case "prestige_next_name":
                return nextPrestige != null ? nextPrestige.getName() : "";
            case "prestige_previous_name":
                return previousPrestige != null ? previousPrestige.getName() : "";
            case "prestige_display_name":
                return prestige != null ? prestige.getDisplayName() : "";
            case "prestige_next_display_name":
                return nextPrestige != null ? nextPrestige.getDisplayName() : "";
            case "prestige_previous_display_name":
                return previousPrestige != null ? previousPrestige.getDisplayName() : "";
            case "prestige_prefix":
                return prestige != null ? prestige.getPrefix() : "";
            case "prestige_next_prefix":
                return nextPrestige != null ? nextPrestige.getPrefix() : "";
            case "prestige_previous_prefix":
                return previousPrestige != null ? previousPrestige.getPrefix() : "";
            case "prestige_level":
                return prestige != null ? prestige.getLevel().toString() : "";
            case "prestige_next_level":
                return nextPrestige != null ? nextPrestige.getLevel().toString() : "";
            case "prestige_previous_level":
                return previousPrestige != null ? previousPrestige.getLevel().toString() : "";
            case "status":
                if (rank == null) return "";

                // The status map is keyed by rank order and must hold an entry for the current
                // rank's order, since name() is called on the lookup result directly.
                HashMap<Integer, RankStatus> rankStatus = rankPlayerManager.getRankStatus(player);

                return rankStatus.get(rank.getOrder()).name();
        }


        // Variables processing
        if (params.startsWith("prestige_var_")) {
            String varName = params.substring("prestige_var_".length());

            if (prestige == null || prestige.getVariables() == null) return "";

            Object varValue = prestige.getVariables().get(varName);

            return varValue != null ? varValue.toString() : "";
        }

        // Null tells PlaceholderAPI the parameter is unknown, so the placeholder text is left as
        // written.
        return null;
    }
}
