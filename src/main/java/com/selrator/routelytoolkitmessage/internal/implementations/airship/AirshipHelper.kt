/*
 * Implements IMessageHelper over the shared Airship singleton. Each method catches any Exception
 * from Airship and reports it instead of rethrowing. A report goes through the callback stored by
 * setExceptionCallback, as an AnalogueExceptionModel with a fixed description per operation and
 * the attribute map built by populateExceptionAttributes. The stored callback can be replaced at
 * any time and applies to later failures only.
 */
package com.selrator.routelytoolkitmessage.internal.implementations.airship

import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitmessage.internal.implementations.IMessageHelper
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent

internal class AirshipHelper : IMessageHelper {

    /**
     * Defaults to an empty lambda, so failures before setExceptionCallback is called are dropped
     * rather than raising a null error.
     */
    private var exceptionCallback: (AnalogueExceptionModel) -> Unit = {}

    /**
     * Setup used internally to pass exception callback along
     */
    override fun setExceptionCallback(callback: (AnalogueExceptionModel) -> Unit) {
        exceptionCallback = callback
    }

    /**
     * This function retrieves the push token from Airship Message Purposes
     */
    override fun pushToken(): String {
        try {
            // A null channel id yields the literal "UNKNOWN", which callers can tell apart from
            // the empty string returned when the lookup throws.
            return UAirship.shared().channel.id ?: "UNKNOWN"
        } catch (ex: Exception) {
            exceptionCallback.invoke(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Retrieving push token",
                    populateExceptionAttributes(ex)
                )
            )
        }
        // Reached only after the catch block has reported the failure.
        return ""
    }

    /**
     * This function sends the supplied event information to Airship
     */
    override fun uploadCustomEvent(customEvent: String) {
        try {
            // The event carries only its name; no value or properties are attached before
            // tracking.
            val event = CustomEvent.newBuilder(customEvent).build()
            event.track()
        } catch (ex: Exception) {
            exceptionCallback.invoke(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Uploading custom event",
                    populateExceptionAttributes(ex)
                )
            )
        }
    }

    /**
     * This function sends the supplied screen information to Airship
     */
    override fun uploadScreenView(screenName: String) {
        try {
            UAirship.shared().analytics.trackScreen(screenName)
        } catch (ex: Exception) {
            exceptionCallback.invoke(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Uploading screen view",
                    populateExceptionAttributes(ex)
                )
            )
        }
    }

    /**
     * This function sends the supplied user information to Airship
     */
    override fun setNamedUser(userId: String) {
        try {
            UAirship.shared().contact.identify(userId)
        } catch (ex: Exception) {
            exceptionCallback.invoke(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Uploading User Id",
                    populateExceptionAttributes(ex)
                )
            )
        }
    }

    /**
     * Uses a fixed text when the exception has no localized message, so the value is never null;
     * the map always holds exactly one key, "Exception message".
     */
    private fun populateExceptionAttributes(ex: Exception): java.util.HashMap<String, Any>{
        val exceptionMessage = ex.localizedMessage
            ?: "Message Toolkit handled exception: No additional information"
        return hashMapOf(
            "Exception message" to exceptionMessage
        )
    }
}
