/*
 * Turns feature and message events into calls on BaseAnalogueRecorder. Message events take the
 * longest path. handleMessageEvent first reacts to notification events, unless they carry a RAW
 * key. It then acts on an optional extra value, and finally records the event under its own name.
 * Notification reactions are chosen first by event name and then by the TITLE attribute, and only
 * three fixed titles lead to a summary recorder call. The deep-link event starts an activity
 * instead. Every other handle*Event method forwards straight to the generic recorder event.
 */
package com.selrator.routely.core.callbackhandlers

import android.content.Context
import androidx.core.content.ContextCompat
import com.selrator.routely.core.interfaces.IDeepLinkIntentCreator
import com.selrator.routely.core.models.CrashNotificationModel
import com.selrator.routely.core.models.FeatureEventModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.models.AritySDKEventModel

class EventCallbackHandler(
    private val context: Context,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val tripsManagerCallback: Lazy<ITripsManagerCallback>,
    private val deepLinkIntentCreator: IDeepLinkIntentCreator) {

    /**
     * This is the full class name with its package, used as the tag for event and trace records;
     * ExceptionCallbackHandler uses the simple name instead.
     */
    private val tag = this::class.java.name

    private fun handleEvents(eventName: String, eventAttributes: HashMap<String, Any>) =
        baseAnalogueRecorder.event(tag, eventName, eventAttributes)

    private fun eventAttributeDoesNotContainGivenEventPropertyKey(eventAttributes: HashMap<String, Any>, eventPropertyKey: String) =
        !eventAttributes.containsKey(eventPropertyKey)

    /**
     * This uses getValue, so a missing key throws NoSuchElementException, and every attribute read
     * this way (TITLE, SENDER ID, ALERT) must be present; non-string values become text through
     * toString.
     */
    private fun getGivenPropertyKeyValue(eventAttributes: HashMap<String, Any>, propertyKeyValue: String) =
        eventAttributes.getValue(propertyKeyValue).toString()

    /**
     * Order matters: the reaction and extra steps run before the generic record, so if either
     * throws (for a missing TITLE or a non-String extra), the event is never recorded.
     */
    fun handleMessageEvent(model: FeatureEventModel) {
        handleUserReactionToNotification(model)

        if(model.eventAttributes.containsKey("ARITY_EXTRA_KEY")){
            // The cast throws ClassCastException if the stored value is not a String.
            val arityExtra = model.eventAttributes["ARITY_EXTRA_KEY"] as String
            handleArityExtra(arityExtra)
        }

        handleEvents(model.eventName, eventAttributes = model.eventAttributes)
    }

    private fun handleUserReactionToNotification(model: FeatureEventModel) {
        // Example: an event named "Message Toolkit: ON PUSH RECEIVED" with TITLE "Continue tagging
        // trips?" and no RAW key goes to callAmplitudeWithNotificationReceivedDetails, then to
        // populateAmplitudeDetailsForNotificationAction, then to analogueEventMessageReceived with
        // SENDER ID, TITLE, ALERT and the "Continue first 10 trips tagging" summary.
        when {
            // Raw messages are not reported as notification reactions
            !eventAttributeDoesNotContainGivenEventPropertyKey(
                model.eventAttributes,
                "RAW") -> return

            else -> {
                // Names are matched exactly, and any other name does nothing here; the deep-link
                // name uses underscores while the other three use spaces, so a new entry must copy
                // the exact form.
                when (model.eventName) {
                    "Message Toolkit: ON NOTIFICATION OPENED" ->
                        callAmplitudeWithNotificationOpenedDetails(model.eventAttributes)

                    "Message Toolkit: ON_DEEPLINK_NOTIFICATION_OPENED" ->
                        handleDeepLink(model.eventAttributes)

                    "Message Toolkit: ON NOTIFICATION DISMISSED" ->
                        callAmplitudeWithNotificationDismissedDetails(model.eventAttributes)

                    "Message Toolkit: ON PUSH RECEIVED" ->
                        callAmplitudeWithNotificationReceivedDetails(model.eventAttributes)
                }
            }
        }
    }

    private fun callAmplitudeWithNotificationReceivedDetails(
        eventAttributes: HashMap<String, Any>
    ) {
        // Any title other than these three leads to no recorder call, but TITLE must still exist,
        // because it is read before matching.
        when (getGivenPropertyKeyValue(eventAttributes, "TITLE")) {
            "Are your trips tagged?" ->
                populateAmplitudeDetailsForNotificationAction(
                    eventAttributes,
                    "User received 'First 10 trips tagging' notification pushed from Airship",
                    "Message Toolkit: ON PUSH RECEIVED")

            "Continue tagging trips?" ->
                populateAmplitudeDetailsForNotificationAction(
                    eventAttributes,
                    "User received 'Continue first 10 trips tagging' pushed notification from Airship",
                    "Message Toolkit: ON PUSH RECEIVED")

            "Reminder: Tag your trips!" ->
                populateAmplitudeDetailsForNotificationAction(
                    eventAttributes,
                    "User received 'Reminder to tag trips' pushed notification from Airship",
                    "Message Toolkit: ON PUSH RECEIVED")
        }
    }

    /**
     * Each caller passes a constant that matches its own kind, so the received, dismissed and
     * opened callers each always reach one fixed populate method.
     */
    private fun populateAmplitudeDetailsForNotificationAction(
        eventAttributes: HashMap<String, Any>,
        summaryInfo: String,
        notificationEvent: String
    ) {
        when (notificationEvent) {
            "Message Toolkit: ON NOTIFICATION OPENED" ->
                populateAmplitudeDetailsForOpenedNotification(eventAttributes, summaryInfo)

            "Message Toolkit: ON NOTIFICATION DISMISSED" ->
                populateAmplitudeDetailsForDismissedNotification(eventAttributes, summaryInfo)

            "Message Toolkit: ON PUSH RECEIVED" ->
                populateAmplitudeDetailsForReceivedNotification(eventAttributes, summaryInfo)
        }
    }

    /**
     * SENDER ID, TITLE and ALERT must all be present; the summary line is the one chosen by the
     * title match.
     */
    private fun populateAmplitudeDetailsForReceivedNotification(
        eventAttributes: HashMap<String, Any>,
        summaryInfo: String
    ) = baseAnalogueRecorder.analogueEventMessageReceived(
        getGivenPropertyKeyValue(eventAttributes, "SENDER ID"),
        getGivenPropertyKeyValue(eventAttributes, "TITLE"),
        getGivenPropertyKeyValue(eventAttributes, "ALERT"),
        summaryInfo
    )

    /**
     * This uses the same three-title table as the received case, with "dismissed" summaries, and
     * is reached from handleUserReactionToNotification.
     */
    internal fun callAmplitudeWithNotificationDismissedDetails(
        eventAttributes: HashMap<String, Any>
    ) {
        when (getGivenPropertyKeyValue(eventAttributes, "TITLE")) {
            "Are your trips tagged?" ->
                populateAmplitudeDetailsForNotificationAction(
                    eventAttributes,
                    "User dismissed 'First 10 trips tagging' notification pushed from Airship",
                    "Message Toolkit: ON NOTIFICATION DISMISSED")

            "Continue tagging trips?" ->
                populateAmplitudeDetailsForNotificationAction(
                    eventAttributes,
                    "User dismissed 'Continue first 10 trips tagging' pushed notification from Airship",
                    "Message Toolkit: ON NOTIFICATION DISMISSED")

            "Reminder: Tag your trips!" ->
                populateAmplitudeDetailsForNotificationAction(
                    eventAttributes,
                    "User dismissed 'Reminder to tag trips' pushed notification from Airship",
                    "Message Toolkit: ON NOTIFICATION DISMISSED")
        }
    }

    private fun populateAmplitudeDetailsForDismissedNotification(
        eventAttributes: HashMap<String, Any>,
        summaryInfo: String
    ) = baseAnalogueRecorder.analogueEventMessageDismissed(
        getGivenPropertyKeyValue(eventAttributes, "SENDER ID"),
        getGivenPropertyKeyValue(eventAttributes, "TITLE"),
        getGivenPropertyKeyValue(eventAttributes, "ALERT"),
        summaryInfo
    )

    /**
     * This uses the same three-title table again, with "opened" summaries, and ends in
     * analogueEventMessageNotificationOpened.
     */
    internal fun callAmplitudeWithNotificationOpenedDetails(
        eventAttributes: HashMap<String, Any>
    ) {
        when (getGivenPropertyKeyValue(eventAttributes, "TITLE")) {
            "Are your trips tagged?" ->
                populateAmplitudeDetailsForNotificationAction(
                    eventAttributes,
                    "User opened 'First 10 trips tagging' notification pushed from Airship",
                    "Message Toolkit: ON NOTIFICATION OPENED")

            "Continue tagging trips?" ->
                populateAmplitudeDetailsForNotificationAction(
                    eventAttributes,
                    "User opened 'Continue first 10 trips tagging' pushed notification from Airship",
                    "Message Toolkit: ON NOTIFICATION OPENED")

            "Reminder: Tag your trips!" ->
                populateAmplitudeDetailsForNotificationAction(
                    eventAttributes,
                    "User opened 'Reminder to tag trips' pushed notification from Airship",
                    "Message Toolkit: ON NOTIFICATION OPENED")
        }
    }

    private fun populateAmplitudeDetailsForOpenedNotification(
        eventAttributes: HashMap<String, Any>,
        summaryInfo: String
    ) = baseAnalogueRecorder.analogueEventMessageNotificationOpened(
        getGivenPropertyKeyValue(eventAttributes, "SENDER ID"),
        getGivenPropertyKeyValue(eventAttributes, "TITLE"),
        getGivenPropertyKeyValue(eventAttributes, "ALERT"),
        summaryInfo
    )

    /**
     * Every extra value is traced, but only the exact, case-sensitive value
     * UploadDrivingEngineLogs starts a log upload; any other value has no further effect.
     */
    private fun handleArityExtra(arityValue: String) {
        baseAnalogueRecorder.trace(
            tag,
            "handle message with Acme attribute",
            "Acme Attribute",
            arityValue)

        if (arityValue == "UploadDrivingEngineLogs") {
            uploadDrivingEngineLogs()
        }
    }

    private fun uploadDrivingEngineLogs() {
        // This uses the single-argument event overload, so unlike handleEvents it attaches no tag
        // or attributes.
        baseAnalogueRecorder.event("Upload Driving Engine Logs")
        // Reading value resolves the Lazy on first use, so the trips callback is not created until
        // an upload is triggered, and later calls reuse the same instance.
        tripsManagerCallback.value.triggerDiagnosticLogUpload()
    }

    internal fun handleDeepLink(eventAttributes: HashMap<String, Any>) {
        // The cast throws if DEEPLINK is missing, because the lookup gives null, or if the value
        // is not a String.
        val deepLink    = eventAttributes["DEEPLINK"] as String
        val deepLinkKey = deepLinkIntentCreator.mapMessagingDeepLinkToScreen(deepLink)
        // The CrashNotificationModel passed here is built from constants, not from the event's
        // attributes.
        val deepLinkIntent = deepLinkIntentCreator.intentToHubActivityViaSplash(
            deepLinkKey,
            CrashNotificationModel("", 0.0, 0.0, 0L, 0L, null)
        )

        // Starts the activity from the injected context; the intent carries its own extras, and no
        // options bundle is passed.
        ContextCompat.startActivity(context, deepLinkIntent, null)
    }

    /**
     * All six forwarders from here to the end pass the name and attributes unchanged to
     * handleEvents, with no notification or extra handling.
     */
    internal fun handleSDKEvent(model: AritySDKEventModel) = handleEvents(
        eventName = model.eventName,
        eventAttributes = model.eventAttributes
    )

    internal fun handleScoreEvent(model: FeatureEventModel) = handleEvents(
        eventName = model.eventName,
        eventAttributes = model.eventAttributes
    )

    internal fun handleTripsEvent(model: FeatureEventModel) = handleEvents(
        eventName = model.eventName,
        eventAttributes = model.eventAttributes
    )

    internal fun handleMoreEvent(model: FeatureEventModel) = handleEvents(
        eventName = model.eventName,
        eventAttributes = model.eventAttributes
    )

    internal fun handleHomeEvent(model: FeatureEventModel) = handleEvents(
        eventName = model.eventName,
        eventAttributes = model.eventAttributes
    )

    internal fun handleSafetyEvent(model: FeatureEventModel) = handleEvents(
        eventName = model.eventName,
        eventAttributes =  model.eventAttributes
    )
}
