package io.quavonex.vanguardranks.utils;

/**
 * A menu slot as column x and row y.
 */
public record Point2D(int x, int y) {
}
