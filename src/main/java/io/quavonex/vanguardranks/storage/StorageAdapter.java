package io.quavonex.vanguardranks.storage;

import java.util.Map;

/**
 * Interface for storage adapters that can save and load player rank data.
 * Implementations of this interface provide different storage mechanisms
 * (YAML file, MySQL database, etc.) for player rank information.
 */
public interface StorageAdapter {

    /**
     * Loads player rank data from the storage.
     *
     * @return A map of player UUIDs to their StoragePlayerData objects
     */
    Map<String, StoragePlayerData> loadPlayerData();

    /**
     * Saves a single player's data to the storage.
     *
     * @param playerUUID    The player's UUID
     * @param prestigeName  The name of the player's prestige
     * @param rankName      The name of the player's rank
     */
    void savePlayerData(String playerUUID, String prestigeName, String rankName);

    /**
     * Saves a single player's data to the storage using a StoragePlayerData object.
     *
     * @param playerUUID  The player's UUID
     * @param playerData  The player's data (prestige and rank)
     */
    void savePlayerData(String playerUUID, StoragePlayerData playerData);

    /**
     * Saves multiple players' data to the storage.
     *
     * @param playerData A map of player UUIDs to their StoragePlayerData objects
     */
    void saveAllPlayerData(Map<String, StoragePlayerData> playerData);

    /**
     * Closes the storage adapter, releasing any resources.
     * This method should be called when the plugin is disabled.
     */
    void close();
    
    /**
     * Saves only a player's rank information.
     *
     * @param playerUUID The player's UUID
     * @param rankName   The name of the player's rank
     */
    void savePlayerRank(String playerUUID, String rankName);
    
    /**
     * Saves only multiple players' rank information.
     *
     * @param playerRanks A map of player UUIDs to their rank names
     */
    void saveAllPlayerRanks(Map<String, String> playerRanks);
    
    /**
     * Saves only a player's prestige information.
     *
     * @param playerUUID    The player's UUID
     * @param prestigeName  The name of the player's prestige
     */
    void savePlayerPrestige(String playerUUID, String prestigeName);
    
    /**
     * Saves only multiple players' prestige information.
     *
     * @param playerPrestiges A map of player UUIDs to their prestige names
     */
    void saveAllPlayerPrestiges(Map<String, String> playerPrestiges);
}
