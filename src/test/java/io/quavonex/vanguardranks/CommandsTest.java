/*
 * Drives the /rank sub-commands through StandInServer. Its run method takes console lines such as
 * "join <name>", "as <name> <command>", "xp", "op" and "stop", and returns the output, each line
 * tagged by who received it: [Console], a player's name, [dispatch] for commands the plugin runs
 * on the server, or a player's title. Each test starts its own server in the dir of the base
 * class. It can edit the plugin's YAML files with set or write, apply them by /rank reload or a
 * restart, and assert on substrings of the returned text.
 */
package io.quavonex.vanguardranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quavonex.vanguardranks.storage.StorageWriter;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Each /rank sub-command typed at the stand-in server's console, as the console or as a player.
 */
class CommandsTest extends StandInServer.Test {

    /**
     * A server started with the default files; tests that need edited files before the start build
     * their own.
     */
    private StandInServer started() {
        StandInServer server = new StandInServer(dir);
        server.start();
        return server;
    }

    @Test
    void bareRankShowsHelpToTheConsoleAndTheMenuToAPlayer() {
        StandInServer server = started();
        // With no sub-command the console gets the help text, while a player gets the menu titled
        // with their name.
        assertTrue(server.run("rank").contains("[Console] /rank help - this help"));
        server.run("join Steve");
        assertTrue(server.run("as Steve rank").contains("[Steve] menu \"Ranks of Steve\""));
    }

    @Test
    void helpVersionAndSave() {
        StandInServer server = started();
        server.run("join Steve");
        assertTrue(server.run("as Steve rank help").contains("[Steve] /rank up [player] - rank up"));
        String version = server.run("as Steve rank version");
        assertTrue(version.contains("Version: 2.0.0") && version.contains("Authors: [rankdev]")
                && version.contains("Website: https://quavonex.io"), version);

        // save.yml is emptied first, so the check below sees only what this save writes.
        server.write("save.yml", "");
        assertTrue(server.run("rank save").contains("[Console] [Ranks] Ranks saved."));
        // The save is queued on StorageWriter's thread, so the file is read only after flush has
        // waited for that write.
        StorageWriter.flush();
        assertTrue(server.read("save.yml").contains("rank: Recruit"), server.read("save.yml"));
        // A player without the save permission gets the refusal instead.
        assertTrue(server.run("as Steve rank save").contains("You may not save the ranks."));
    }

    @Test
    void listShowsTenRanksAPageAndClampsThePage() {
        // Twelve numbered ranks make two pages, and the assertions pin the break: Rank9 is on the
        // first page, Rank10 is not.
        StandInServer server = new StandInServer(dir).withNumberedRanks(12);
        server.start();

        String first = server.run("rank list");
        assertTrue(first.contains("Ranks (page 1, 12 ranks):") && first.contains("9. Rank9") && !first.contains("Rank10"), first);
        String second = server.run("rank list 2");
        assertTrue(second.contains("Ranks (page 2, 12 ranks):") && second.contains("11. Rank11") && !second.contains("Rank9"), second);
        // Out-of-range pages are clamped: 7 shows the last page, and a negative or non-numeric
        // page shows the first.
        assertTrue(server.run("rank list 7").contains("(page 2, 12 ranks)"));
        assertTrue(server.run("rank list -3").contains("(page 1, 12 ranks)"));
        assertTrue(server.run("rank list two").contains("(page 1, 12 ranks)"));
    }

    @Test
    void playersListsEachStoredPlayerWithTheirRank() {
        StandInServer server = started();
        // Both joined players are stored, one of them with a rank set by the console.
        server.run("join Steve", "join Alex", "rank set Alex Soldier");
        String players = server.run("rank players");
        assertTrue(players.contains("Players (page 1, 2 players):"), players);
        assertTrue(players.contains("[Console] Steve: Recruit") && players.contains("[Console] Alex: Soldier"), players);

        server.run("stop");
        // After a stop, save.yml is replaced by a single entry ranked Soldier and the server is
        // started again; the check below shows that the joining player holds that stored rank
        // rather than the first one.
        server.write("save.yml", "4c774fe1-d8fa-3d9c-b834-984c5ca731bb:\n  rank: Soldier\n  prestige: None\n").start();
        server.run("rank players", "join Carl");
        assertTrue(server.run("as Carl rank check").contains("[Carl] [Ranks] Carl is Soldier."), "a stored player listed before joining");
    }

    @Test
    void checkShowsTheSendersOrANamedPlayersRank() {
        StandInServer server = started();
        server.run("join Steve");
        assertTrue(server.run("as Steve rank check").contains("[Steve] [Ranks] Steve is Recruit."));
        assertTrue(server.run("rank check Steve").contains("[Console] [Ranks] Steve is Recruit."));
        // A name the server has never seen gets the no-rank line, and a console check without a
        // name has no player to read.
        assertTrue(server.run("rank check Nobody").contains("[Console] [Ranks] Nobody has no rank."));
        assertTrue(server.run("rank check").contains("[Console] [Ranks] Player not found."));
    }

    @Test
    void setChecksItsArgumentsAndRunsTheRanksCommands() {
        StandInServer server = started();
        server.run("join Steve");
        // Each bad input stops with its own message: a missing rank, an unknown player, an unknown
        // rank, and a player without permission to set another player's rank.
        assertTrue(server.run("rank set Steve").contains("Usage: /rank set <player> <rank>"));
        assertTrue(server.run("rank set Nobody Soldier").contains("Player not found."));
        assertTrue(server.run("rank set Steve General").contains("Rank not found."));
        assertTrue(server.run("as Steve rank set Steve Soldier").contains("You may not set the rank of others."));

        String set = server.run("rank set Steve Soldier");
        assertTrue(set.contains("[Console] [Ranks] Steve is now Soldier."), set);
        // Setting a rank also dispatches that rank's configured commands, with the player's name
        // filled in.
        assertTrue(set.contains("[dispatch] say Steve is now a Soldier"), set);
    }

    @Test
    void upChecksRequirementsThroughPlaceholderApi() {
        // rank_on_join is off, so the players start with no rank and the first rank up gives them
        // the first rank.
        StandInServer server = new StandInServer(dir).set("config.yml", "rank_on_join", false);
        server.start();
        server.run("join Steve", "join Alex");
        assertTrue(server.run("rank up Steve").contains("Steve ranked up to Recruit."), "a player without a rank gets the first");

        String denied = server.run("as Steve rank up");
        assertTrue(denied.contains("[Steve] [Ranks] You do not meet the requirements for Soldier:"), denied);
        // The Soldier requirement is read through a PlaceholderAPI level; at 0 the player is
        // refused and stays Recruit.
        assertTrue(denied.contains("[Steve] You need level 5.0, you have 0."), denied);
        assertTrue(server.run("rank check Steve").contains("Steve is Recruit."));

        // Five levels meet the requirement exactly.
        server.run("xp Steve 5");
        assertTrue(server.run("as Steve rank up").contains("[Steve] [Ranks] You are now Soldier."));
        assertTrue(server.run("as Alex rank up Steve").contains("[Alex] [Ranks] You may not rank up others."));

        // As an operator at level 5, the player reaches Captain, the last rank, and is told how to
        // prestige.
        server.run("op Steve");
        String bypass = server.run("as Steve rank up");
        assertTrue(bypass.contains("You are now Captain.") && bypass.contains("Use /rank prestige to prestige"), bypass);
        String last = server.run("rank up Steve");
        // A rank up from the last rank is refused.
        assertTrue(last.contains("Steve holds the last rank already."), last);
    }

    @Test
    void prestigeAsksForConfirmationAtTheLastRankThenStartsAgain() {
        StandInServer server = started();
        server.run("join Steve");
        assertTrue(server.run("as Steve rank prestige").contains("Reach the last rank before you prestige."));

        server.run("rank set Steve Captain");
        // At the last rank the first request only asks for confirmation, and a repeat without
        // confirm gives a reminder.
        assertTrue(server.run("as Steve rank prestige").contains("Type /rank prestige confirm to go on."));
        assertTrue(server.run("as Steve rank prestige").contains("Confirm first: /rank prestige confirm"));
        String confirmed = server.run("as Steve rank prestige confirm");
        assertTrue(confirmed.contains("[Steve] [Ranks] Prestige: Bronze."), confirmed);
        assertTrue(confirmed.contains("[dispatch] say Steve reached the Bronze prestige"), confirmed);
        // A confirmed prestige starts the player again at the first rank.
        assertTrue(server.run("rank check Steve").contains("Steve is Recruit."));

        // These two lines earn a second prestige and then ask again at Captain, so the confirm
        // that follows finds no further prestige; an extra argument is invalid usage.
        server.run("rank set Steve Captain", "rank prestige Steve", "rank prestige Steve confirm");
        server.run("rank set Steve Captain", "rank prestige Steve");
        assertTrue(server.run("rank prestige Steve confirm").contains("You hold the last prestige already."));
        assertTrue(server.run("rank prestige Steve confirm extra").contains("Invalid command usage."));

        // prestige.enabled is turned off in config.yml and applied by reload.
        server.set("config.yml", "prestige.enabled", false).run("rank reload");
        assertTrue(server.run("as Steve rank prestige").contains("Prestige is disabled."));
    }

    @Test
    void checkAllAndTheTimedCheckerClimbOneRankPerPass() {
        StandInServer server = started();
        // Only one player has levels, so one of the two checked players is promoted, and only by
        // one rank; the timed pass below takes the next rank.
        server.run("join Steve", "join Alex", "xp Steve 50");
        String checked = server.run("rank checkall");
        assertTrue(checked.contains("Players checked: 2") && checked.contains("Players ranked up: 1"), checked);
        assertTrue(server.run("rank check Steve").contains("Steve is Soldier."));
        assertTrue(server.run("as Alex rank checkall").contains("You may not check all players."));

        // With rank_checker at 2 the first timed pass lands on tick 40: none of the first 39 ticks
        // promotes, and the 40th does.
        server.set("config.yml", "rank_checker", 2).run("rank reload");
        assertFalse(server.tick(39).contains("You are now"));
        assertTrue(server.tick(1).contains("[Steve] [Ranks] You are now Captain."));
    }

    @Test
    void reloadReadsTheEditedFiles() {
        StandInServer server = started();
        server.run("join Steve");
        // Three files are edited before a single reload: the rank-up message is turned off,
        // Recruit's display name is changed and the prefix gets a red tag.
        server.set("config.yml", "rank_up_message", false)
                .set("ranks.yml", "Recruit.display_name", "Rookie")
                .set("messages.yml", "prefix", "<red>[R] ");
        assertTrue(server.run("rank reload").contains("[Console] [R] Configuration reloaded."));
        assertTrue(server.run("rank check Steve").contains("Steve is Rookie."));
        assertFalse(server.run("rank set Steve Soldier").contains("[Steve]"), "no rank-up message");

        // Sixteen rounds alternate two ranks, each set right before a reload, and check that the
        // rank is still there after the reload.
        for (int i = 0; i < 16; i++) {
            String rank = i % 2 == 0 ? "Captain" : "Soldier";
            server.run("rank set Steve " + rank, "rank reload");
            assertTrue(server.run("rank check Steve").contains("Steve is " + rank + "."), "a rank set just before a reload is kept");
        }
    }

    @Test
    void joiningGivesTheFirstRankAndPrestigeOnce() {
        StandInServer server = started();
        String joined = server.run("join Steve");
        // The first join announces both the first rank and the empty prestige; after a change and
        // a quit, joining again announces nothing.
        assertTrue(joined.contains("You are now Recruit.") && joined.contains("Prestige: No prestige."), joined);
        server.run("rank set Steve Soldier", "quit Steve");
        assertFalse(server.run("join Steve").contains("You are now"));
        // PlaceholderAPI reports the stored rank and prestige names after the quit and the new
        // join.
        assertTrue(server.run("papi parse Steve %vanguardranks_name% %prestige_name%").contains("[Console] Soldier None"));
    }

    @Test
    void rankCommandsReachTheServerThePlayerAndTheirGates() {
        StandInServer server = started();
        String joined = server.run("join Steve");
        // The join message names the player's rank.
        assertTrue(joined.contains("[Steve] Welcome, Steve! You are a Recruit."), joined);

        String soldier = server.run("rank set Steve Soldier");
        assertTrue(soldier.contains("[dispatch] say Steve is now a Soldier"), soldier);
        // A rank change also shows the player a title.
        assertTrue(soldier.contains("[Steve title] Rank up! | You are a Soldier"), soldier);

        String captain = server.run("rank set Steve Captain");
        assertTrue(captain.contains("[dispatch] say Steve is now a Captain"), captain);
        // Captain's VIP and diamond commands do not run for a player without a prestige.
        assertFalse(captain.contains("VIP") || captain.contains("diamond"), captain);

        // The confirmed prestige at Captain gives the player Bronze, and Soldier is set again so
        // that the next set is a new step up to Captain.
        server.run("op Steve", "rank set Steve Soldier", "rank prestige Steve", "rank set Steve Captain", "rank prestige Steve",
                "rank prestige Steve confirm", "rank set Steve Soldier");
        String gated = server.run("rank set Steve Captain");
        assertTrue(gated.contains("[dispatch] say Steve is a VIP Captain") && gated.contains("[dispatch] give Steve diamond 1"), gated);
        // The Discord line is dropped while Discord is disabled, instead of being dispatched as a
        // command.
        assertFalse(gated.contains("Invalid command"), "a discord line with Discord disabled is dropped");

        server.set("config.yml", "prestige.enabled", false).run("rank reload", "join Alex");
        // With prestige disabled, setting Captain still succeeds for a player with no prestige.
        assertTrue(server.run("rank set Alex Captain").contains("[Console] [Ranks] Alex is now Captain."), "a prestige gate without a prestige");

        // Soldier's commands become a namespaced command and two perm_ lines; a perm_ line runs
        // only when the player holds the permission before the colon, here the help permission but
        // not the save one.
        server.set("ranks.yml", "Soldier.commands", List.of("minecraft:give %player% bread 1",
                "perm_vanguardranks.help: say %player% may read the help", "perm_vanguardranks.save: say %player% may save")).run("rank reload");
        String namespaced = server.run("rank set Alex Soldier");
        assertTrue(namespaced.contains("[dispatch] minecraft:give Alex bread 1") && namespaced.contains("[dispatch] say Alex may read the help"), namespaced);
        assertFalse(namespaced.contains("may save"), namespaced);
    }

    @Test
    void anUnknownSubCommandIsInvalid() {
        StandInServer server = started();
        server.run("join Steve");
        // An unknown sub-command gives the console the bare hint, and a player exactly one
        // prefixed line.
        assertTrue(server.run("rank fly").contains("[Console] Use /rank help to see all available commands."));
        assertEquals(List.of("[Steve] [Ranks] Invalid command. Use /rank help to see all available commands."),
                server.run("as Steve rank fly").lines().toList());
    }
}
