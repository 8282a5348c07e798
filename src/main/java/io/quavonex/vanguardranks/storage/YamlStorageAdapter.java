package io.quavonex.vanguardranks.storage;

import io.quavonex.vanguardranks.VanguardRanks;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * YAML implementation of the StorageAdapter interface.
 * This adapter stores player rank data in a YAML file.
 */
public class YamlStorageAdapter implements StorageAdapter {

    private final VanguardRanks plugin;
    private final File saveFile;
    private YamlConfiguration ranksSave;

    /**
     * Constructor for creating a new YAML storage adapter.
     *
     * @param plugin The VanguardRanks plugin instance
     */
    public YamlStorageAdapter(VanguardRanks plugin) {
        this.plugin = plugin;
        this.saveFile = new File(plugin.getDataFolder(), "save.yml");

        // Ensure the save.yml file exists
        if (!saveFile.exists()) {
            // Copies the bundled save.yml only when none exists; false means an existing file is
            // never overwritten.
            plugin.saveResource("save.yml", false);
        }

        // Load the save.yml file
        this.ranksSave = YamlConfiguration.loadConfiguration(saveFile);
    }

    @Override
    public Map<String, StoragePlayerData> loadPlayerData() {
        Map<String, StoragePlayerData> playerData = new HashMap<>();

        // Only top-level keys, one per player uuid. A player missing a field gets null for it.
        for (String player : ranksSave.getKeys(false)) {
            try {
                String rank = ranksSave.getString(player + ".rank", null);
                String prestige = ranksSave.getString(player + ".prestige", null);

                // Create a new StoragePlayerData object with rank and prestige
                playerData.put(player, new StoragePlayerData(prestige, rank));
            } catch (Exception e) {
                plugin.getLogger().log(Level.SEVERE, "Failed to load player data for " + player, e);
            }
        }

        return playerData;
    }

    /**
     * Replaces the player's whole section with both fields from toMap.
     */
    @Override
    public void savePlayerData(String playerUUID, StoragePlayerData playerData) {
        // Save the player data to the ranksSave section
        ranksSave.set(playerUUID, playerData.toMap());

        // Save the ranksSave file
        saveToFile();
    }

    /**
     * Unlike the MySQL adapter, this removes every player not in the map before writing.
     */
    @Override
    public void saveAllPlayerData(Map<String, StoragePlayerData> playerData) {
        // Clear existing data
        for (String key : ranksSave.getKeys(false)) {
            // Setting a path to null removes it.
            ranksSave.set(key, null);
        }

        // Save all player data
        for (Map.Entry<String, StoragePlayerData> entry : playerData.entrySet()) {
            ranksSave.set(entry.getKey(), entry.getValue().toMap());
        }

        // Save the ranksSave file
        saveToFile();
    }

    /**
     * Saves the ranksSave configuration to the save.yml file.
     */
    private void saveToFile() {
        // Each save rewrites the whole file. A failure is only logged and the in-memory changes
        // are kept.
        try {
            ranksSave.save(saveFile);
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save player ranks to YAML", e);
        }
    }

    @Override
    public void close() {
        // Nothing to close for YAML storage
    }

    @Override
    public void savePlayerRank(String playerUUID, String rankName) {
        // The dotted path sets just this field inside the player's section, keeping prestige.
        ranksSave.set(playerUUID + ".rank", rankName);
        saveToFile();
    }

    @Override
    public void saveAllPlayerRanks(Map<String, String> playerRanks) {
        for (Map.Entry<String, String> entry : playerRanks.entrySet()) {
            ranksSave.set(entry.getKey() + ".rank", entry.getValue());
        }
        // The file is written once, after all ranks are set.
        saveToFile();
    }

    @Override
    public void savePlayerPrestige(String playerUUID, String prestigeName) {
        ranksSave.set(playerUUID + ".prestige", prestigeName);
        saveToFile();
    }

    @Override
    public void saveAllPlayerPrestiges(Map<String, String> playerPrestiges) {
        for (Map.Entry<String, String> entry : playerPrestiges.entrySet()) {
            ranksSave.set(entry.getKey() + ".prestige", entry.getValue());
        }
        saveToFile();
    }

    /**
     * Like the StoragePlayerData overload, this accepts a null prestigeName or rankName.
     */
    @Override
    public void savePlayerData(String playerUUID, String prestigeName, String rankName) {
        // Create a map with both prestige and rank
        Map<String, String> playerDataMap = new StoragePlayerData(prestigeName, rankName).toMap();
        
        // Save the player data to the ranksSave section
        ranksSave.set(playerUUID, playerDataMap);

        // Save the ranksSave file
        saveToFile();
    }
}
