/*
 * Manages one driving-signal event object per DrivingSignal and routes what those events report.
 * startAll has the factory build each event with the shared SensorProvider and its detector from
 * DetectorRegistry, starts every event, then starts the provider. stopAll stops each event, stops
 * the provider and empties the map. addEvent turns detected events into core-engine and trip
 * records, fans them out to listeners and saves them in CommonEventStore. addPayload then looks up
 * the latest stored event of that type and asks the provider for sensor data around its end time,
 * storing the payload once the data arrives.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.commonevent.ICommonEvent
import com.selrator.coreengine.driving.CoreEngineManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

class CommonEventManager(
    private val context: Context,
    private val tripId: String,
    private val listener: CoreEngineManager.ICoreEngineEventListener
) {

    /**
     * A single provider is passed to every created event and also serves sensor-data requests;
     * startAll starts it after the events, and stopAll stops it after them.
     */
    private val scheduler = SensorProvider(context)
    /**
     * Holds only the signals for which the factory returned an event, and stopAll empties it.
     */
    private val commonEvents = ConcurrentHashMap<DrivingSignal, ICommonEvent>()
    private val sensorSources = DetectorRegistry(this)
    /**
     * Adding the same listener twice keeps one entry, and forEach walks a snapshot, so listeners
     * can be added or removed while an event is being dispatched.
     */
    private val listeners =  CopyOnWriteArraySet<DataListener>()

    fun addListener(dataListener: DataListener) {
        listeners.add(dataListener)
    }

    fun removeListener(dataListener: DataListener) {
        listeners.remove(dataListener)
    }
    /**
     * Returns false when the type has no event, whether it was never created or was cleared by
     * stopAll.
     */
    fun isInProgress(eventType: DrivingSignal) : Boolean {
        val event = commonEvents[eventType]
        return event?.inProgress() ?: false
    }

    fun addEvent(
        commonEventModule: DrivingSignal,
        eventId: String,
        eventInfo: com.selrator.commonevent.beans.EventInfo,
        eventData: JsonElement?
    ) {
        try {
            val eventName =
                CommonEventUtils.toEventTypeName(commonEventModule)
            // With no event type name, nothing is notified or stored for this event.
            if (eventName == null) {
                CoreLogger.logInfo(
                    TAG,
                    METHOD_ADDEVENT,
                    "No Event found for eventType: $commonEventModule"
                )
                return
            }
            val coreEngeEventInfo = CommonEventUtils.toCoreEngineEventInfo(
                eventInfo,
                tripId, eventId
            )

            // customerEnabled only gates the core engine listener; data listeners and the store
            // still receive the event below.
            if (eventName.customerEnabled) {
                listener.onEvent(coreEngeEventInfo)
            } else {
                CoreLogger.logError(
                    TAG,
                    METHOD_ADDEVENT,
                    "Customer Event \"" + eventName.name + "\" is Disabled."
                )
            }
            CoreLogger.logError(
                TAG,
                METHOD_ADDEVENT,
                "Event \"" + eventName.name + "\" is added."
            )

            val tripEvent = CommonEventUtils.toTripEventInfo(
                eventInfo,
                eventData,
                tripId, eventId
            )
            listeners.forEach {listener -> listener?.onDataAvailable(tripEvent)}
            // The store is written after the listeners; startMemsData later reads this type's
            // latest event back from it.
            CommonEventStore.addEvent(commonEventModule, tripEvent)
        } catch (exception: Exception) {
            CoreLogger.logInfo(
                TAG,
                METHOD_ADDEVENT,
                "Exception - " + exception.localizedMessage
            )
        }
    }

    fun stopAll() {
        try {
            // An exception from one stop skips the remaining events, the provider stop and the
            // clear.
            commonEvents.forEach { (eventType, event) ->
                event.stop()
                CoreLogger.logError(TAG, METHOD_STOP_ALL, "Stopped CommonEvent for eventType: $eventType.")
            }
            scheduler.stop()
            commonEvents.clear()
        } catch (exception: Exception) {
            CoreLogger.logInfo(
                TAG,
                METHOD_STOP_ALL,
                "Exception: " + exception.localizedMessage
            )
        }
    }

    fun startAll() {

        // Just make the listeners in advance
        DrivingSignal.entries.forEach { createEvent(it) }

        // Events start in enum order; signals with no event are skipped by the safe call but still
        // logged as started.
        DrivingSignal.entries.forEach {
            commonEvents[it]?.start()
            CoreLogger.logError(
                TAG,
                METHOD_START_ALL,
                "Started CommonEvent for eventType: $it"
            )
        }
        scheduler.start()
    }

    private fun createEvent(type: DrivingSignal){
        val event = when(type){
            DrivingSignal.COLLISION_AMD -> CommonEventFactory.createCollisionEvent(context,scheduler,sensorSources.collisionDetector)
            DrivingSignal.ACCELERATION_AMD -> CommonEventFactory.createAccelerationEvent(context,scheduler,sensorSources.accelerationDetector)
            DrivingSignal.MOTION_TRANSITION -> CommonEventFactory.createMotionTransitionEvent(context,scheduler,sensorSources.motionTransitionDetector)
            DrivingSignal.PHONE_IN_HAND -> CommonEventFactory.createPhoneInHandEvent(context, scheduler, sensorSources.phoneInHandDetector)
        }
        // A null from the factory leaves that signal out of the map.
        event?.let { commonEvents[type] = event }
    }

    private fun startMemsData(
        eventType: DrivingSignal,
        eventData: JsonElement
    ) {
        val eventStore = CommonEventStore
        val eventTimestamp = eventStore.getLatestEvent(eventType)
        val eventName =
            CommonEventUtils.toEventTypeName(eventType)?.name
        // When the type has no name, the window is looked up under "Unknown".
        val rawWindowSec = ConfigManager.getRawWindowSecForEvent(eventName ?: "Unknown")
        // A zero or negative window stores the payload at once with JsonNull as its sensor data.
        if (rawWindowSec <= 0) {
            CoreLogger.logError(
                TAG,
                METHOD_START_MEMS_DATA,
                "rawWindowSec= $rawWindowSec, No need for mems data on this event"
            )
            eventStore.addPayload(
                eventType,
                eventData = eventData,
                memsData = JsonNull
            )
            return
        } else {
            // Nothing is stored until the provider calls back, so on this path the payload lands
            // in the store asynchronously.
            val listener = object : MemsDataManager.MemsDataListener {
                override fun onMemsData(memsSensorDataCsv: MemsSensorDataCsv) {
                    CoreLogger.logError(
                        TAG,
                        "onMemsDataPackagedAsCsv",
                        "Mems data received for: $eventType"
                    )
                    // encodeDefaults = false leaves fields that hold their default values out of
                    // the encoded sensor data.
                    val json = Json {
                        ignoreUnknownKeys = true
                        encodeDefaults = false
                    }
                    val jsonMemsData = json.encodeToJsonElement(
                        MemsSensorDataCsv.serializer(),
                        memsSensorDataCsv
                    )
                    CommonEventStore.addPayload(
                        eventType,
                        eventData = eventData,
                        memsData = jsonMemsData
                    )
                }
            }
            // Request sensor data covering the window before and after the event end.
            val windowMillis = rawWindowSec * 1000L
            // The window is centred on the event end, e.g. rawWindowSec 5 and end 100000 ms
            // request 95000 to 105000 ms.
            val startEpoch = eventTimestamp.eventEndEpoch-windowMillis
            val endEpoch = eventTimestamp.eventEndEpoch+windowMillis
            val request = MemsDataRequest(eventType,startEpoch, endEpoch, memsDataListener = listener)
            scheduler.requestData(request)
        }
    }

    fun addPayload(
        commonEventModule: DrivingSignal,
        eventData: JsonElement
    ) {
        try {
            CoreLogger.logError(
                TAG,
                METHOD_ADD_PAYLOAD,
                "Adding payload for eventType: $commonEventModule"
            )
            val eventName =
                CommonEventUtils.toEventTypeName(commonEventModule)

            if (eventName == null) {
                CoreLogger.logInfo(
                    TAG,
                    METHOD_ADD_PAYLOAD,
                    "No Event found for eventType: $commonEventModule"
                )
                return
            }

            // When payloadUpload is off, the payload is dropped and nothing is stored.
            if (eventName.payloadUpload) {
                startMemsData(commonEventModule,  eventData)
            }
        } catch (exception: Exception) {
            CoreLogger.logInfo(
                TAG,
                METHOD_ADD_PAYLOAD,
                "Exception - " + exception.localizedMessage
            )
        }
    }

    /**
     * Log tag and method labels used in the log lines above.
     */
    companion object {
        const val TAG = "COM_EVNT_MOD_MGR"
        const val METHOD_ADD_PAYLOAD = "addPayload"
        const val METHOD_ADDEVENT = "addEvent"
        const val METHOD_START_ALL = "startAll"
        const val METHOD_STOP_ALL = "stopAll"
        const val METHOD_START_MEMS_DATA = "startMemsDataAsync"
    }
}
