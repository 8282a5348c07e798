/*
 * Tracks each player's current prestige as a name keyed by UUID string, loaded from the storage
 * adapter at construction and written back through StorageWriter, and runs the prestige step
 * itself. prestigePlayer needs two calls: the first only marks the player as pending and throws
 * PrestigeConfirmationRequiredException, and the second moves them to the next prestige, resets
 * their rank to the first one and clears the mark. Stored names are resolved to tiers through the
 * plugin's PrestigeManager.
 */
package io.quavonex.vanguardranks.prestige;

import io.quavonex.vanguardranks.ConfigManager;
import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.exceptions.PrestigeConfirmationRequiredException;
import io.quavonex.vanguardranks.exceptions.PrestigeDisabledException;
import io.quavonex.vanguardranks.exceptions.PrestigeMaxReachedException;
import io.quavonex.vanguardranks.exceptions.RankNotMaxReachedException;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.rank.Rank;
import io.quavonex.vanguardranks.storage.StorageAdapter;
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

public class PrestigePlayerManager {

    @Getter
    private static PrestigePlayerManager instance;

    private StorageAdapter storageAdapter;

    @Getter
    private HashMap<String, String> playersPrestige = new HashMap<>();

    /**
     * UUID strings of players whose next prestigePlayer call will perform the prestige instead of
     * asking for confirmation; held only in memory.
     */
    private List<String> playersToConfirm = new ArrayList<>();

    public PrestigePlayerManager() {
        instance = this;
        VanguardRanks plugin = VanguardRanks.getInstance();

        this.storageAdapter = plugin.storageManager.getStorageAdapter();
        loadPlayerPrestige();
    }

    public void loadPlayerPrestige() {

        if (storageAdapter != null) {

            Map<String, StoragePlayerData> playerData = storageAdapter.loadPlayerData();
            playersPrestige = new HashMap<>();

            // The map is rebuilt from scratch, so any entry not present in storage is discarded by
            // a reload.
            playerData.forEach((uuid, data) -> playersPrestige.put(uuid, data.getPrestigeName()));
        } else {
            playersPrestige = new HashMap<>();

        }
    }

    public void savePlayerPrestige() {
        if (storageAdapter != null) {

            // The adapter and a copy of the map are captured before submitting, so later changes
            // or a swapped adapter do not alter what this queued write saves.
            StorageAdapter adapter = storageAdapter;
            Map<String, String> snapshot = new HashMap<>(playersPrestige);

            StorageWriter.submit(() -> adapter.saveAllPlayerPrestiges(snapshot));
        }
    }


    public void updateStorageAdapter(StorageAdapter storageAdapter) {
        this.storageAdapter = storageAdapter;
    }

    public Prestige getPlayerPrestige(UUID player) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        // A player with no entry yields a null name, which matches no tier, so the result is null.
        return plugin.prestigeManager.getPrestige(playersPrestige.get(player.toString()));
    }

    public Prestige getPlayerPrestige(OfflinePlayer player) {
        return getPlayerPrestige(player.getUniqueId());
    }

    public void requestConfirmation(OfflinePlayer player) {
        playersToConfirm.add(player.getUniqueId().toString());
    }

    public void cancelConfirmation(OfflinePlayer player) {
        playersToConfirm.remove(player.getUniqueId().toString());
    }

    public boolean isConfirmationPending(OfflinePlayer player) {
        return playersToConfirm.contains(player.getUniqueId().toString());
    }

    public void prestigePlayer(OfflinePlayer player) throws PrestigeDisabledException, RankNotMaxReachedException, PrestigeMaxReachedException, PrestigeConfirmationRequiredException {
        VanguardRanks plugin = VanguardRanks.getInstance();

        if (!plugin.configManager.getPrestigeEnabled()) {
            throw new PrestigeDisabledException();
        }

        Rank currentRank = plugin.rankPlayerManager.getPlayerRank(player);
        if (currentRank == null) {
            currentRank = plugin.rankManager.getFirstRank();
        }
        Rank lastRank = plugin.rankManager.getLastRank();

        if (!currentRank.equals(lastRank)) {
            throw new RankNotMaxReachedException();
        }

        // The confirmation check comes after the rank check, so a player below the last rank is
        // refused without being marked pending.
        if (!isConfirmationPending(player)) {
            requestConfirmation(player);
            throw new PrestigeConfirmationRequiredException();
        }

        Prestige currentPrestige = getPlayerPrestige(player);
        // A player without a stored prestige is treated as at level 0; with tiers a, b, c in
        // prestiges.yml their first prestige makes them b, and a is never assigned by this path.
        if (currentPrestige == null) {
            currentPrestige = plugin.prestigeManager.getFirstPrestige();
        }
        Prestige nextPrestige = plugin.prestigeManager.getNextPrestige(currentPrestige);

        Prestige maxPrestige = plugin.prestigeManager.getLastPrestige();

        // With three tiers the last level is 2, so a player already on c is refused; the pending
        // mark then stays in place because it is cleared only after success.
        if (currentPrestige.getLevel() >= maxPrestige.getLevel() || nextPrestige == null) {
            throw new PrestigeMaxReachedException();
        }

        setPlayerPrestige(player, nextPrestige, true);

        Rank firstRank = plugin.rankManager.getFirstRank();

        plugin.rankPlayerManager.resetPlayerRank(player, firstRank);

        cancelConfirmation(player);
    }

    public void setPlayerPrestige(UUID uniqueId, Prestige prestige, boolean dispatchCommands) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        OfflinePlayer offlinePlayer = plugin.getServer().getOfflinePlayer(uniqueId);
        setPlayerPrestige(offlinePlayer, prestige, dispatchCommands);
    }

    public void setPlayerPrestige(OfflinePlayer player, Prestige prestige, boolean dispatchCommands) {
        ConfigManager configManager = ConfigManager.getInstance();

        String playerUUID = player.getUniqueId().toString();
        Prestige currentPrestige = getPlayerPrestige(player);
        // Setting the tier a player already has returns early: nothing is saved, messaged or
        // dispatched.
        if (currentPrestige != null && currentPrestige.equals(prestige)) return;
        playersPrestige.put(playerUUID, prestige.getName());

        if (storageAdapter != null) {
            StorageAdapter adapter = storageAdapter;
            String prestigeName = prestige.getName();
            StorageWriter.submit(() -> adapter.savePlayerPrestige(playerUUID, prestigeName));
        }

        // The success message is sent only to an online player and only when the config flag read
        // by getFirstPrestigeMessage is on.
        if (player.isOnline() && configManager.getFirstPrestigeMessage()) {
            player.getPlayer().sendMessage(Messages.withPrefix(player, prestige, Messages.prestigeSuccess));
        }

        if (dispatchCommands) {
            CommandDispatcher.dispatch(player, prestige.getCommands());
        }
    }

}
