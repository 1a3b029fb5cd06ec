/*
 * Filters events before storage: a code is rejected only when TripEventTypeLogic maps it to
 * UNKNOWN, so every other type is accepted, including types that are never displayed.
 */
package com.selrator.aritytripssdk.internal.repository.room.events

import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic

internal class EventSaveDecider {
    fun shouldBeSaved(eventCode: Int): Boolean {
        val type = TripEventTypeLogic.typeFromCode(eventCode)
        when (type) {
            TripEventType.UNKNOWN -> return false
            else -> {}
        }
        return true
    }
}
