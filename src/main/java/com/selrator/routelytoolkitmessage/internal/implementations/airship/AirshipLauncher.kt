/*
 * Airship Autopilot that configures and starts Airship from a MessageSetupModel and reports
 * progress through callbacks. setup must run before Airship calls createAirshipConfigOptions or
 * onAirshipReady, because both read the lateinit fields it assigns. createAirshipConfigOptions
 * turns entries of setupMap into Airship options. onAirshipReady then registers one shared
 * AirshipListener for the channel, push, token and notification hooks and routes deep links to it.
 * It also passes any non-empty channel id to amplitudeAirshipListener.
 */
package com.selrator.routelytoolkitmessage.internal.implementations.airship

import android.content.Context
import com.selrator.routely.core.models.FeatureEventModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitmessage.external.models.MessageSetupModel
import com.selrator.routelytoolkitmessage.internal.implementations.IAmplitudeAirshipListener
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship

class AirshipLauncher(private val amplitudeAirshipListener: IAmplitudeAirshipListener) :
    Autopilot() {
    /**
     * Created in setup from the event callback and the token listener; this single instance is
     * registered for every Airship hook below.
     */
    private lateinit var airshipListener: AirshipListener
    private lateinit var eventCallback: (FeatureEventModel) -> Unit
    private lateinit var exceptionCallback: (AnalogueExceptionModel) -> Unit
    private lateinit var setupModel: MessageSetupModel

    /**
     * Setup used internally to pass information along
     */
    fun setup(
        setupModel: MessageSetupModel,
        eventCallback: (FeatureEventModel) -> Unit,
        exceptionCallback: (AnalogueExceptionModel) -> Unit
    ) {
        this.setupModel = setupModel
        this.eventCallback = eventCallback
        this.exceptionCallback = exceptionCallback
        // Built here so the listener already exists when onAirshipReady registers it.
        airshipListener = AirshipListener(eventCallback, amplitudeAirshipListener)
    }

    /**
     * Used after launching Airship vendor, to register/add listeners, retrieve tokens and deeplinks
     */
    override fun onAirshipReady(airship: UAirship) {
        try {
            super.onAirshipReady(airship)
            // Turns user notifications on each time Airship becomes ready, regardless of earlier
            // state.
            airship.pushManager.isUserNotificationsEnabled = true
            airship.channel.addChannelListener(airshipListener)
            airship.pushManager.addPushListener(airshipListener)
            airship.pushManager.addPushTokenListener(airshipListener)
            airship.pushManager.notificationListener = airshipListener
            // The application from setupModel serves as the context for the provider.
            airship.pushManager.notificationProvider = AirshipCustomNotificationFactory(
                setupModel.application,
                airship.airshipConfigOptions
            )
            airship.setDeepLinkListener { deepLink ->
                deepLinkListener(deepLink)
            }
            // A null or empty id is not forwarded from here.
            val messageToken = airship.channel.id
            if (!messageToken.isNullOrEmpty()) {
                amplitudeAirshipListener.onMessageTokenReceived(messageToken)
            }
            // Sent only if every step above succeeded, since any throw jumps to the catch.
            eventCallback.invoke(FeatureEventModel("Message Toolkit: Message vendor launch complete"))
        } catch (ex: Exception) {
            // Any failure above, including one in the event callback, is reported once with a
            // fixed description; listeners added before the failure are not removed.
            exceptionCallback.invoke(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Vendor launch failure",
                    hashMapOf("Exception message" to (ex.localizedMessage
                        ?: "Message Toolkit handled exception: No additional information"))
                )
            )
        }
    }

    /**
     * Builds the Airship configuration options using setupModel
     */
    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions {
        // Falls back to defaults, or to the built config if only the event callback fails
        var fallbackConfig = AirshipConfigOptions.Builder().build()
        // APP_KEY and SECRET_KEY go through toString, so a missing key becomes the text "null".
        // IS_PRODUCTION must be a Boolean and MESSAGE_ICON an Int; a missing or mistyped value
        // makes the cast throw. In that case the catch returns the default config built above.
        return try {
            val config = AirshipConfigOptions.Builder()
                .setAppKey(setupModel.setupMap["APP_KEY"].toString())
                .setAppSecret(setupModel.setupMap["SECRET_KEY"].toString())
                .setInProduction(setupModel.setupMap["IS_PRODUCTION"] as Boolean)
                .setNotificationIcon(setupModel.setupMap["MESSAGE_ICON"] as Int)
                .setUrlAllowListScopeOpenUrl(arrayOf("*"))
                .build()
            fallbackConfig = config
            eventCallback.invoke(FeatureEventModel("Message Toolkit: Message vendor configuration complete"))
            config
        } catch (ex: Exception) {
            exceptionCallback.invoke(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Vendor configuration failure",
                    hashMapOf("Exception message" to (ex.localizedMessage
                        ?: "Message Toolkit handled exception: No additional information"))
                )
            )
            fallbackConfig
        }
    }

    /**
     * This function passes all the Airship deeplinks through Message Toolkit
     */
    private fun deepLinkListener(deepLink: String): Boolean {
        // Hands the link to airshipListener and returns true for every link, whatever the listener
        // does with it.
        airshipListener.deepLinkListener(deepLink)
        return true
    }
}
