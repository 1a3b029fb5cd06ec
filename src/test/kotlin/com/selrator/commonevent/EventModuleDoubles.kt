/*
 * Test doubles for driving an event module without sensors. TestSensorRequestor records the
 * receivers a module registers for each data type and the period each was requested at, and feed
 * pushes a sample to every receiver of a type. TestEventListener records each event, payload and
 * error the module reports. eventModule builds both and passes them to the module's constructor,
 * so a test gets all three together. A test then calls start, feeds samples, calls stop and reads
 * the listener.
 */
package com.selrator.commonevent

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.ICommonEventSensorReceiver
import kotlinx.serialization.json.JsonElement

/**
 * Keeps the receivers an event module registers, by data type, as the engine's sensor provider
 * does, so a test can feed them samples.
 */
class TestSensorRequestor : ICommonEventSensorDataRequestor {
    /**
     * Sets keep one entry per receiver, so registering the same receiver twice for a type counts
     * once; unregistering leaves an empty set behind.
     */
    val receivers = mutableMapOf<String, MutableSet<ICommonEventSensorReceiver>>()
    /** The sampling period each data type was last requested at, in microseconds. */
    val periodsUs = mutableMapOf<String, Int>()
    /**
     * Types registered without a period, such as notification, leave periodsUs untouched; periods
     * are never removed, so they outlive unregistration.
     */
    private fun add(type: String, r: ICommonEventSensorReceiver, periodUs: Int? = null) {
        receivers.getOrPut(type) { mutableSetOf() } += r
        periodUs?.let { periodsUs[type] = it }
    }
    /**
     * Removing from a type that was never registered does nothing.
     */
    private fun remove(type: String, r: ICommonEventSensorReceiver) { receivers[type]?.remove(r) }
    /**
     * Each sensor maps to a fixed key (accel, baro, grav, gyro, location), and the tests use these
     * keys with feed and in their expected sets and maps.
     */
    override fun registerForAccelerometerData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) = add("accel", sensorReceiver, samplingPeriodUs)
    override fun registerForBarometerData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) = add("baro", sensorReceiver, samplingPeriodUs)
    override fun registerForGravityData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) = add("grav", sensorReceiver, samplingPeriodUs)
    override fun registerForGyroscopeData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) = add("gyro", sensorReceiver, samplingPeriodUs)
    override fun registerForLocationData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) = add("location", sensorReceiver, samplingPeriodUs)
    /**
     * Notification registration carries no period, so it adds a receiver only.
     */
    override fun registerForSystemNotificationData(sensorReceiver: ICommonEventSensorReceiver) = add("notification", sensorReceiver)
    override fun unregisterFromAccelerometerData(sensorReceiver: ICommonEventSensorReceiver) = remove("accel", sensorReceiver)
    override fun unregisterFromBarometerData(sensorReceiver: ICommonEventSensorReceiver) = remove("baro", sensorReceiver)
    override fun unregisterFromGravityData(sensorReceiver: ICommonEventSensorReceiver) = remove("grav", sensorReceiver)
    override fun unregisterFromGyroscopeData(sensorReceiver: ICommonEventSensorReceiver) = remove("gyro", sensorReceiver)
    override fun unregisterFromLocationData(sensorReceiver: ICommonEventSensorReceiver) = remove("location", sensorReceiver)
    override fun unregisterFromSystemNotificationData(sensorReceiver: ICommonEventSensorReceiver) = remove("notification", sensorReceiver)

    /**
     * Counts receivers over all types; it returns 0 once every one has been unregistered.
     */
    fun registered() = receivers.values.sumOf { it.size }
    /**
     * Empty sets left by remove are filtered out, so a type is listed only while it still has a
     * receiver.
     */
    fun registeredTypes() = receivers.filterValues { it.isNotEmpty() }.keys
    /**
     * The set is copied before delivery, so a receiver may unregister during its own callback; a
     * type with no receivers delivers to nobody.
     */
    fun feed(type: String, deliver: (ICommonEventSensorReceiver) -> Unit) = receivers[type].orEmpty().toList().forEach(deliver)
}

/** Records what an event module reports. */
class TestEventListener : ICommonEventListener {
    /**
     * The lists grow in call order and are never cleared, so each module made by eventModule needs
     * its own fresh listener.
     */
    val events = mutableListOf<EventInfo>()
    val payloads = mutableListOf<JsonElement>()
    val errors = mutableListOf<EventError>()
    override fun onEventPayloadCreated(eventData: JsonElement) { payloads += eventData }
    /**
     * supplementalInfo is not kept; only the EventInfo is recorded.
     */
    override fun onEventOccurred(eventInfo: EventInfo, supplementalInfo: JsonElement?) { events += eventInfo }
    /**
     * Log messages are dropped.
     */
    override fun onLog(message: String) {}
    override fun onError(error: EventError) { errors += error }
}

/**
 * Makes an event module with [make] as the engine's CommonEventFactory does, from the application context, a new
 * [TestSensorRequestor] and a new [TestEventListener]; gives the requestor, the listener and the module.
 */
fun <T : ICommonEvent> eventModule(make: (Context, ICommonEventSensorDataRequestor, ICommonEventListener) -> T): Triple<TestSensorRequestor, TestEventListener, T> {
    // A new requestor and listener on every call keep tests from sharing registrations or results.
    val requestor = TestSensorRequestor()
    val listener = TestEventListener()
    // make may be a constructor reference such as ::CollisionEventManager; it receives the
    // application context along with the two doubles.
    return Triple(requestor, listener, make(ApplicationProvider.getApplicationContext(), requestor, listener))
}

/** A motion transition model for the TensorFlow Lite stand-in: a stop (800) when the newest GPS speed is under 2 m/s, with its payload. */
const val MOTION_MODEL = """{"signature": "serving_default",
 "inputs": [{"name": "raw_gps_speed"}, {"name": "raw_gps_lat"}, {"name": "raw_gps_lon"}, {"name": "raw_gps_times"}, {"name": "instance_history"}],
 "outputs": [
   {"name": "action", "of": "raw_gps_speed", "reduce": "last", "lt": 2},
   {"name": "payloadCreation", "of": "raw_gps_speed", "reduce": "last", "lt": 2},
   {"name": "eventType", "offset": 800},
   {"name": "eventConfidence", "of": "raw_gps_speed", "reduce": "last", "lt": 2, "scale": 0.8},
   {"name": "eventOutput", "shape": [2], "of": "raw_gps_speed", "reduce": "min"},
   {"name": "eventSampleSpeed", "of": "raw_gps_speed", "reduce": "max"},
   {"name": "eventGPSSignalStrength", "offset": 5},
   {"name": "eventSensorDetectionMethod", "offset": 2},
   {"name": "eventMilesDriven", "offset": 0.1},
   {"name": "eventStartTime", "of": "raw_gps_times", "reduce": "first", "scale": 0.000001},
   {"name": "eventEndTime", "of": "raw_gps_times", "reduce": "last", "scale": 0.000001},
   {"name": "eventDurationSeconds", "of": "raw_gps_times", "reduce": "last", "scale": 0.000000001},
   {"name": "eventStartLatitude", "of": "raw_gps_lat", "reduce": "first"},
   {"name": "eventStartLongitude", "of": "raw_gps_lon", "reduce": "first"},
   {"name": "eventEndLatitude", "of": "raw_gps_lat", "reduce": "last"},
   {"name": "eventEndLongitude", "of": "raw_gps_lon", "reduce": "last"},
   {"name": "instancePayload", "shape": [2], "of": "raw_gps_speed", "reduce": "mean"}]}"""

/**
 * A phone-in-hand model for the TensorFlow Lite stand-in: phone in hand (130, the engine's
 * CoreEngineEventType.PHONE_IN_HAND) when the window holds an unlock, from the unlock to the lock (times in ms after the window's first sample).
 */
const val PHONE_IN_HAND_MODEL = """{"signature": "serving_default",
 "inputs": [{"name": "raw_unlock_times"}, {"name": "raw_lock_times"}, {"name": "raw_gps_speed"},
            {"name": "raw_gps_lat"}, {"name": "raw_gps_lon"}, {"name": "instance_history"}],
 "outputs": [
   {"name": "eventAction", "type": "INT32", "of": "raw_unlock_times", "gt": -0.5},
   {"name": "eventType", "type": "INT32", "offset": 130},
   {"name": "eventStartTime", "of": "raw_unlock_times"},
   {"name": "eventEndTime", "of": "raw_lock_times"},
   {"name": "eventDurationSeconds", "of": "raw_lock_times", "scale": 0.001},
   {"name": "eventSampleSpeed", "of": "raw_gps_speed", "reduce": "mean"},
   {"name": "eventStartLatitude", "of": "raw_gps_lat", "reduce": "first"},
   {"name": "eventStartLongitude", "of": "raw_gps_lon", "reduce": "first"},
   {"name": "eventEndLatitude", "of": "raw_gps_lat", "reduce": "last"},
   {"name": "eventEndLongitude", "of": "raw_gps_lon", "reduce": "last"},
   {"name": "instancePayload", "shape": [1], "of": "raw_unlock_times", "reduce": "count"},
   {"name": "modelPrediction", "shape": [1], "of": "raw_unlock_times", "gt": -0.5},
   {"name": "totalPhoneUsageSeconds", "of": "raw_lock_times", "scale": 0.001},
   {"name": "phoneUsageMilesDriven"},
   {"name": "secondsAtOver100mph"},
   {"name": "secondsUnknownSpeed"},
   {"name": "histSecondsAt0to10mphBin1mph", "shape": [10]},
   {"name": "histSecondsAt10to100mphBin5mph", "shape": [18]}]}"""
