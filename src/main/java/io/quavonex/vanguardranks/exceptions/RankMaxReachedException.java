/*
 * Checked exception whose message is supplied by the caller rather than taken from Messages.
 */
package io.quavonex.vanguardranks.exceptions;

public class RankMaxReachedException extends Exception {
    public RankMaxReachedException(String message) {
        super(message);
    }
}
