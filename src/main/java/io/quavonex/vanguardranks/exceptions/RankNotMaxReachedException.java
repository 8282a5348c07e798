/*
 * Checked exception carrying Messages.prestigeNotAtMaxRank, read at construction time, as its
 * message text.
 */
package io.quavonex.vanguardranks.exceptions;

import io.quavonex.vanguardranks.messages.Messages;

public class RankNotMaxReachedException extends Exception {
    public RankNotMaxReachedException() {
        super(Messages.prestigeNotAtMaxRank);
    }
}
