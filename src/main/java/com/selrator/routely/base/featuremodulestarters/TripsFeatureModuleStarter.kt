/*
 * Connects the trips SDK to the app. setup() registers callbacks on the TripsManager that supply
 * the app's driving-engine configuration, the standing-by and recording notifications, and
 * forwarding of action events. It then initializes the SDK with the context and API key. start()
 * starts the manager and then registers a data-loaded callback on the repository, which builds and
 * posts a notification. Apart from its injected collaborators, the class holds only a log tag.
 */
package com.selrator.routely.base.featuremodulestarters

import android.content.Context
import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routely.base.commonsdk.EngineNotifications
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routely.notifications.NotificationContentGenerator
import com.selrator.routely.notifications.NotificationGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import kotlin.Lazy

/**
 * Setup Trips Feature Module from App Module
 */
class TripsFeatureModuleStarter(
    private val context: Context,
    private val apiKey: String,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val drivingEngineConfigurationModel: DrivingEngineConfigurationModel,
    private val tripsManager: TripsManager,
    private val tripsRepository: TripsRepository,
    private val actionOccurredCallbackHandler: Lazy<ActionOccurredCallbackHandler>,
    private val engineNotifications: EngineNotifications,
    private val notificationContentGenerator: NotificationContentGenerator,
    private val notificationGenerator: NotificationGenerator
) {

    /**
     * The fully qualified class name, used as the tag for every trace call here.
     */
    private val tag: String = javaClass.name

    /**
     * Setup Trips Feature Module
     */
    fun setup() {
        baseAnalogueRecorder.trace(tag, "feature module setup trips")

        /**
         * Setup Trips SDK
         */
        tripsManager.setup()

        /**
         * Setup callbacks
         */
        tripsManager.setFeatureActionOccurredCallback { handleTripsActionOccurred(it) }
        // These lambdas are handed to the SDK and evaluated when it asks, so the same
        // configuration instance is returned each time and the notifications come from
        // EngineNotifications at that moment.
        tripsManager.setEngineConfigFromAssembledApp { drivingEngineConfigurationModel }
        tripsManager.setTripDetectedNotificationFromAssembledApp {
            engineNotifications.engineNotificationStandingBy()
        }
        tripsManager.setTripRecordingNotificationFromAssembledApp {
            engineNotifications.engineNotificationRecording()
        }

        /**
         * Setup SDK (TripsManager) from the Feature
         */
        tripsManager.setupSDK(context, apiKey, true)
    }

    /**
     * Start Trips Feature Module
     */
    fun start() {
        baseAnalogueRecorder.trace(tag, "feature module start trips")

        // The data-loaded callback is registered after this call, so it is only in place once
        // start() has run.
        tripsManager.start()

        /**
         * Setup callbacks after trip manager
         */
        tripsRepository.sendDataLoadedNotificationCallback { handleSendDataLoadedNotificationCallback() }
    }

    private fun handleTripsActionOccurred(featureActionOccurredModel: FeatureActionOccurredModel) {
        // Reading value resolves the Lazy on the first trips action, not when the starter is
        // constructed. After that, every event goes to the same handler.
        actionOccurredCallbackHandler.value.handleTripsActionOccurred(featureActionOccurredModel)
    }

    private fun handleSendDataLoadedNotificationCallback() {
        // The same "data-loaded" key selects both the content and the notification. The content is
        // built from an empty map of values.
        val notificationContentModel = notificationContentGenerator.generateNotificationContent(
            "data-loaded",
            hashMapOf()
        )
        notificationGenerator.generate(
            "data-loaded",
            notificationContentModel
        )
    }
}
