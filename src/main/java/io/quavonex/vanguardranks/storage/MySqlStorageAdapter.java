/*
 * Stores and reads each player's rank and prestige names in a MySQL table named from the
 * DatabaseManager prefix plus "_players", keyed by the player UUID string. Every method first
 * checks the DatabaseManager connection state. Each call then borrows its own connection inside
 * try-with-resources, and any SQLException is logged rather than thrown, so callers see an empty
 * map or a silent no-op on failure. Writes are upserts: an INSERT that turns into an UPDATE of the
 * same columns when the row's key already exists. Batch writes turn off auto-commit and commit
 * once at the end.
 */
package io.quavonex.vanguardranks.storage;

import io.quavonex.vanguardranks.VanguardRanks;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * MySQL implementation of the StorageAdapter interface.
 */
public class MySqlStorageAdapter implements StorageAdapter {

    private final VanguardRanks plugin;
    /**
     * Supplies the connection state, the table prefix and a fresh connection for each call; this
     * adapter never opens or closes the pool itself.
     */
    private final DatabaseManager databaseManager;

    /**
     * Constructor for creating a new MySQL storage adapter.
     *
     * @param plugin          The VanguardRanks plugin instance
     * @param databaseManager The database manager for connection handling
     */
    public MySqlStorageAdapter(VanguardRanks plugin, DatabaseManager databaseManager) {
        this.plugin = plugin;
        this.databaseManager = databaseManager;
    }

    @Override
    public Map<String, StoragePlayerData> loadPlayerData() {
        // Created before any check so that a missing connection, or a query that fails midway,
        // still returns a non-null map, either empty or holding the rows read before the
        // exception.
        Map<String, StoragePlayerData> playerData = new HashMap<>();

        if (!databaseManager.isConnected()) {
            plugin.getLogger().warning("Database connection is not available. Unable to load player data.");
            return playerData;
        }

        // The table name is concatenated because identifiers cannot be bound as statement
        // parameters; only the values further down use placeholders.
        String tableName = databaseManager.getPrefix() + "_players";
        String query = "SELECT `uuid`, `rank`, `prestige` FROM " + tableName;

        // Resources close in reverse order (result set, statement, connection) even when reading a
        // row throws.
        try (Connection connection = databaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(query);
             ResultSet resultSet = statement.executeQuery()) {

            while (resultSet.next()) {
                String uuid = resultSet.getString("uuid");
                String rank = resultSet.getString("rank");
                // Columns are read as rank then prestige, but the StoragePlayerData constructor
                // below takes prestige first, so the arguments are deliberately swapped.
                String prestige = resultSet.getString("prestige");

                // Create a new StoragePlayerData object with rank and prestige
                StoragePlayerData data = new StoragePlayerData(prestige, rank);
                // A UUID repeated in the result set would overwrite the earlier entry, keeping the
                // last row read.
                playerData.put(uuid, data);
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to load player ranks from MySQL", e);
        }

        return playerData;
    }

    @Override
    public void savePlayerData(String playerUUID, String prestigeName, String rankName) {
        if (!databaseManager.isConnected()) {
            plugin.getLogger().warning("Database connection is not available. Unable to save player data.");
            return;
        }

        String tableName = databaseManager.getPrefix() + "_players";
        // Placeholders 1 to 3 fill the insert and 4 to 5 repeat rank and prestige for the update
        // branch. For example, an existing row with rank "A" saved with rankName "B" ends with
        // rank "B".
        String query = "INSERT INTO " + tableName + " (`uuid`, `rank`, `prestige`) VALUES (?, ?, ?) " +
                "ON DUPLICATE KEY UPDATE `rank` = ?, `prestige` = ?";

        try (Connection connection = databaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {

            statement.setString(1, playerUUID);
            // The binding order is rank then prestige, the reverse of the method's parameter order
            // (prestigeName, rankName).
            statement.setString(2, rankName);
            statement.setString(3, prestigeName);
            statement.setString(4, rankName); // Duplicate for UPDATE
            statement.setString(5, prestigeName); // Duplicate for UPDATE

            // Runs under whatever auto-commit mode the borrowed connection already has.
            statement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save player data to MySQL", e);
        }
    }

    @Override
    public void saveAllPlayerData(Map<String, StoragePlayerData> playerData) {
        if (!databaseManager.isConnected()) {
            plugin.getLogger().warning("Database connection is not available. Unable to save player data.");
            return;
        }

        String tableName = databaseManager.getPrefix() + "_players";
        // No need to delete existing records, we're using INSERT ... ON DUPLICATE KEY UPDATE
        String query = "INSERT INTO " + tableName + " (`uuid`, `rank`, `prestige`) VALUES (?, ?, ?) " +
                "ON DUPLICATE KEY UPDATE `rank` = ?, `prestige` = ?";

        try (Connection connection = databaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {

            // With auto-commit off, every queued upsert is sent by executeBatch and made durable
            // only by the single commit below. If executeBatch throws, commit is skipped and the
            // exception goes to the catch.
            connection.setAutoCommit(false);

            // An empty map queues nothing, so executeBatch and commit run on an empty batch.
            for (Map.Entry<String, StoragePlayerData> entry : playerData.entrySet()) {
                statement.setString(1, entry.getKey());
                statement.setString(2, entry.getValue().getRankName());
                statement.setString(3, entry.getValue().getPrestigeName());
                statement.setString(4, entry.getValue().getRankName()); // Duplicate for UPDATE
                statement.setString(5, entry.getValue().getPrestigeName()); // Duplicate for UPDATE
                
                // Captures the currently bound values, which lets the same statement be re-bound
                // on the next iteration without disturbing earlier entries.
                statement.addBatch();
            }

            statement.executeBatch();
            connection.commit();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save player ranks to MySQL", e);
        }
    }

    @Override
    public void close() {
        // Nothing to close here, as the database connection is managed by DatabaseManager
    }

    @Override
    public void savePlayerRank(String playerUUID, String rankName) {
        if (!databaseManager.isConnected()) {
            plugin.getLogger().warning("Database connection is not available. Unable to save player data.");
            return;
        }

        String tableName = databaseManager.getPrefix() + "_players";
        // Only update the rank field
        String query = "INSERT INTO " + tableName + " (`uuid`, `rank`) VALUES (?, ?) " +
                "ON DUPLICATE KEY UPDATE `rank` = ?";

        try (Connection connection = databaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {

            // A new row gets only uuid and rank, so its prestige column takes the table's default.
            // An existing row keeps its prestige and has only rank replaced.
            statement.setString(1, playerUUID);
            statement.setString(2, rankName);
            statement.setString(3, rankName); // Duplicate for UPDATE

            statement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save player data to MySQL", e);
        }
    }

    @Override
    public void saveAllPlayerRanks(Map<String, String> playerRanks) {
        if (!databaseManager.isConnected()) {
            plugin.getLogger().warning("Database connection is not available. Unable to save player data.");
            return;
        }

        String tableName = databaseManager.getPrefix() + "_players";
        // Only update the rank field
        String query = "INSERT INTO " + tableName + " (`uuid`, `rank`) VALUES (?, ?) " +
                "ON DUPLICATE KEY UPDATE `rank` = ?";

        try (Connection connection = databaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {

            // As in saveAllPlayerData, all rank upserts are committed together, and only if
            // executeBatch succeeds.
            connection.setAutoCommit(false);

            for (Map.Entry<String, String> entry : playerRanks.entrySet()) {
                statement.setString(1, entry.getKey());
                statement.setString(2, entry.getValue());
                // Placeholder 3 repeats the rank for the update branch, so an existing player's
                // prestige is left untouched.
                statement.setString(3, entry.getValue()); // Duplicate for UPDATE
                
                statement.addBatch();
            }

            statement.executeBatch();
            connection.commit();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save player ranks to MySQL", e);
        }
    }

    @Override
    public void savePlayerPrestige(String playerUUID, String prestigeName) {
        if (!databaseManager.isConnected()) {
            plugin.getLogger().warning("Database connection is not available. Unable to save player data.");
            return;
        }

        String tableName = databaseManager.getPrefix() + "_players";
        // Only update the prestige field
        String query = "INSERT INTO " + tableName + " (`uuid`, `prestige`) VALUES (?, ?) " +
                "ON DUPLICATE KEY UPDATE `prestige` = ?";

        try (Connection connection = databaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {

            // Mirrors savePlayerRank: a new row gets uuid and prestige only, and an existing row
            // has only its prestige replaced.
            statement.setString(1, playerUUID);
            statement.setString(2, prestigeName);
            statement.setString(3, prestigeName); // Duplicate for UPDATE

            statement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save player data to MySQL", e);
        }
    }

    @Override
    public void saveAllPlayerPrestiges(Map<String, String> playerPrestiges) {
        if (!databaseManager.isConnected()) {
            plugin.getLogger().warning("Database connection is not available. Unable to save player data.");
            return;
        }

        String tableName = databaseManager.getPrefix() + "_players";
        // Only update the prestige field
        String query = "INSERT INTO " + tableName + " (`uuid`, `prestige`) VALUES (?, ?) " +
                "ON DUPLICATE KEY UPDATE `prestige` = ?";

        try (Connection connection = databaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {

            // All prestige upserts are queued and then committed together once executeBatch
            // succeeds.
            connection.setAutoCommit(false);

            for (Map.Entry<String, String> entry : playerPrestiges.entrySet()) {
                statement.setString(1, entry.getKey());
                statement.setString(2, entry.getValue());
                // Placeholder 3 repeats the prestige for the update branch, leaving the existing
                // rank as it is.
                statement.setString(3, entry.getValue()); // Duplicate for UPDATE
                
                statement.addBatch();
            }

            statement.executeBatch();
            connection.commit();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save player prestiges to MySQL", e);
        }
    }

    @Override
    public void savePlayerData(String playerUUID, StoragePlayerData playerData) {
        // Unpacks the object into the three-argument overload, passing prestige before rank to
        // match its signature. A null playerData throws NullPointerException here before any
        // connection check.
        savePlayerData(playerUUID, playerData.getPrestigeName(), playerData.getRankName());
    }
}
