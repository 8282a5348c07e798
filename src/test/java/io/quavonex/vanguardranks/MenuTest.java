package io.quavonex.vanguardranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rank menu as the stand-in server prints it, and clicks in it.
 */
class MenuTest extends StandInServer.Test {

    private StandInServer started() {
        StandInServer server = new StandInServer(dir);
        server.start();
        server.run("join Steve");
        return server;
    }

    private static String slot(String menu, int slot) {
        // The colon after the number keeps slot 1 from matching slots 10 to 19. An empty string
        // means the slot printed nothing.
        return menu.lines().filter(line -> line.contains("  slot " + slot + ": ")).findFirst().orElse("");
    }

    @Test
    void opensWithTheRecipeAndOneItemPerRankStyledByStatus() {
        StandInServer server = started();
        String menu = server.run("as Steve rank gui");
        assertTrue(menu.contains("[Steve] menu \"Ranks of Steve\", 27 slots"), menu);
        assertTrue(slot(menu, 0).endsWith("GRAY_STAINED_GLASS_PANE x1 \"\""), menu);
        assertTrue(slot(menu, 18).endsWith("ARROW x1 \"Previous page\""), menu);
        assertTrue(slot(menu, 22).endsWith("BARRIER x1 \"Close\""), menu);
        assertTrue(slot(menu, 26).endsWith("ARROW x1 \"Next page\""), menu);
        // The player head at 21 sums up rank and prestige, and the nether star at 23 is the
        // prestige button.
        assertTrue(slot(menu, 21).endsWith("PLAYER_HEAD x1 head of Steve \"Steve\" | Rank: Recruit | Prestige: No prestige"), menu);
        assertTrue(slot(menu, 23).endsWith("NETHER_STAR x1 \"No prestige\" | Next: Bronze | Click at the last rank to prestige."), menu);

        // Status styling: Recruit is current (yellow), Soldier in progress (orange) with its unmet
        // level 0/5.0, Captain locked (red). Slot 13 is empty because there are only three ranks.
        assertTrue(slot(menu, 10).endsWith("YELLOW_STAINED_GLASS_PANE x1 \"Recruit (current)\" | Your rank."), menu);
        assertTrue(slot(menu, 11).endsWith("ORANGE_STAINED_GLASS_PANE x1 \"Soldier (in progress)\" | Requirements: | - ✘ Level 0/5.0"), menu);
        assertTrue(slot(menu, 12).endsWith("RED_STAINED_GLASS_PANE x1 \"Captain (locked)\" | Reach the rank before it first."), menu);
        assertEquals("", slot(menu, 13));

        // After xp 5 and a rejoin, Soldier's level 5.0 requirement is met, so its status turns
        // ready with a click hint.
        server.run("xp Steve 5", "quit Steve", "join Steve");
        menu = server.run("as Steve rank");
        assertTrue(slot(menu, 11).endsWith("\"Soldier (ready)\" | Requirements: | - ✔ Level 5/5.0 | Click to rank up!"), menu);

        // With always_display_lore set, even locked Captain lists its requirement, level 5 of
        // 10.0.
        server.set("config.yml", "always_display_lore", true).run("rank reload");
        assertTrue(slot(server.run("as Steve rank"), 12).contains("| Needs level ✘ Level 5/10.0 |"));

        // When both the locked status icon and Captain's own icon are AIR, the slot prints as bare
        // AIR x1 with no name.
        server.set("config.yml", "menu.status.locked.icon", "AIR").set("ranks.yml", "Captain.icon", "AIR").run("rank reload");
        assertTrue(slot(server.run("as Steve rank"), 12).endsWith("AIR x1"), "a rank shown as air");
    }

    @Test
    void horizontalAndVerticalFlowsFillTheRankSlotsInTheirOrder() {
        // Rank slots here are 1, 2, 10 and 11. Horizontal flow fills across rows: Recruit 1,
        // Soldier 2, Captain 10. Vertical flow fills down columns: Recruit 1, Soldier 10, Captain
        // 2.
        List<String> rows = List.of("# R R # # # # # #", "# R R # # # # # #", "< # # H X P # # >");
        StandInServer server = new StandInServer(dir).set("config.yml", "menu.gui.structure", rows);
        server.start();
        server.run("join Steve");
        String horizontal = server.run("as Steve rank");
        assertTrue(slot(horizontal, 2).contains("Soldier") && slot(horizontal, 10).contains("Captain"), horizontal);

        server.set("config.yml", "menu.gui.flow", "VERTICAL").run("rank reload");
        String vertical = server.run("as Steve rank");
        assertTrue(slot(vertical, 10).contains("Soldier") && slot(vertical, 2).contains("Captain"), vertical);
    }

    @Test
    void opensOnThePageOfTheCurrentRankAndPagesBackAndForward() {
        // Twelve ranks over seven rank slots (10 to 16) make two pages: R0 to R6 and R7 to R11. R9
        // is current, so the menu opens on page two with R7 at 10 and R9 at 12.
        StandInServer server = new StandInServer(dir).withNumberedRanks(12);
        server.start();
        server.run("join Steve", "rank set Steve R9");

        String menu = server.run("as Steve rank");
        assertTrue(slot(menu, 10).contains("R7 (completed)") && slot(menu, 12).contains("R9 (current)"), menu);
        // Slot 18 pages back to page one. A second click there prints nothing, and so does a
        // second click on 26 after moving forward to the last page.
        String back = server.run("click Steve 18");
        assertTrue(slot(back, 10).contains("R0 (completed)"), back);
        assertEquals("", server.run("click Steve 18"), "no page before the first");
        server.run("click Steve 26");
        assertEquals("", server.run("click Steve 26"), "no page after the last");
        // Slot 22 closes the menu, which is the only line printed.
        assertEquals("[Steve] menu closed", server.run("click Steve 22").strip());

        server.set("config.yml", "menu.open_on_current_rank", false).run("rank reload");
        // With open_on_current_rank off, the menu starts on page one even though Steve is R9.
        assertTrue(slot(server.run("as Steve rank"), 10).contains("R0 (completed)"));
    }

    @Test
    void clickingARankRanksUpOrAnswersWithItsStatus() {
        StandInServer server = started();
        server.run("as Steve rank");
        // Locked and unmet ranks answer with their reason. Only the unmet click also closes the
        // menu.
        assertTrue(server.run("click Steve 12").contains("Captain is locked."));
        String unmet = server.run("click Steve 11");
        assertTrue(unmet.contains("[Steve] You need level 5.0, you have 0.") && unmet.contains("menu closed"), unmet);

        server.run("xp Steve 5", "as Steve rank");
        String rankedUp = server.run("click Steve 11");
        // A met requirement ranks Steve up to Soldier and closes the menu.
        assertTrue(rankedUp.contains("[Steve] [Ranks] You are now Soldier.") && rankedUp.contains("menu closed"), rankedUp);

        server.run("as Steve rank");
        // Clicks on completed or current ranks only report the status.
        assertTrue(server.run("click Steve 10").contains("You have passed Recruit already."));
        assertTrue(server.run("click Steve 11").contains("Soldier is your rank."));

        // Alex, an operator, opens Steve's menu. The rank-up from the click lands on Steve and is
        // reported to him.
        server.run("join Alex", "op Alex", "xp Steve 10", "as Alex rank gui Steve");
        String other = server.run("click Alex 12");
        assertTrue(other.contains("[Steve] [Ranks] You are now Captain."), other);
    }

    @Test
    void clickingThePrestigeButtonPrestigesLikeTheCommand() {
        StandInServer server = started();
        server.run("as Steve rank");
        // Before the last rank, the prestige button refuses, as the command does.
        assertTrue(server.run("click Steve 23").contains("Reach the last rank before you prestige."));

        server.run("rank set Steve Captain", "as Steve rank");
        String asked = server.run("click Steve 23");
        // At Captain, the click only asks for confirmation and closes the menu. The typed confirm
        // command then prestiges to Bronze.
        assertTrue(asked.contains("Type /rank prestige confirm to go on.") && asked.contains("menu closed"), asked);
        assertTrue(server.run("as Steve rank prestige confirm").contains("Prestige: Bronze."));

        server.run("join Alex", "op Alex", "rank set Steve Captain", "as Alex rank gui Steve");
        // In Alex's view of Steve's menu, the prestige click applies to Steve, the menu's player.
        assertTrue(server.run("click Alex 23").contains("Type /rank prestige confirm to go on."), "the menu's player is prestiged");

        server.set("config.yml", "prestige.enabled", false).run("rank reload");
        // With prestige disabled, slot 23 stays empty.
        assertEquals("", slot(server.run("as Steve rank"), 23));
    }

    @Test
    void anotherPlayersMenuNeedsPermissionAndAnOnlinePlayer() {
        StandInServer server = started();
        server.run("join Alex");
        // Without permission Alex is refused; once he is an operator, the menu opens with Steve's
        // name.
        assertTrue(server.run("as Alex rank gui Steve").contains("You may not open the rank menu of others."));
        server.run("op Alex");
        assertTrue(server.run("as Alex rank gui Steve").contains("[Alex] menu \"Ranks of Steve\""));
        // Unknown and offline players both give "Player not found.", and the console may not open
        // a menu.
        assertTrue(server.run("as Alex rank gui Nobody").contains("Player not found."));
        server.run("quit Steve");
        assertTrue(server.run("as Alex rank gui Steve").contains("Player not found."));
        assertTrue(server.run("rank gui").contains("[Console] [Ranks] Only players can use this command."));
    }

    @Test
    void clicksOnDecorationsDoNothingAndTakeNothing() {
        StandInServer server = started();
        server.run("as Steve rank");
        // Decoration (0) and the player head (21) print nothing when clicked, while close (22)
        // still works.
        assertEquals("", server.run("click Steve 0"));
        assertEquals("", server.run("click Steve 21"));
        assertTrue(server.run("click Steve 22").contains("menu closed"));
    }
}
