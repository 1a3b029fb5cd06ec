/*
 * Forwards callbacks from a common event module into the shared CommonEventManager, tagging each
 * with the DrivingSignal this listener was built for. Each occurred event gets a fresh id and is
 * stored with its optional JSON data, while payloads are handed over unchanged. Errors and log
 * messages are only written to the log.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import kotlinx.serialization.json.JsonElement

abstract class CommonEventModuleListener(
    private val commonEventModuleManager: CommonEventManager,
    private val commonEventModule: DrivingSignal
) : ICommonEventListener {
    override fun onEventOccurred(eventInfo: EventInfo, eventDataJson: JsonElement?) {
        CoreLogger.logTrace(
            DETECTION_TAG,
            "$commonEventModule-onEventOccurred",
            "${eventInfo.eventType} CommonEvent occurred"
        )
        // The !! throws if generateRandomId returns null, so in that case the event is never added
        // to the manager.
        commonEventModuleManager.addEvent(
            commonEventModule,
            TimeUtils.generateRandomId()!!,
            eventInfo,
            eventDataJson
        )
    }

    /**
     * Hands the payload created by the common event module to the manager.
     */
    override fun onEventPayloadCreated(eventData: JsonElement) {
        CoreLogger.logError(
            DETECTION_TAG,
            "$commonEventModule-onEventPayloadCreated",
            "$commonEventModule CommonEvent Payload received"
        )
        commonEventModuleManager.addPayload(commonEventModule, eventData)
    }

    override fun onError(error: EventError) {
        CoreLogger.logInfo(
            DETECTION_TAG,
            "$commonEventModule-onError",
            "errorCode: ${error.errorCode} ${error.errorMessage}"
        )
    }

    override fun onLog(message: String) {
        CoreLogger.logError(DETECTION_TAG, "$commonEventModule-onLog", message)
    }

    companion object {
        private const val DETECTION_TAG = "COM_EVNT_MOD_LSTNRS"
    }
}
