package com.selrator.commonevent

import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import kotlinx.serialization.json.JsonElement

// This is the listener object that the Common Event should return events to.
interface ICommonEventListener {

    // Raw event payload created by the Common Event.
    fun onEventPayloadCreated(eventData: JsonElement)

    // This callback describes when an event has occurred, with supplemental information about it.
    fun onEventOccurred(eventInfo: EventInfo, supplementalInfo: JsonElement?)

    // This callback describes log messages related to the common event.
    fun onLog(message: String)

    // Propagates processing errors up
    fun onError(error: EventError)
}
