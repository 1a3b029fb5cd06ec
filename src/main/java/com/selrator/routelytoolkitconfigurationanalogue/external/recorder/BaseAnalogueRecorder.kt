/*
 * Sends app and SDK analytics to analogue: named events, user properties, exception reports and
 * push-message lifecycle events. The methods that take a tag then call trace, which asks
 * analogueTraceGenerator whether tracing is on and, if so, sends a trace map labelled with this
 * object's runtime class name. Each analogue call runs before its trace. If that call throws, the
 * trace is skipped and the exception reaches the caller, because only trace catches exceptions.
 * The single-argument event, the banner event and the messaging events send no trace.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.recorder

import android.util.Log

import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel

/**
 * Base analogue recorder
 */
open class BaseAnalogueRecorder(
    open val analogue: Analogue,
    open val analogueTraceGenerator: AnalogueTraceGenerator
) {

    /**
     * Trace
     * @param tag the class to associate with the message
     * @param message the message to trace
     * @param key extra context info (label key)
     * @param value extra content info (content / value of key)
     * @param moreInfo extra more info / catch all
     */
    open fun trace(
        tag: String,
        message: String,
        key: String = "",
        value: String = "",
        moreInfo: String = ""
    ) {

        // The try covers both reading the flag and calling analogue.trace. A failure in either is
        // written to Log.e under the caller's tag and is not rethrown, so a tracing problem cannot
        // break the event that asked for it.
        try {

            if (analogueTraceGenerator.traceEnabled()) {

                // javaClass.name gives the runtime class, so a subclass reports its own fully
                // qualified name as the module.
                analogue.trace(
                    analogueTraceGenerator.generateTraceMap(
                        javaClass.name,
                        tag,
                        message,
                        key,
                        value,
                        moreInfo
                    )
                )

            }

        } catch (e: Exception) {

            // If the exception has no message, fixed fallback text is logged in its place.
            Log.e(
                tag,
                "Trace -> Exception: ${e.message ?: "Exception: No further information"}"
            )

        }

    }

    /**
     * properties
     */
    open fun properties(tag: String, props: HashMap<String, Any>) {

        // The properties are sent first. The trace then records the map's toString form as
        // moreInfo.
        analogue.userProperties(props)

        trace(tag, "properties handled", moreInfo = "$props")

    }

    /**
     * sends or queue an event to Analogue
     * @param analogueExceptionModel of what went wrong
     */
    open fun exception(tag: String, analogueExceptionModel: AnalogueExceptionModel) {

        // An exception is reported as an ordinary event named by whatWentWrong, with
        // exceptionAttributes as its attributes.
        analogue.event(
            analogueExceptionModel.whatWentWrong,
            analogueExceptionModel.exceptionAttributes,
        )

        trace(
            tag,
            "exception handled",
            key = "what went wrong",
            value = analogueExceptionModel.whatWentWrong,
            moreInfo = "${analogueExceptionModel.exceptionAttributes}"
        )
    }

    /**
     * A standard event
     * @param eventName event name
     */
    fun event(eventName: String) {
        // No tag is given, so this overload sends the event without a trace.
        analogue.event(eventName)
    }

    /**
     * A standard event
     * @param eventName event name
     * @param eventProperties event properties
     */
    fun event(tag: String, eventName: String, eventProperties: HashMap<String, Any>) {

        analogue.event(
            eventName, eventProperties
        )

        // Trace the event with its properties

        trace(tag, "event handled", key = "event name", value = eventName, moreInfo = "$eventProperties")
    }

    fun analogueEventsFromSDK(
        tag: String,
        eventType: String,
        eventName: String,
        eventAttributes: HashMap<String, out Any?> = HashMap<String, Any>()
    ) {
        // The type and name are joined with a colon, so eventType "Screen" and eventName "Home"
        // give "Screen: Home". That joined name is used for both the event and its trace.
        val fullEventName = "$eventType: $eventName"
        // Null values go to the vendors as they are (each vendor turns them into text or drops them).
        @Suppress("UNCHECKED_CAST")
        analogue.event(name = fullEventName, eventAttributes as HashMap<String, Any>)
        // The last argument is unnamed but lands in moreInfo because it sits in that parameter's
        // position.
        trace(tag = tag, message = "event handled", key = "event name", value = fullEventName, "$eventAttributes")
    }

    /**
     * Sends a fixed event name through the untraced overload.
     */
    fun analogueEventTappedSomethingWentWrongBanner() {
        event(eventName = "More: Tapped Fix it")
    }

    /**
     * Messaging: message received by device
     */
    fun analogueEventMessageReceived(
        id: String,
        title: String,
        alert: String,
        summary: String
    ) {

        // Each of the messaging methods sends a fixed event name with the same four-field
        // attribute map and sends no trace.
        analogue.event(
            name = "Messaging: Push Message Received",
            attributes = createEventMessageDataHashMap(
                id,
                title,
                alert,
                summary
            )
        )
    }

    /**
     * Messaging: notification opened
     */
    fun analogueEventMessageNotificationOpened(
        id: String,
        title: String,
        alert: String,
        summary: String
    ) {

        analogue.event(
            name = "Messaging: Notification Opened",
            attributes = createEventMessageDataHashMap(
                id,
                title,
                alert,
                summary
            )
        )
    }

    /**
     * Messaging: notification background action
     */
    fun analogueEventMessageBackgroundAction(
        id: String,
        title: String,
        alert: String,
        summary: String
    ) {
        analogue.event(
            name = "Messaging: Notification Background Action",
            attributes = createEventMessageDataHashMap(
                id,
                title,
                alert,
                summary
            )
        )
    }

    /**
     * Messaging: notification foreground action
     */
    fun analogueEventMessageForegroundAction(
        id: String,
        title: String,
        alert: String,
        summary: String
    ) {
        analogue.event(
            name = "Messaging: Notification Foreground Action",
            attributes = createEventMessageDataHashMap(
                id,
                title,
                alert,
                summary
            )
        )
    }

    /**
     * Messaging: notification dismissed
     */
    fun analogueEventMessageDismissed(
        id: String,
        title: String,
        alert: String,
        summary: String
    ) {
        analogue.event(
            name = "Messaging: Notification Dismissed",
            attributes = createEventMessageDataHashMap(
                id,
                title,
                alert,
                summary
            )
        )
    }

    /**
     * Messaging: notification posted
     */
    fun analogueEventMessagePosted(
        id: String,
        title: String,
        alert: String,
        summary: String
    ) {

        analogue.event(
            name = "Messaging: Notification Posted",
            attributes = createEventMessageDataHashMap(
                id,
                title,
                alert,
                summary
            )
        )
    }

    /**
     * All four keys are always present, even when a value is an empty string. This differs from
     * the trace map, which drops empty fields.
     */
    private fun createEventMessageDataHashMap(
        id: String,
        title: String,
        alert: String,
        summary: String
    ): java.util.HashMap<String, Any> =
        hashMapOf(
            "Message ID" to id,
            "Message Title" to title,
            "Message Alert" to alert,
            "Message Summary" to summary
        )

}
