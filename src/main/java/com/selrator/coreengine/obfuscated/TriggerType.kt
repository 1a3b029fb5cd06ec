/*
 * Trigger kinds with integer codes; fromCode maps any unmatched code, such as 0, to UNKNOWN.
 */
package com.selrator.coreengine.obfuscated

enum class TriggerType(val code: Int) {
    ACTIVITY(1),
    TRANSITION(2),
    GEOFENCE(3),
    MANUAL(4),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int) = TriggerType.values().find { it.code == code } ?: UNKNOWN
    }
}
