/*
 * Two message directions, each holding an identical string as messageDirection.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.enums.analogue

enum class AnalogueMessagingDirection(val messageDirection: String) {
    INCOMING("INCOMING"),
    OUTGOING("OUTGOING")
}
