/*
 * Declares an empty class with no fields or methods.
 */
package io.quavonex.vanguardranks.migrators;

public class PrestigeMigrator {

}
