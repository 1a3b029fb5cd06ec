/*
 * Dispatch priorities, tagged with private codes 1 and 2.
 */
package com.selrator.coreengine.obfuscated;

public enum DispatchPriority {
    DEFAULT(1),
    IMMEDIATE(2);

    private int value;

    DispatchPriority(int intVal) {
        value = intVal;
    }
}
