/*
 * Reads named TensorFlow Lite output tensors of the phone-in-hand model into typed fields at
 * construction, then assembles them into an EventInfo and a PhoneEventDetails on request. The base
 * ModelOutputProcessor provides the scalar and array getters and receives ALLOWED_KEYS and the
 * logger. The fields are nullable, and each builder forces them with !!. A missing required value
 * therefore becomes a logged error and a null result. The detector reads eventAction and
 * instancePayload directly.
 */
package com.selrator.phoneinhandevent.events

import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.prediction.ModelOutputProcessor
import java.nio.ByteBuffer
import org.tensorflow.lite.DataType

class PhoneInHandOutputProcessor(outputs: Pair<Map<String, DataType>, Map<String, ByteBuffer>>) :
    ModelOutputProcessor(
            outputs,
            ALLOWED_KEYS,
            PhoneInHandLogger
    ) {

    /**
     * Every output is read here, once, during construction and before either builder runs.
     */
    private val eventType = getIntegerScalar("eventType")
    val eventAction = getIntegerScalar("eventAction")
    private val eventSampleSpeed = getFloatScalar("eventSampleSpeed")
    private val eventDurationSeconds =
        getFloatScalar("eventDurationSeconds")
    private val eventStartTime = getFloatScalar("eventStartTime")
    private val eventEndTime = getFloatScalar("eventEndTime")
    private val eventStartLatitude =
        getFloatScalar("eventStartLatitude")
    private val eventStartLongitude =
        getFloatScalar("eventStartLongitude")
    private val eventEndLatitude = getFloatScalar("eventEndLatitude")
    private val eventEndLongitude = getFloatScalar("eventEndLongitude")
    val instancePayload = getFloatArray("instancePayload")
    private val modelPrediction = getFloatArray("modelPrediction")

    // Supplemental
    private val phoneUsageMilesDriven =
        getFloatScalar("phoneUsageMilesDriven")
    private val secondsAtOver100mph =
        getFloatScalar("secondsAtOver100mph")
    private val secondsUnknownSpeed =
        getFloatScalar("secondsUnknownSpeed")
    private val histSecondsAt0to10mphBin1mph =
        getFloatArray("histSecondsAt0to10mphBin1mph")
    private val histSecondsAt10to100mphBin5mph =
        getFloatArray("histSecondsAt10to100mphBin5mph")
    private val totalPhoneUsageSeconds =
        getFloatScalar("totalPhoneUsageSeconds")

    fun buildEventInfo(
        firstTimeReceived: Long
    ): EventInfo? {
        return try {
            // Example: firstTimeReceived = 1_000 and eventStartTime = 250.7f give 1_000 + 250 =
            // 1_250, because toLong truncates; a missing time becomes -1.
            val eventStartTimeValue = eventStartTime?.let { firstTimeReceived + it.toLong() } ?: -1L
            val eventEndTimeValue = eventEndTime?.let { firstTimeReceived + it.toLong() } ?: -1L

            // Each !! throws when an output is missing, and the catch below turns that into a
            // logged error with code 20008 and a null EventInfo.
            EventInfo(
                eventType!!,
                -1f,
                emptyList(),
                eventSampleSpeed!!,
                -1f,
                -1,
                -1f,
                -1f,
                -1f,
                -1f,
                eventStartTimeValue,
                eventEndTimeValue,
                eventStartLatitude!!.toDouble(),
                eventStartLongitude!!.toDouble(),
                eventEndLatitude!!.toDouble(),
                eventEndLongitude!!.toDouble(),
                eventDurationSeconds!!
            )
        } catch (e: Exception) {
            PhoneInHandLogger.logError(
                20008,
                "Exception Building Event: $e",
                false
            )
            null
        }
    }

    /**
     * Both histograms are copied into Lists for serialization; if any value is missing, the whole
     * result is null.
     */
    fun buildSupplementalInfo(): PhoneEventDetails? {
        return try {
            PhoneEventDetails(
                totalPhoneUsageSeconds = totalPhoneUsageSeconds!!,
                phoneUsageMilesDriven = phoneUsageMilesDriven!!,
                secondsAtOver100mph =  secondsAtOver100mph!!,
                secondsUnknownSpeed =  secondsUnknownSpeed!!,
                histSecondsAt0to10mphBin1mph = histSecondsAt0to10mphBin1mph!!.toList(),
                histSecondsAt10to100mphBin5mph = histSecondsAt10to100mphBin5mph!!.toList()
            )
        } catch (e: Exception) {
            PhoneInHandLogger.logError(
                20008,
                "Exception Building Supplemental Info: $e",
                false
            )
            null
        }
    }

    companion object {
        /**
         * Passed to the base constructor; every key read above is listed here.
         */
        private val ALLOWED_KEYS = setOf(
            "eventAction",
            "eventDurationSeconds",
            "eventStartLatitude",
            "eventStartLongitude",
            "eventEndLatitude",
            "eventEndLongitude",
            "eventStartTime",
            "eventEndTime",
            "eventSampleSpeed",
            "eventType",
            "instancePayload",
            "modelPrediction",
            "phoneUsageMilesDriven",
            "secondsAtOver100mph",
            "secondsUnknownSpeed",
            "histSecondsAt0to10mphBin1mph",
            "histSecondsAt10to100mphBin5mph",
            "totalPhoneUsageSeconds"
        )
    }
}
