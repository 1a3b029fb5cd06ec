/*
 * Holds event state in memory that is shared across threads. addEvent queues a TimedEventInfo and
 * stores it as the latest event for its DrivingSignal. addPayload later pairs that latest event
 * with event and MEMS JSON in three parallel queues. Readers get list copies, and the remove
 * methods drop items from the queue heads in FIFO order. Each collection is concurrent on its own,
 * but no method updates several collections as one atomic step.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonElement
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet

internal object CommonEventStore {
    /**
     * Types are added here and removed only by clearAll, so containsEventType stays true after
     * removeEvents drops the matching events.
     */
    private val eventTypes = CopyOnWriteArraySet<Int>()
    private val pendingEvents = ConcurrentLinkedQueue<TimedEventInfo>()
    private val eventInfos = ConcurrentLinkedQueue<TimedEventInfo>()
    private val eventDataQueue = ConcurrentLinkedQueue<JsonElement>()
    private val memsDataQueue = ConcurrentLinkedQueue<JsonElement>()
    /**
     * Keeps one event per signal; a second addEvent for the same signal replaces the first.
     */
    private val eventsByModule = ConcurrentHashMap<DrivingSignal, TimedEventInfo>()

    @JvmStatic
    fun getPendingEvents(): List<TimedEventInfo> = pendingEvents.toList()
    @JvmStatic
    fun getEventDataList(): List<JsonElement> = eventDataQueue.toList()
    @JvmStatic
    fun getEventInfoList(): List<TimedEventInfo> = eventInfos.toList()
    @JvmStatic
    fun getMemsDataList(): List<JsonElement> = memsDataQueue.toList()

    @JvmStatic
    fun clearAll() {
        eventTypes.clear()
        pendingEvents.clear()
        eventInfos.clear()
        eventDataQueue.clear()
        memsDataQueue.clear()
        eventsByModule.clear()
    }

    @JvmStatic
    fun removeEvents(eventCount: Int) {
        // Drops up to eventCount heads. With 5 requested and 3 queued, the fourth poll returns
        // null and the loop stops. A zero or negative count removes nothing.
        for (i in 0 until eventCount) {
            pendingEvents.poll() ?: break
        }
    }

    @JvmStatic
    fun removePayloads(payloadCount: Int) {
        for (i in 0 until payloadCount) {
            // addPayload fills the three queues together, so polling one head from each keeps them
            // aligned by index. Only an empty MEMS queue ends the loop early.
            eventInfos.poll()
            eventDataQueue.poll()
            memsDataQueue.poll() ?: break
        }
    }

    @JvmStatic
    fun containsEventType(eventType: Int): Boolean = eventTypes.contains(eventType)

    fun addEvent(commonEventModule: DrivingSignal, eventEx: TimedEventInfo) {
        eventTypes.add(eventEx.eventType)
        pendingEvents.add(eventEx)
        eventsByModule[commonEventModule] = eventEx
        CoreLogger.logError(
            "COM_EVNT_DATA_MGR",
            "addEvent",
            "EventEx for \"${commonEventModule.name}\" is added. CoreEngineEventType: ${eventEx.eventType}. "
                    + "Trip ID: ${eventEx.tripID}. Event ID: ${eventEx.eventId}")
    }

    fun addPayload(commonEventModule: DrivingSignal, eventData: JsonElement, memsData: JsonElement) {
        val eventEx = getLatestEvent(commonEventModule)
        eventInfos.add(eventEx)
        eventDataQueue.add(eventData)
        memsDataQueue.add(memsData)
        CoreLogger.logError(
            "COM_EVNT_DATA_MGR",
            "addPayload",
            "Added \"${commonEventModule.name}\" payload to payloads list. Type: ${eventEx.eventType}. "
             + "Trip ID: ${eventEx.tripID}. Event ID: ${eventEx.eventId}")
    }

    fun getLatestEvent(commonEventModule: DrivingSignal): TimedEventInfo {
        // If addEvent has not yet run for this signal, a default TimedEventInfo is returned.
        // addPayload then still stores the payload, paired with that default event.
        return eventsByModule[commonEventModule] ?: run {
            CoreLogger.logInfo("COM_EVNT_DATA_MGR", "getLatestEvent", "No Event found for module: ${commonEventModule.name}")
            TimedEventInfo()
        }
    }
}
