/*
 * Checked exception whose message is the text of Messages.prestigeConfirm at the moment it is
 * constructed.
 */
package io.quavonex.vanguardranks.exceptions;

import io.quavonex.vanguardranks.messages.Messages;

public class PrestigeConfirmationRequiredException extends Exception {
    public PrestigeConfirmationRequiredException() {
        super(Messages.prestigeConfirm);
    }
}
