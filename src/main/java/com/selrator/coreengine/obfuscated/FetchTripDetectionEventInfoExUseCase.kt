package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.beans.CoreEngineEventInfo

/**
 * A use case for fetching and processing trip detection wake-up events.
 *
 * This class extends the [Converter] class and is responsible for converting
 * stored trip detection events into a list of [CoreEngineEventInfo].
 *
 * It retrieves stored wake-up events, maps them to `CoreEngineEventInfo`,
 * appends an event built from the last stored trip detection event, and then clears
 * the stored events.
 *
 * @property tripDetectionRepository The repository for retrieving and managing trip detection events.
 * @property mapper The mapper responsible for converting trip detection events into [CoreEngineEventInfo] instances.
 */
class FetchTripDetectionEventInfoExUseCase(
    private val tripDetectionRepository: ListenableEventBuffer<TripDetectionLocalData>,
    private val mapper: CommonEventMapper
) : Converter<Any?, Any>() {
    /**
     * Maps the trip trigger type to the corresponding wake-up event code.
     *
     * - GEOFENCE -> 501
     * - TRANSITION -> 550
     * - ACTIVITY -> 551
     * - UNKNOWN & MANUAL -> -1
     *
     * @param triggerType The trip detection trigger type.
     * @return The corresponding event code.
     */
    private fun getWakeUpEventCode(triggerType: Int): Int {
        // fromCode turns the stored int into a TriggerType. MANUAL and UNKNOWN both yield -1, so
        // the wake-up code alone cannot tell them apart.
        return when (TriggerType.fromCode(triggerType)) {
            TriggerType.GEOFENCE -> 501
            TriggerType.TRANSITION -> 550
            TriggerType.ACTIVITY -> 551
            TriggerType.MANUAL -> -1
            TriggerType.UNKNOWN -> -1
        }
    }


    /**
     * Converts the given trip ID into the list of wake-up events and the final trip event.
     *
     * @param message The trip ID.
     * @return The list of wake-up events followed by the final trip event.
     */
    override fun convertValue(message: Any?): Any {
        // The message must be the trip ID as a String. A null or non-String value makes this cast
        // throw.
        return getWakeUpEvents(message as String)
    }

    /**
     * Retrieves wake-up events and appends the last trip detection trigger as the final event.
     *
     * @param tripId The ID of the trip being processed.
     * @return A list of [CoreEngineEventInfo] representing wake-up events and the final trip event.
     */
    protected open fun getWakeUpEvents(tripId: String): List<CoreEngineEventInfo> {
        val allTriggers = tripDetectionRepository.getItems()
        // An empty buffer returns an empty list and clears nothing. The check is also required
        // because buildLastEventInfo calls last(), which throws on an empty list.
        if (allTriggers.isEmpty()) return emptyList()

        // Both builders read the same snapshot before the repository is cleared. Clearing first
        // would leave nothing to build from.
        val wakeupEvpemenets = buildEventInfos(allTriggers, tripId)
        // The last stored event can appear twice: once as a wake-up (5xx) if valid, and again as
        // the final event (6xx). For example, stored [GEOFENCE, ACTIVITY] gives codes [501, 551,
        // 604].
        val triggersEvent = buildLastEventInfo(allTriggers, tripId)
        // clear() removes every stored item, including those skipped as invalid. The list passed
        // in only feeds the logged count.
        clearWakeUpEvents(wakeupEvpemenets) // Clear wake-up events after processing
        return wakeupEvpemenets + triggersEvent // Return wake-up events + last event
    }

    /**
     * Builds [CoreEngineEventInfo] objects for stored wake-up events.
     *
     * @param storedEvents The list of trip detection events.
     * @param tripId The ID of the trip being processed.
     * @return A list of [CoreEngineEventInfo] instances representing wake-up events.
     */
    private fun buildEventInfos(
        storedEvents: List<TripDetectionLocalData>,
        tripId: String
    ): List<CoreEngineEventInfo> {
        // Stored order is kept. Skipped events are dropped from the output but are still cleared
        // afterwards.
        return storedEvents.filter { isValidWakeUpEvent(it) }
            .map { event ->
                CoreLogger.logError(
                    getTag(),
                    "getWakeUpEvents",
                    "Adding Wake-up Event. Type: ${event.type}, StartDateTime: ${event.startTime}"
                )
                val eventInfo = mapper.toEvent(event)
                // The trip ID and event type are set after mapping, so they override anything
                // toEvent may have set.
                eventInfo.setTripID(tripId)
                eventInfo.setEventType(event.type.let { getWakeUpEventCode(it) })
                eventInfo
            }
    }

    /**
     * Creates [CoreEngineEventInfo] for the last stored trip detection event.
     *
     * @param storedEvents The list of trip detection events.
     * @param tripId The ID of the trip being processed.
     * @return A [CoreEngineEventInfo] instance for the last trip event.
     */
    private fun buildLastEventInfo(
        storedEvents: List<TripDetectionLocalData>,
        tripId: String
    ): TimedEventInfo {
        // The final event is chosen by position in the stored list, not by its time.
        val triggerEvent = storedEvents.last()
        val triggers = mapper.toEvent(triggerEvent)
        triggers.setTripID(tripId)
        triggers.setEventType(triggerEvent.type.let { getTripEventCode(it) })
        return triggers
    }

    /**
     * Maps the trip trigger type to the corresponding final trip event code.
     *
     * - GEOFENCE -> 606
     * - TRANSITION -> 605
     * - ACTIVITY -> 604
     * - MANUAL -> 603
     * - UNKNOWN -> -1
     *
     * @param triggerType The trip detection trigger type.
     * @return The corresponding event code.
     */
    private fun getTripEventCode(triggerType: Int): Int {
        return when (TriggerType.fromCode(triggerType)) {
            TriggerType.GEOFENCE -> 606
            TriggerType.TRANSITION -> 605
            TriggerType.ACTIVITY -> 604
            TriggerType.MANUAL -> 603
            TriggerType.UNKNOWN -> -1
        }
    }

    /**
     * Determines if a given trip detection event is a valid wake-up event.
     *
     * @param event The trip detection event.
     * @return `true` if the event is a valid wake-up event, `false` otherwise.
     */
    private fun isValidWakeUpEvent(event: TripDetectionLocalData): Boolean {
        // A startTime of 0 marks the event as invalid. MANUAL events are never wake-ups, but a
        // MANUAL last event still becomes the final event with code 603.
        val isValid = event.startTime != 0L &&
                TriggerType.fromCode(event.type) != TriggerType.MANUAL
        if (!isValid) {
            CoreLogger.logError(
                getTag(),
                "getWakeUpEvents",
                "Skipping invalid wake-up event. Type: ${event.type}, StartDateTime: ${event.startTime}"
            )
        }
        return isValid
    }

    /**
     * Clears stored wake-up events after processing.
     */
    private fun clearWakeUpEvents(wakeupEvpemenets: List<CoreEngineEventInfo>) {
        CoreLogger.logError(
            getTag(),
            "buildUseCase",
            "Clearing wake-up events. Number of wake-up events: ${wakeupEvpemenets.size}"
        )
        tripDetectionRepository.clear()
    }

    /**
     * This is open so subclasses can log under their own tag.
     */
    protected open fun getTag(): String = "FetchTripDetectionEventInfoExUseCase"

    /**
     * Secondary constructor that creates an instance using a [Context].
     *
     * @param context The application context used to initialize dependencies.
     */
    constructor(context: Context) : this(
        tripDetectionRepository = TripDetectionRepository(context),
        mapper = CommonEventMapper()
    )
}
