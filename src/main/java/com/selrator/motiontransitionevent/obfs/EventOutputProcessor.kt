/*
 * Reads a model's named outputs into nullable fields once, at construction, and turns them into an
 * EventInfo on request. The output buffers and the key set go to ModelOutputProcessor first.
 * Kotlin runs the base constructor before these property initializers, so each getFloatScalar or
 * getFloatArray call sees the base state already set up. Callers then read the action, the
 * payload-creation value and the instance payload directly, and call buildEventInfo with a time
 * offset to get the event.
 */
package com.selrator.motiontransitionevent.obfs

import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.prediction.ModelOutputProcessor
import java.nio.ByteBuffer
import org.tensorflow.lite.DataType

internal class EventOutputProcessor(outputs: Pair<Map<String, DataType>, Map<String, ByteBuffer>>) :
    ModelOutputProcessor(outputs, outputKeys, MotionTransitionLogger) {
    private val actionScalar: Float? = getFloatScalar("action")
    private val payloadCreationScalar: Float? = getFloatScalar("payloadCreation")

    private val eventTypeScalar: Float? = getFloatScalar("eventType")
    private val eventSampleSpeedScalar: Float? = getFloatScalar("eventSampleSpeed")
    private val eventDurationSecondsScalar: Float? = getFloatScalar("eventDurationSeconds")
    private val eventStartTimeScalar: Float? = getFloatScalar("eventStartTime")
    private val eventEndTimeScalar: Float? = getFloatScalar("eventEndTime")
    private val eventMilesDrivenScalar: Float? = getFloatScalar("eventMilesDriven")
    private val eventStartLatitudeScalar: Float? = getFloatScalar("eventStartLatitude")
    private val eventStartLongitudeScalar: Float? = getFloatScalar("eventStartLongitude")
    private val eventEndLatitudeScalar: Float? = getFloatScalar("eventEndLatitude")
    private val eventEndLongitudeScalar: Float? = getFloatScalar("eventEndLongitude")
    private val eventOutputArray: FloatArray? = getFloatArray("eventOutput")
    private val eventConfidenceScalar: Float? = getFloatScalar("eventConfidence")
    private val eventSensorDetectionMethodScalar: Float? = getFloatScalar("eventSensorDetectionMethod")
    private val eventGPSSignalStrengthScalar: Float? = getFloatScalar("eventGPSSignalStrength")

    private val instancePayloadArray: FloatArray? = getFloatArray("instancePayload")


    val actionValue: Float?
        get() = actionScalar

    /**
     * Start and end times are truncated from the model's float to Long, then shifted by
     * eventTimeOffset: a start of 1500.7 with an offset of 1000 gives 2500. A missing time becomes
     * -1 instead of failing.
     */
    fun buildEventInfo(eventTimeOffset: Long): EventInfo? = try {
        val startTimeMillis = if(eventStartTimeScalar != null)
            eventStartTimeScalar.toLong() + eventTimeOffset
        else
            -1L

        val endTimeMillis = if(eventEndTimeScalar != null)
            eventEndTimeScalar.toLong() + eventTimeOffset
        else
            -1L

        // Every other field is required: a null in any of them throws at its !!, and the catch
        // below logs it and returns null. The three -1.0F arguments are fixed values, not read
        // from the model.
        EventInfo(
            eventTypeScalar!!.toInt(),
            eventConfidenceScalar!!,
            eventOutputArray!!.toList(),
            eventSampleSpeedScalar!!,
            eventGPSSignalStrengthScalar!!,
            eventSensorDetectionMethodScalar!!.toInt(),
            -1.0F,
            -1.0F,
            -1.0F,
            eventMilesDrivenScalar!!,

            startTimeMillis,
            endTimeMillis,
            eventStartLatitudeScalar!!.toDouble(),
            eventStartLongitudeScalar!!.toDouble(),
            eventEndLatitudeScalar!!.toDouble(),
            eventEndLongitudeScalar!!.toDouble(),
            eventDurationSecondsScalar!!
        )
    }
    catch(exception : Exception)
    {
        MotionTransitionLogger.logError(20008, "Exception Building Event: $exception", false)
        null
    }

    /**
     * Returns the field's array itself, so any change the caller makes is visible through this
     * processor.
     */
    fun getInstancePayload(): FloatArray? {
        return instancePayloadArray
    }

    fun getPayloadCreation(): Float? {
        return payloadCreationScalar
    }

    companion object {
        /**
         * Lives in the companion so it can be passed to the superclass constructor before the
         * instance exists; each key here is one that the fields above read.
         */
        private val outputKeys: Set<String> = setOf(
            "action",
            "payloadCreation",
            "eventType",
            "eventSampleSpeed",
            "eventDurationSeconds",
            "eventStartTime",
            "eventEndTime",
            "eventMilesDriven",
            "eventStartLatitude",
            "eventStartLongitude",
            "eventEndLatitude",
            "eventEndLongitude",
            "eventOutput",
            "eventConfidence",
            "eventSensorDetectionMethod",
            "eventGPSSignalStrength",

            "instancePayload"
        )
    }
}
