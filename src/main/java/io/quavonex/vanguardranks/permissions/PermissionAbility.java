/*
 * Grants or denies each plugin action for a command sender: every static check passes when the
 * sender holds the matching "vanguardranks." permission node or is a server operator. The checks
 * are stateless and independent, so callers invoke whichever one guards their command, and none of
 * them reads the instance field set by the constructor.
 */
package io.quavonex.vanguardranks.permissions;

import org.bukkit.command.CommandSender;

public class PermissionAbility {

    /**
     * Holds the sender given at construction; the static checks below take their sender as an
     * argument instead of using this field.
     */
    public final CommandSender player;

    public PermissionAbility (CommandSender player) {
        this.player = player;
    }

    /**
     * hasPermission is evaluated first and isOp only when it is false, so an operator passes every
     * check in this class even without the node.
     */
    public static boolean canPlayers(CommandSender player) {
        return player.hasPermission("vanguardranks.players") || player.isOp();
    }

    public static boolean canCheck(CommandSender player) {
        return player.hasPermission("vanguardranks.check") || player.isOp();
    }

    public static boolean canCheckAll(CommandSender player) {
        return player.hasPermission("vanguardranks.checkall") || player.isOp();
    }

    public static boolean canList(CommandSender player) {
        return player.hasPermission("vanguardranks.list") || player.isOp();
    }

    public static boolean canReload(CommandSender player) {
        return player.hasPermission("vanguardranks.reload") || player.isOp();
    }

    public static boolean canSave(CommandSender player) {
        return player.hasPermission("vanguardranks.save") || player.isOp();
    }

    /**
     * The ".other" checks test their own exact node string and nothing here falls back from, for
     * example, "vanguardranks.gui.set.other" to "vanguardranks.gui.set", so a caller acting on
     * another player must call this variant explicitly.
     */
    public static boolean canGuiSetOther(CommandSender player) {
        return player.hasPermission("vanguardranks.gui.set.other") || player.isOp();
    }

    public static boolean canGuiSet(CommandSender player) {
        return player.hasPermission("vanguardranks.gui.set") || player.isOp();
    }

    public static boolean canSet(CommandSender player) {
        return player.hasPermission("vanguardranks.set") || player.isOp();
    }

    public static boolean canUp(CommandSender player) {
        return player.hasPermission("vanguardranks.up") || player.isOp();
    }

    public static boolean canUpOther(CommandSender player) {
        return player.hasPermission("vanguardranks.up.other") || player.isOp();
    }

    public static boolean canVersion(CommandSender player) {
        return player.hasPermission("vanguardranks.version") || player.isOp();
    }

    public static boolean canHelp(CommandSender player) {
        return player.hasPermission("vanguardranks.help") || player.isOp();
    }

    public static boolean canGui(CommandSender player) {
        return player.hasPermission("vanguardranks.gui") || player.isOp();
    }

    public static boolean canGuiOther(CommandSender player) {
        return player.hasPermission("vanguardranks.gui.other") || player.isOp();
    }

    public static boolean canPrestige(CommandSender player) {
        return  player.hasPermission("vanguardranks.prestige") || player.isOp();
    }

    public static boolean canPrestigeOther(CommandSender player) {
        return  player.hasPermission("vanguardranks.prestige.other") || player.isOp();
    }
}
