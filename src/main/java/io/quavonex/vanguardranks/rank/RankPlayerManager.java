/*
 * Tracks which rank each player holds, keyed by UUID string and storing the rank name, and mirrors
 * changes to the storage adapter. Writes are passed to StorageWriter with captured values, so the
 * rank map can change while a write is queued. Rank names are turned back into Rank objects
 * through RankManager on each read. It also derives menu statuses for the ladder and tests a
 * rank's requirements, dropping those tied to a prestige the player hasn't reached.
 */
package io.quavonex.vanguardranks.rank;

import io.quavonex.vanguardranks.ConfigManager;
import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.storage.StorageAdapter;
import io.quavonex.vanguardranks.storage.StorageManager;
import io.quavonex.vanguardranks.storage.StoragePlayerData;
import io.quavonex.vanguardranks.storage.StorageWriter;
import io.quavonex.vanguardranks.utils.CommandDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;

import org.bukkit.OfflinePlayer;

public class RankPlayerManager {
    @Getter
    private static RankPlayerManager instance;

    private StorageAdapter storageAdapter;

    @Getter
    private HashMap<String, String> playerRanks;

    /**
     * Creates the storage manager if the plugin has none yet, then loads saved ranks, so the
     * adapter must exist before loadPlayerRanks runs.
     */
    public RankPlayerManager() {
        this.playerRanks = new HashMap<>();

        instance = this;

        VanguardRanks plugin = VanguardRanks.getInstance();
        if(plugin.storageManager == null){
            plugin.storageManager = new StorageManager(plugin);
        }

        this.storageAdapter = plugin.storageManager.getStorageAdapter();

        loadPlayerRanks();
    }

    public void savePlayerRanks() {
        if (this.storageAdapter != null) {
            StorageAdapter adapter = this.storageAdapter;
            // The snapshot copy lets the queued save write the map as it is now, unaffected by
            // later changes to playerRanks.
            Map<String, String> snapshot = new HashMap<>(this.playerRanks);
            StorageWriter.submit(() -> adapter.saveAllPlayerRanks(snapshot));
        }
    }

    /**
     * Replaces the whole map with stored data, discarding any unsaved in-memory changes; with no
     * adapter the map becomes empty.
     */
    public void loadPlayerRanks() {
        if (this.storageAdapter != null) {
            Map<String, StoragePlayerData> ranks = this.storageAdapter.loadPlayerData();
            this.playerRanks = new HashMap<>();
            ranks.forEach((uuid, data) -> playerRanks.put(uuid, data.getRankName()));
        } else {
            this.playerRanks = new HashMap<>();
        }
    }

    /**
     * Only swaps the adapter; ranks already in memory are neither reloaded nor saved to the new
     * one.
     */
    public void updateStorageAdapter(StorageAdapter storageAdapter) {
        this.storageAdapter = storageAdapter;
    }

    /**
     * Players with no entry give a null name, and RankManager.getRank(null) returns null.
     */
    public Rank getPlayerRank(UUID player) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        return plugin.rankManager.getRank(playerRanks.get(player.toString()));
    }

    public Rank getPlayerRank(OfflinePlayer player) {
        return getPlayerRank(player.getUniqueId());
    }

    /**
     * Does nothing for players with no rank or already at the last rank; requirements are not
     * checked here.
     */
    public void rankUpPlayer(OfflinePlayer player) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        Rank rank = getPlayerRank(player);

        if (rank == null) {

            return;
        }

        Rank nextRank = plugin.rankManager.getNextRank(rank);

        if (nextRank == null) {
            return;
        }

        setPlayerRank(player.getUniqueId(), nextRank, true);
    }

    /**
     * Returns early when the player already holds this rank by name, so commands aren't run and
     * the message isn't sent twice.
     */
    public void setPlayerRank(OfflinePlayer player, Rank rank, boolean dispatchCommands) {
        ConfigManager configManager = ConfigManager.getInstance();
        String playerUUID = player.getUniqueId().toString();

        if (playerRanks.containsKey(playerUUID) && playerRanks.get(playerUUID).equals(rank.getName())) {
            return;
        }

        playerRanks.put(playerUUID, rank.getName());

        if (this.storageAdapter != null) {
            // The adapter and rank name are captured into locals so the queued write uses them
            // even if the adapter is swapped later.
            StorageAdapter adapter = this.storageAdapter;
            String rankName = rank.getName();
            StorageWriter.submit(() -> adapter.savePlayerRank(playerUUID, rankName));
        }

        // The message reaches only online players and only when rank-up messages are turned on in
        // the config.
        if (player.isOnline() && configManager.getRankUpMessage()) {
            player.getPlayer().sendMessage(Messages.withPrefix(player, rank, Messages.setSuccessOther));
        }

        if (dispatchCommands) {
            CommandDispatcher.dispatch(player, rank.getCommands());
        }
    }

    /**
     * Sets the rank and saves it without the same-rank check, message or commands that
     * setPlayerRank applies.
     */
    public void resetPlayerRank(OfflinePlayer player, Rank rank) {
        String playerUUID = player.getUniqueId().toString();
        this.playerRanks.put(playerUUID, rank.getName());

        if (this.storageAdapter != null) {
            StorageAdapter adapter = this.storageAdapter;
            String rankName = rank.getName();
            StorageWriter.submit(() -> adapter.savePlayerRank(playerUUID, rankName));
        }
    }

    public void setPlayerRank(UUID player, Rank rank, boolean dispatchCommands) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        OfflinePlayer offlinePlayer = plugin.getServer().getOfflinePlayer(player);

        setPlayerRank(offlinePlayer, rank, dispatchCommands);
    }

    /**
     * Keys the result by rank order; with a current rank of order 2, orders 0 and 1 get COMPLETED,
     * 2 gets CURRENT, 3 gets IN_PROGRESS and 4 or more get LOCKED.
     */
    public HashMap<Integer, RankStatus> getRankStatus(OfflinePlayer player) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        List<Rank> ranks = plugin.rankManager.getRanks();
        HashMap<Integer, RankStatus> rankStatus = new HashMap<>();

        Rank currentRank = getPlayerRank(player);

        for (Rank rank : ranks) {
            // A player with no rank sees every rank as LOCKED.
            if (currentRank == null) {
                rankStatus.put(rank.getOrder(), RankStatus.LOCKED);
                continue;
            }

            if (rank.getOrder() < currentRank.getOrder()) {
                rankStatus.put(rank.getOrder(), RankStatus.COMPLETED);
            } else if (rank.getOrder().equals(currentRank.getOrder())) {
                rankStatus.put(rank.getOrder(), RankStatus.CURRENT);
            } else if (rank.getOrder() == currentRank.getOrder() + 1) {
                rankStatus.put(rank.getOrder(), RankStatus.IN_PROGRESS);
            } else {
                rankStatus.put(rank.getOrder(), RankStatus.LOCKED);
            }
        }

        return rankStatus;
    }

    /**
     * Tests the rank's requirements on a copy, so removing prestige-gated ones leaves the Rank's
     * own list intact.
     */
    public boolean meetsRequirements(OfflinePlayer player, Rank rank) {
        List<Requirement> requirements = new ArrayList<>(rank.getRequirements());
        if(ConfigManager.getInstance().getPrestigeEnabled()){
            Prestige prestige = VanguardRanks.getInstance().prestigePlayerManager.getPlayerPrestige(player);
            // With prestige on, a requirement naming a prestige is dropped when the player has no
            // prestige or that prestige's level exceeds the player's; a level-3 requirement is
            // skipped for a level-2 player, so it doesn't block the rank.
            requirements.removeIf(requirement -> {
                if(requirement.getPrestige() == null || requirement.getPrestige().isBlank()) return false;

                Prestige requiredPrestige = VanguardRanks.getInstance().prestigeManager.getPrestige(requirement.getPrestige());

                return prestige == null || requiredPrestige.getLevel() > prestige.getLevel();
            });
        }

        // Stops at the first failing requirement; an empty list passes.
        for (Requirement requirement : requirements) {
            if (!requirement.check(player)) {
                return false;
            }
        }

        return true;
    }
}
