/*
 * Comparisons a requirement can apply between its resolved and required values.
 */
package io.quavonex.vanguardranks.rank;

public enum RequirementEval {
    EQUAL,
    GREATER,
    LESSER,
    GREATER_EQUAL,
    LESSER_EQUAL,
    NOT_EQUAL
}
