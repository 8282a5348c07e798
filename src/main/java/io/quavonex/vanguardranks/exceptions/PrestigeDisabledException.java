/*
 * Checked exception carrying Messages.prestigeDisabled, read at construction time, as its message.
 */
package io.quavonex.vanguardranks.exceptions;

import io.quavonex.vanguardranks.messages.Messages;

public class PrestigeDisabledException extends Exception {
    public PrestigeDisabledException() {
        super(Messages.prestigeDisabled);
    }
}
