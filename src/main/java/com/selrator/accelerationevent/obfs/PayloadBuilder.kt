/*
 * Builds an EventPayload for one event by merging the location, timing and speed fields of an
 * EventInfo with the model outputs gathered in an EventSession. It also attaches a ModelObjectInfo
 * made from the stored model object name and the configuration. The builder keeps only that name
 * between calls, so one instance can serve repeated buildEvent calls.
 */
package com.selrator.accelerationevent.obfs

import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.commonevent.beans.EventInfo

class PayloadBuilder(private val modelObjectName: String) {

    fun buildEvent(
        eventSession: EventSession,
        eventInfo: EventInfo,
        config: AccelerationConfiguration
    ): EventPayload {

        val objPayload = ModelObjectInfo(modelObjectName, config)
        // Each session collection is turned into a new List by toList. Triggers keep only their
        // endTs, and each modelMetrics and dataQualities entry becomes an inner list, which gives
        // the List<List<Float>> shape that PayloadModelOutputs expects.
        val outputs = PayloadModelOutputs(
            eventSession.confidences.toList(),
            eventSession.eventStartTimestamps.toList(),
            eventSession.eventEndTimestamps.toList(),
            eventSession.eventAccelerations.toList(),
            eventSession.createEventFlags.toList(),
            eventSession.createPayloadFlags.toList(),
            eventSession.eventTypes.toList(),
            eventSession.eventTriggers.map { it.endTs },
            eventSession.modelMetrics.map { it.toList() },
            eventSession.dataQualities.map { it.toList() }
        )
        // The EventInfo values pass through unchanged, and schemaVersion is always the literal
        // "1.0" whatever the input.
        return EventPayload(
            startLatitude = eventInfo.startLatitude,
            startLongitude = eventInfo.startLongitude,
            endLatitude = eventInfo.endLatitude,
            endLongitude = eventInfo.endLongitude,
            startTime = eventInfo.startTime,
            endTime = eventInfo.endTime,
            confidence = eventInfo.confidence,
            sampleSpeed = eventInfo.sampleSpeed,
            duration = eventInfo.duration,
            speedChange = eventInfo.speedChange,
            schemaVersion = "1.0",
            modelObjectInfo = objPayload,
            modelOutputs = outputs,
        )
    }

    companion object
}
