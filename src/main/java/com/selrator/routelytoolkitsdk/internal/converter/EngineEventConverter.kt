/*
 * Translates the driving engine's event types into the SDK's public event enum, one value per
 * call, with a fallback for types it does not list.
 */
package com.selrator.routelytoolkitsdk.internal.converter

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.routelytoolkitsdk.external.enums.RoutelyEngineEventsType

/**
 * Convert internal event type to RoutelyEngineEventsType
 */
internal class EngineEventConverter {
    fun convert(eventType: DrivingEventType): RoutelyEngineEventsType {
        return when (eventType) {
            DrivingEventType.ACCELERATION -> RoutelyEngineEventsType.ACCELERATION
            DrivingEventType.BRAKING -> RoutelyEngineEventsType.BRAKING
            DrivingEventType.COLLISION -> RoutelyEngineEventsType.COLLISION
            DrivingEventType.PHONE_LOCKED -> RoutelyEngineEventsType.PHONE_LOCKED
            DrivingEventType.PHONE_MOVEMENT -> RoutelyEngineEventsType.PHONE_MOVEMENT
            DrivingEventType.PHONE_UNLOCKED -> RoutelyEngineEventsType.PHONE_UNLOCKED
            DrivingEventType.PHONE_USAGE -> RoutelyEngineEventsType.PHONE_USAGE
            // Engine SPEEDING is exposed under the name HIGH_SPEEDING; any engine type not listed
            // here, including ones added later, falls to UNKNOWN instead of failing.
            DrivingEventType.SPEEDING -> RoutelyEngineEventsType.HIGH_SPEEDING
            else -> RoutelyEngineEventsType.UNKNOWN
        }
    }
}
