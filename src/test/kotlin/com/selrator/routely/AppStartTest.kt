package com.selrator.routely

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.gson.JsonParser
import com.instabug.library.Instabug
import com.selrator.appex.AritySDK
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.screens.OnboardingActivity
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionActivity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritytripssdk.fetchTrips
import com.selrator.coreengine.obfuscated.FileData
import com.selrator.coreengine.obfuscated.FileIo
import com.selrator.coreengine.obfuscated.FileLocation
import com.selrator.routely.base.MobileApplication
import com.selrator.routely.base.featuremodulestarters.OnboardingFeatureModuleStarter
import com.selrator.routely.core.enums.DeepLinkTargetScreen
import com.selrator.routely.core.models.CrashNotificationModel
import com.selrator.routely.enums.PopUpFlowType
import com.selrator.routely.notifications.DeepLinkIntentCreator
import com.selrator.routely.repository.AppRepository
import com.selrator.routely.ui.HubTab
import com.selrator.routely.ui.TabUpdater
import com.selrator.routely.ui.screens.hub.HubActivity
import com.selrator.routely.ui.screens.popupFlows.CrashDetectionSetupPopUpFlowActivity
import com.selrator.routely.ui.screens.popupFlows.FirstXTripsPopUpFlowActivity
import com.selrator.routely.workers.incorrectsettings.IncorrectSettingsWorker
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.amplitude.AmplitudeImplementation
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.arity.ArityStatusManager
import com.selrator.testing.AppHost
import com.selrator.testing.await
import com.selrator.testing.optIn
import com.selrator.testing.uploadTrip
import com.selrator.testing.useFlagsCopy
import com.urbanairship.UAirship
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The app from its own start: the manifest's application, its providers and its launcher. */
abstract class AppStart {

    protected val app: Application = ApplicationProvider.getApplicationContext()
    protected val koin get() = GlobalContext.get()

    protected fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    protected fun start(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        idle()
        return activity
    }

    /** The launcher activity (the enabled alias of the manifest), started as the home screen starts it. */
    protected fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): Activity {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        return start(intent.setClassName(app, launcher.targetActivity))
    }

    protected fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * A new user onboarded as onboarding does it (permissions granted, the activation code's ids
     * stored, the SDK opted in, onboarding marked complete, the hand-over to the hub); the hub as
     * the app opens it then. The safety tab is on (its flag), with the extra flags given.
     */
    protected fun onboard(extraFlags: String = ""): HubActivity {
        launch()
        assertEquals(OnboardingActivity::class.java.name, nextStarted())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
        koin.get<AppRepository>().apply { activationCode("ABC123"); userId("user-1"); deviceId("device-1"); orgId("org-1") }
        optIn(koin, app, "\"safety-feature-enabled\": true$extraFlags")
        runBlocking { koin.get<OnboardingRepository>().apply { sdkOptedIn(true); onboardingComplete(true) } }
        koin.get<OnboardingFeatureModuleStarter>().onboardingHasCompleted("", null, null, null, null, null, arrayListOf())
        idle()
        return start(shadowOf(app).nextStartedActivity) as HubActivity
    }

    protected fun HubActivity.tabs() = findViewById<BottomNavigationView>(R.id.nav_view)!!

    /**
     * The process starts again, as the boot broadcast starts it: a new application object on the
     * same storage and Koin anew (the SDK's and the engine's static state stays, as it can't here).
     */
    protected fun restartProcess(): MobileApplication {
        stopKoin()
        val fresh = MobileApplication()
        Application::class.java.getDeclaredMethod("attach", Context::class.java).apply { isAccessible = true }
            .invoke(fresh, app.baseContext)
        fresh.onCreate()
        return fresh
    }
}

/** Starting, routing and the hub (the user's side). */
@RunWith(AppHost::class)
class AppStartTest : AppStart() {

    companion object {
        private var flagsFile = ""

        /** The flags at the start name a feedback vendor key (the default flags name none), so that vendor is set up too. */
        @BeforeClass
        @JvmStatic
        fun flagsWithAFeedbackKey() {
            flagsFile = useFlagsCopy { it.replace("\"external-vendor-feedback-key\": \"\"", "\"external-vendor-feedback-key\": \"stub-feedback-key\"") }
        }

        @AfterClass
        @JvmStatic
        fun restore() {
            System.setProperty("launchdarkly.flags.file", flagsFile)
        }
    }

    @Test
    fun aNewUserLandsOnOnboarding() {
        launch()

        assertEquals(OnboardingActivity::class.java.name, nextStarted())
        // The SDK's app state monitor hears the process come to the foreground.
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().lifecycle.currentState)
        // Analytics and feedback start with the flags' vendor keys, the vendors' own packages set up.
        val analogue = koin.get<Analogue>()
        assertTrue(analogue.checkAnalyticsReady() && analogue.checkFeedbackSetupReady())
        await { (analogue.amplitudeImplementation as AmplitudeImplementation).amplitude.takeIf { Instabug.isBuilt() } }
    }

    @Test
    fun anOnboardedUserLandsOnTheHubWithFiveTabsAndTheStoredTabSelected() {
        val hub = onboard()
        assertEquals(5, hub.tabs().menu.size())
        assertEquals(R.id.hubActivity_homeTab, hub.tabs().selectedItemId)

        // A tab chosen elsewhere (the home tab's score card) is stored, and the hub follows it.
        koin.get<TabUpdater>().selectNewTab(HubTab.SCORE)
        await { runBlocking { koin.get<AppRepository>().selectedTabFlow.first() }.takeIf { it == "SCORE" } }
        idle()

        assertEquals(R.id.hubActivity_scoreTab, hub.tabs().selectedItemId)
    }

    @Test
    fun theFlagsShapeTheHubsTabs() {
        val hub = onboard(", \"score-feature-enabled\": false, \"navigation-tab-names-displayed\": false, \"language-trips-navigation-title\": \"Drives\"")

        val menu = hub.tabs().menu
        assertEquals(listOf("Home", "Drives", "Safety", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(NavigationBarView.LABEL_VISIBILITY_UNLABELED, hub.tabs().labelVisibilityMode)
    }

    /** Messaging started as the notification permission screen starts it. */
    private fun startMessaging() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        koin.get<OnboardingFeatureModuleStarter>().handleStartMessagingCallback()
        idle()
    }

    @Test
    fun aPushedDeepLinkOpensItsTab() {
        onboard()
        startMessaging()
        assertEquals("user-1", UAirship.shared().contact.namedUserId)

        UAirship.shared().deepLink("com.selrator.routely://trips/")
        idle()
        start(shadowOf(app).nextStartedActivity)
        val hub = start(shadowOf(app).nextStartedActivity) as HubActivity

        assertEquals(R.id.hubActivity_tripsTab, hub.tabs().selectedItemId)
    }

    @Test
    fun theFirstTripAndTheFirstTabViewsGoOutToMessaging() {
        val startFlags = useFlagsCopy { it.replace("\"developer-trace-enabled\": false", "\"developer-trace-enabled\": true") }
        val hub = try { onboard() } finally { System.setProperty("launchdarkly.flags.file", startFlags) }
        startMessaging()
        val sent = analyticsSent()

        // The user's first trip arrives, then the user opens the trips tab and goes back home.
        uploadTrip(koin.get(), "trip-1", System.currentTimeMillis() - 86_400_000L, 10.0)
        fetchTrips(koin, 1)
        hub.findViewById<View>(R.id.hubActivity_tripsTab)!!.performClick()
        hub.findViewById<View>(R.id.hubActivity_homeTab)!!.performClick()
        idle()

        assertEquals(listOf("routely_first-trip-taken"), UAirship.shared().analytics.events.map { it.eventName })
        assertEquals(listOf("TripsListScreen", "HomeScreen"), UAirship.shared().analytics.screens)
        // The developer trace names the category that went out.
        assertEquals("routely_first-trip-taken", await { sent.firstOrNull { it.eventType.endsWith("| outgoing notification") } }.eventProperties!!["Value"])
    }

    @Test
    fun eachLocalNotificationOpensItsOwnTab() {
        onboard()
        val manager = app.getSystemService(NotificationManager::class.java)!!

        // The settings check finds a fault, and a migrated user's trips start loading (the home tab's welcome carousel done).
        assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder<IncorrectSettingsWorker>(app).build().doWork())
        koin.get<HomeManager>().dataLoadingNotificationCallback()

        val posted = shadowOf(manager).allNotifications.associateBy { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }
        assertEquals(listOf("Heads Up!", "Loading your data"), posted.keys.sorted())
        assertEquals("Your app settings have changed. Update them now so you can keep recording your trips.",
            posted["Heads Up!"]!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(listOf("NOT_DRIVING_CHANNEL_ID", "DATA_LOADING_NOTIFICATION_ID"),
            listOf("Heads Up!", "Loading your data").map { manager.getNotificationChannel(posted[it]!!.channelId).id })
        // Each tapped: the splash, then the hub on the notification's own tab.
        for ((title, tab) in listOf("Heads Up!" to R.id.hubActivity_moreTab, "Loading your data" to R.id.hubActivity_homeTab)) {
            launch(shadowOf(posted[title]!!.contentIntent).savedIntent)
            val hub = start(shadowOf(app).nextStartedActivity) as HubActivity
            assertEquals(title, tab, hub.tabs().selectedItemId)
        }
    }

    @Test
    fun thePopUpFlowsOpenTheirOwnScreens() {
        onboard()
        val links = koin.get<DeepLinkIntentCreator>()

        // The tagging deep link: the trips tab and the tagging pop-up.
        launch(links.intentToHubActivityViaSplash(links.mapMessagingDeepLinkToScreen("com.selrator.routely://trips/firstXTagging/"), null))
        val hub = start(shadowOf(app).nextStartedActivity) as HubActivity
        val tagging = shadowOf(app).nextStartedActivity
        assertEquals(FirstXTripsPopUpFlowActivity::class.java.name, tagging.component?.className)
        assertEquals("FIRST_X_TRIPS_CONFIRMATION", tagging.getStringExtra("TARGET_POPUP_FLOW"))
        assertEquals("TRIPS", runBlocking { koin.get<AppRepository>().selectedTabFlow.first() })

        // The crash-detection-setup flow opens its own pop-up.
        hub.startPopupFlow(PopUpFlowType.SAFETY_CRASH_DETECTION_SETUP)
        val setup = shadowOf(app).nextStartedActivity
        assertEquals(CrashDetectionSetupPopUpFlowActivity::class.java.name, setup.component?.className)
        assertEquals("SAFETY_CRASH_DETECTION_SETUP", setup.getStringExtra("TARGET_POPUP_FLOW"))
    }

    @Test
    fun aCrashDetectionDeepLinkOpensTheCrashScreenOverTheHub() {
        onboard()
        val links = koin.get<DeepLinkIntentCreator>()
        val crash = CrashNotificationModel("trip-1", 41.9, -87.6, 1_000L, 2_000L, arrayListOf())

        launch(links.intentToHubActivityViaSplash(DeepLinkTargetScreen.CRASH_DETECTION, crash))
        start(shadowOf(app).nextStartedActivity)

        val screen = shadowOf(app).nextStartedActivity
        assertEquals(CrashDetectionActivity::class.java.name, screen.component?.className)
        assertEquals("trip-1", screen.getStringExtra("tripId"))
    }

    /** What the app hands the analytics vendor from now on (its own package, read as it passes). */
    private fun analyticsSent(): List<BaseEvent> {
        val amplitude = await { (koin.get<Analogue>().amplitudeImplementation as AmplitudeImplementation).amplitude }
        val sent = CopyOnWriteArrayList<BaseEvent>()
        amplitude.add(object : Plugin {
            override val type = Plugin.Type.Before
            override lateinit var amplitude: com.amplitude.core.Amplitude
            override fun execute(event: BaseEvent) = event.also { sent.add(it) }
        })
        return sent
    }

    @Test
    fun anUpgradeOfTheAppIsReported() {
        launch()
        val sent = analyticsSent()

        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))

        await { sent.singleOrNull { it.eventType == " Upgrade Broadcast Receiver" } }
    }

    @Test
    fun aChangedDoNotDisturbModeIsReported() {
        onboard()
        // The app started again (an onboarded user's process listens for the change) and opened.
        restartProcess()
        launch()
        val sent = analyticsSent()

        // The user turns Do Not Disturb on: the system sets the filter and tells the app.
        app.getSystemService(NotificationManager::class.java)!!.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY)
        app.sendBroadcast(Intent(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED))

        await { sent.singleOrNull { (it.userProperties?.get("\$set") as? Map<*, *>)?.get("Description") == "DND_ON_PRIORITY_ONLY" } }
    }
}

/** What the app does in the background: engine events, boot, workers (a class of its own: each test's sandbox is a fresh process, and one JVM holds a few). */
@RunWith(AppHost::class)
class AppBackgroundTest : AppStart() {

    /** The texts to emergency contacts the backend has sent. */
    private fun textsSent() = JsonParser.parseString(URL("https://api.vendor.example/__stub/state").readText()).asJsonObject["texts"].asJsonArray.size()

    @Test
    fun eachCollisionPostsTheCrashNotificationWhoseCrashScreenCountsDownAndTextsTheContacts() {
        onboard()
        koin.get<CrashDetectionSetupViewModel>().apply { handleManualAddContact("Ann Lee", "5551234567", this) {} }
        await { runBlocking { koin.get<SafetyRepository>().fetchAllEmergencyContactsAsEntity().first() }.singleOrNull() }
        val manager = app.getSystemService(NotificationManager::class.java)!!

        // Two collisions in one process: each crash screen starts its own countdown, whose end texts the contact.
        for (crash in 1..2) {
            koin.get<ArityStatusManager>().fetchDrivingEventsListener()
                .onCollisionDetected(DrivingEvent(tripId = "trip-$crash", eventType = DrivingEventType.COLLISION, eventConfidence = 1f))

            val notification = await { shadowOf(manager).allNotifications.singleOrNull() }
            manager.cancelAll()
            val opened = shadowOf(notification.actions.first().actionIntent).savedIntents.last()
            assertEquals(CrashDetectionActivity::class.java.name, opened.component?.className)
            assertEquals("trip-$crash", opened.getStringExtra("tripId"))

            // The notification tapped: the crash screen over the hub.
            start(shadowOf(notification.contentIntent).savedIntents.last())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95))
            await { textsSent().takeIf { it == crash } }
        }
    }

    @Test
    fun theEngineLogsToItsLogFile() {
        onboard()

        // The engine's log lines since the app's start, read back through its own reader.
        val log = await { FileIo.readBytes(FileData(FileLocation.CORE_ENGINE_LOGGER))?.decodeToString() }
        assertTrue(log, log.contains(" : CEM : setContext : setContext is called\n"))
    }

    @Test
    fun bootRestartsTheEngine() {
        onboard()
        val before = koin.get<AritySDKToolkit>()
        assertTrue(before.isSdkRunning())
        // The device shuts down: the engine stops.
        before.provider.value.shutdown()
        // It has finished when the SDK's instance is gone, before the device restarts.
        await { true.takeIf { !before.isSdkRunning() && !AritySDK.isInitialized() } }

        val booted = restartProcess()
        booted.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        idle()

        await { true.takeIf { koin.get<AritySDKToolkit>().isSdkRunning() } }
    }

    @Test
    fun theIncorrectSettingsWorkerIsScheduledAndPostsItsNotification() {
        launch()
        val scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork("IncorrectSettings").get()
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.single().state)

        // The permissions are missing: the diagnostics fail.
        val result = TestListenableWorkerBuilder<IncorrectSettingsWorker>(app).build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        val manager = app.getSystemService(NotificationManager::class.java)
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun theHomeTabMigratesTheUserOnTheMigrationService() {
        onboard(", \"migration-feature-enabled\": true")

        // The home tab asks for the user's migration state (none: a new user) and then sets it.
        val migration = await {
            JsonParser.parseString(URL("https://api.vendor.example/__stub/state").readText()).asJsonObject["migrationStatus"].asJsonObject["org-1/user-1"]
        }
        assertEquals("MOD", migration.asJsonObject["routely_app_version"].asString)
    }
}
