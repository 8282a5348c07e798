/*
 * Display states of a rank relative to a player's current rank.
 */
package io.quavonex.vanguardranks.rank;

public enum RankStatus {
    IN_PROGRESS,
    READY,
    COMPLETED,
    LOCKED,
    CURRENT
}
