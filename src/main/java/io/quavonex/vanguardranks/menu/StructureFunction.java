/*
 * Maps a configured name to its menu slot role, case-insensitively, falling back to DECORATIVE for
 * unknown names.
 */
package io.quavonex.vanguardranks.menu;

public enum StructureFunction {
    BACK,
    CLOSE,
    FORWARD,
    RANK,
    PLAYER,
    PRESTIGE,
    DECORATIVE;

    public static StructureFunction fromString(String function) {
        try {
            return StructureFunction.valueOf(function.toUpperCase());
        } catch (IllegalArgumentException e) {
            return DECORATIVE;
        }
    }
}
