/*
 * How a requirement's values are parsed before they are compared.
 */
package io.quavonex.vanguardranks.rank;

public enum RequirementType {
    TEXT,
    NUMBER,
    BOOLEAN
}
