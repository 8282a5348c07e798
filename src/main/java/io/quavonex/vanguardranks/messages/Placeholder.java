/*
 * Empty marker type implemented by the placeholder substitution classes here.
 */
package io.quavonex.vanguardranks.messages;

public interface Placeholder {

}
