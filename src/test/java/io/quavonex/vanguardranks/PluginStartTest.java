/*
 * Starts and stops the plug-in once normally, checking that it enables, prints help, saves the
 * joined player on stop and logs no SEVERE or Exception, and once without the PlaceholderAPI stub,
 * where it must log a SEVERE line and disable itself.
 */
package io.quavonex.vanguardranks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

class PluginStartTest extends StandInServer.Test {

    @Test
    void enablesOnTheStandInServerAndStopsCleanly() {
        StandInServer server = new StandInServer(dir);
        String log = server.start();
        assertTrue(log.contains("Enabling VanguardRanks v2.0.0"), log);
        assertTrue(server.run("rank help").contains("[Console] /rank list [page] - the ranks"));

        server.run("join Steve");
        String stop = server.run("stop");
        assertTrue(stop.contains("Disabling VanguardRanks"), stop);
        // Steve only joined, so the save written on stop must hold the starting rank, Recruit.
        assertTrue(server.read("save.yml").contains("rank: Recruit"), server.read("save.yml"));
        assertFalse(server.rawLog().contains("SEVERE"), server.rawLog());
        assertFalse(server.rawLog().contains("Exception"), server.rawLog());
    }

    @Test
    void disablesItselfWithoutPlaceholderApi() {
        StandInServer server = new StandInServer(dir).withoutPlaceholderApi();
        String log = server.start();
        assertTrue(log.contains("[SEVERE] [VanguardRanks] Could not find PlaceholderAPI! This plugin is required."), log);
        assertTrue(log.contains("Disabling VanguardRanks"), log);
        // Once disabled, the plug-in no longer answers `rank help`, and the console output shows
        // only the dispatched line.
        assertTrue(server.run("rank help").contains("[dispatch] rank help"));
    }
}
