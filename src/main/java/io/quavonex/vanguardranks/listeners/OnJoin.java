/*
 * Gives a joining player a starting rank and a starting prestige when they have none, each step
 * behind its own config flag. The two checks are independent, so a player missing only one of them
 * gets only that one.
 */
package io.quavonex.vanguardranks.listeners;

import io.quavonex.vanguardranks.VanguardRanks;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoin implements Listener {

    /**
     * LOWEST priority makes Bukkit call this before other join handlers, so those handlers already
     * see the assigned rank.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        VanguardRanks plugin = VanguardRanks.getInstance();

        if (plugin.configManager.getRankOnJoin() && plugin.rankPlayerManager.getPlayerRank(event.getPlayer()) == null) {
            plugin.rankPlayerManager.setPlayerRank(event.getPlayer(), plugin.rankManager.getFirstRank(), true);
        }

        if (plugin.configManager.getPrestigeEnabled() && plugin.prestigePlayerManager.getPlayerPrestige(event.getPlayer()) == null) {
            plugin.prestigePlayerManager.setPlayerPrestige(event.getPlayer(), plugin.prestigeManager.getFirstPrestige(), true);
        }
    }
}
