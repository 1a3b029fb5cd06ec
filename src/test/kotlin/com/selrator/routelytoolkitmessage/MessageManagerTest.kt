/*
 * Tests MessageManager on the UAirship SDK under Robolectric, with the configuration, analogue,
 * message and core Koin modules. An extra module gives the token listener, trips callback and
 * deep-link intent creator simple recording bodies. Each test instance sets the manager up with a
 * key map and routes its events to EventCallbackHandler. Tests then start it and drive UAirship
 * directly with pushes, deep links, named users and analytics calls, reading results from the SDK,
 * the recorded state and Robolectric shadows. tearDown lands UAirship and stops Koin so the next
 * instance starts clean.
 */
package com.selrator.routelytoolkitmessage

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.selrator.routely.core.callbackhandlers.EventCallbackHandler
import com.selrator.routely.core.callbackhandlers.ITripsManagerCallback
import com.selrator.routely.core.coreModules
import com.selrator.routely.core.enums.DeepLinkTargetScreen
import com.selrator.routely.core.interfaces.IDeepLinkIntentCreator
import com.selrator.routely.core.models.CrashNotificationModel
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitmessage.external.MessageManager
import com.selrator.routelytoolkitmessage.external.messageModule
import com.selrator.routelytoolkitmessage.external.models.MessageSetupModel
import com.selrator.routelytoolkitmessage.internal.implementations.IAmplitudeAirshipListener
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageManagerTest {

    private val application: Application = ApplicationProvider.getApplicationContext()
    private val messageTokens = mutableListOf<String>()
    /**
     * Counts calls to triggerDiagnosticLogUpload from the trips callback below.
     */
    private var diagnosticLogUploads = 0
    private val exceptions = mutableListOf<AnalogueExceptionModel>()

    // Stand in for the app shell's and the trips module's implementations, which are not in the build yet.
    private val otherParts = module {
        single<IAmplitudeAirshipListener> {
            object : IAmplitudeAirshipListener {
                /**
                 * Records each token handed to the listener, so a test can match it against
                 * pushToken().
                 */
                override fun onMessageTokenReceived(messageToken: String) { messageTokens.add(messageToken) }
            }
        }
        single<ITripsManagerCallback> {
            object : ITripsManagerCallback {
                override fun triggerDiagnosticLogUpload() { diagnosticLogUploads++ }
                override fun checkTripsTaggedIsOneOrGreater() = false
                override fun firstTripTimestampCallback(callback: (Long) -> Unit) = Unit
                override fun tripCountCallback(callback: (Int) -> Unit) = Unit
                override fun shouldAllowTenTripsTaggingCallback(callback: (Boolean) -> Unit) = Unit
            }
        }
        single<IDeepLinkIntentCreator> {
            object : IDeepLinkIntentCreator {
                /**
                 * This throws, so a test passes only while the paths it drives never ask for a
                 * pending intent.
                 */
                override fun pendingIntentToActivity(deeplink: DeepLinkTargetScreen, crashNotificationModel: CrashNotificationModel?): PendingIntent =
                    throw UnsupportedOperationException()
                /**
                 * The hub intent carries the target screen name, or no value for a null target.
                 * FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
                 * application context rather than from an activity.
                 */
                override fun intentToHubActivityViaSplash(deeplink: DeepLinkTargetScreen?, crashNotificationModel: CrashNotificationModel?) =
                    Intent("hub").putExtra("screen", deeplink?.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                override fun intentToPlayStorePageViaSplash() = Intent("store")
                /**
                 * Every messaging deep link maps to TRIPS, whatever its text.
                 */
                override fun mapMessagingDeepLinkToScreen(deepLink: String) = DeepLinkTargetScreen.TRIPS
            }
        }
    }

    private val koin = startKoin {
        androidContext(application)
        modules(toolkitConfigurationModule + analogueModules + messageModule + coreModules + otherParts)
    }.koin
    /**
     * Setup runs as the test is built, while start is left to each test, so one test can replace
     * the setup first.
     */
    private val messageManager = koin.get<MessageManager>().apply {
        setup(MessageSetupModel(application, hashMapOf(
            "APP_KEY" to "stub-messaging-app-key",
            "SECRET_KEY" to "stub-messaging-secret-key",
            "IS_PRODUCTION" to false,
            "MESSAGE_ICON" to android.R.drawable.ic_dialog_info)))
        // As the app's essential component starter joins them.
        setEventCallback(koin.get<EventCallbackHandler>()::handleMessageEvent)
        setExceptionCallback { exceptions.add(it) }
    }

    @After
    fun tearDown() {
        UAirship.land()
        stopKoin()
    }

    @Test
    fun pushMessageReachesTheEventCallbackHandler() {
        messageManager.start()
        // Starting hands the push token to the listener exactly once.
        assertEquals(listOf(messageManager.pushToken()), messageTokens)

        // The payload carries a custom extra beside alert, title and send id; the trips callback's
        // upload count below shows the handler acted on it.
        UAirship.shared().pushManager.deliverPush(PushMessage(mapOf(
            PushMessage.EXTRA_ALERT to "Please keep the app open",
            PushMessage.EXTRA_TITLE to "Diagnostics",
            PushMessage.EXTRA_SEND_ID to "send-1",
            "arity" to "UploadDrivingEngineLogs")))

        // Handled twice: once as the posted notification, once as the received push.
        assertEquals(2, diagnosticLogUploads)
        // Exactly one notification is posted for the push, read from Robolectric's shadow
        // NotificationManager.
        assertEquals(1, shadowOf(application.getSystemService(android.app.NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun namedUserCustomEventsAndScreenViewsReachTheMessagingVendor() {
        messageManager.start()
        messageManager.setNamedUser("user-1")
        messageManager.uploadCustomEvent("routely_streaks-streak-earned")
        messageManager.uploadScreenView("TripsListScreen")

        // Each call reaches UAirship: the named user on the contact, the event in analytics events
        // and the screen in the tracked screens.
        assertEquals("user-1", UAirship.shared().contact.namedUserId)
        assertEquals(listOf("routely_streaks-streak-earned"), UAirship.shared().analytics.events.map { it.eventName })
        assertEquals(listOf("TripsListScreen"), UAirship.shared().analytics.screens)
        assertTrue(exceptions.isEmpty())
    }

    @Test
    fun messagingDeepLinkOpensTheHubThroughTheSplash() {
        messageManager.start()
        // The deep link goes through the app's intent creator, which maps it to TRIPS and starts
        // the hub intent.
        UAirship.shared().deepLink("routely://trips")

        val started = shadowOf(application).nextStartedActivity
        assertEquals("hub", started.action)
        assertEquals(DeepLinkTargetScreen.TRIPS.name, started.getStringExtra("screen"))
    }

    @Test
    fun incompleteSetupMapIsReportedAndNothingIsLaunched() {
        // An empty secret key replaces the valid setup before start; three reports follow in
        // order, and no vendor launch happens.
        messageManager.setup(MessageSetupModel(application, hashMapOf("APP_KEY" to "k", "SECRET_KEY" to "", "IS_PRODUCTION" to false, "MESSAGE_ICON" to 1)))
        messageManager.start()
        messageManager.setNamedUser("user-1")

        assertEquals(
            listOf(
                "Message Toolkit handled exception: Vendor launch failure",
                "Message Toolkit handled exception: Not started",
                "Message Toolkit handled exception: Uploading User Id"),
            exceptions.map { it.whatWentWrong })
    }
}
