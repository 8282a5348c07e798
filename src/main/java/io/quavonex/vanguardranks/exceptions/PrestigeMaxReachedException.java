/*
 * Checked exception carrying Messages.prestigeMaxReached, read at construction time, as its
 * message text.
 */
package io.quavonex.vanguardranks.exceptions;

import io.quavonex.vanguardranks.messages.Messages;

public class PrestigeMaxReachedException extends Exception {
    public PrestigeMaxReachedException() {
        super(Messages.prestigeMaxReached);
    }
}
