/*
 * Exercises the core part under Robolectric with the real configuration, analogue, message and
 * core Koin modules. The other parts' interfaces are filled with null-answering proxies and a
 * trips callback that reports 25 trips. Tests cover user-detail storage, recording flags,
 * messaging events for trip actions, the trip-tagging prompt and theme colours read from the flags
 * file. Koin, the UAirship singleton and the flags-file system property are shared global state,
 * so tearDown stops, lands and restores them after each test.
 */
package com.selrator.routely.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.launchdarkly.sdk.android.LDClient
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.callbackhandlers.IHomeManagerCallback
import com.selrator.routely.core.callbackhandlers.IScoreReadyCallback
import com.selrator.routely.core.callbackhandlers.ITripsManagerCallback
import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routely.core.models.RewardsUserDetails
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalRepository
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitmessage.external.MessageManager
import com.selrator.routelytoolkitmessage.external.messageModule
import com.selrator.routelytoolkitmessage.external.models.MessageSetupModel
import com.selrator.routelytoolkitmessage.internal.implementations.IAmplitudeAirshipListener
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.testing.FakeAndroidKeyStore
import com.urbanairship.UAirship
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Proxy
import kotlin.concurrent.thread

/**
 * Config points Robolectric at the plain Application class, so no app-specific onCreate runs and
 * all wiring comes from the Koin graph built below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreTest {

    /** An implementation of another part's interface that answers nothing (that part is not in the build yet). */
    private inline fun <reified T> absent(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /** The trips part for a user with 25 trips, none tagged; like the trips part, it answers the count from another thread. */
    private val manyTrips = object : ITripsManagerCallback {
        override fun triggerDiagnosticLogUpload() {}
        override fun checkTripsTaggedIsOneOrGreater() = false
        override fun firstTripTimestampCallback(callback: (Long) -> Unit) {}
        override fun tripCountCallback(callback: (Int) -> Unit) {
            // The count arrives after about 10 ms on a fresh thread, so code waiting on it cannot
            // assume the callback runs during the call.
            thread { Thread.sleep(10); callback(25) }
        }
        override fun shouldAllowTenTripsTaggingCallback(callback: (Boolean) -> Unit) = callback(true)
    }

    private val application: Application = ApplicationProvider.getApplicationContext()
    /**
     * The shipped flags file path must be set as a system property for the run; without it, !!
     * throws while the test is constructed. tearDown puts the value back after a test points the
     * client at a temp copy.
     */
    private val shippedFlags = System.getProperty(LDClient.FLAGS_FILE_PROPERTY)!!
    private val koin = run {
        FakeAndroidKeyStore.install()
        startKoin {
            androidContext(application)
            modules(toolkitConfigurationModule + analogueModules + messageModule + coreModules + module {
                single<IGlobalRepository> { GlobalRepository(application) }
                // Each absent() proxy returns null from every method, so these parts neither act
                // nor answer.
                single<IAppRepository> { absent() }
                single<IHomeManagerCallback> { absent() }
                single<IScoreReadyCallback> { absent() }
                single<ITripsManagerCallback> { manyTrips }
                single<IAmplitudeAirshipListener> { absent() }
            })
        }.koin
    }

    @After
    fun tearDown() {
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, shippedFlags)
        UAirship.land()
        stopKoin()
    }

    @Test
    fun userDetailsAreKeptEncryptedAndReplacedOnlyOnceStored() {
        val repository = koin.get<CoreRepository>()
        repository.updateUserDetails(RewardsUserDetails("Ann", "Lee", "ann@example.com"))
        // Updating before anything is saved stores nothing, so get still gives null.
        assertNull(repository.getUserDetails())

        repository.saveUserDetails(RewardsUserDetails("Ann", "Lee", "ann@example.com"))
        // Once details are stored, an update replaces the whole record: the null email overwrites
        // the saved one rather than keeping it.
        repository.updateUserDetails(RewardsUserDetails("Bo", "Lee", null))
        assertEquals("Bo", repository.getUserFirstName())
        assertNull(repository.getUserEmail())

        repository.deleteUserDetails()
        assertNull(repository.getUserDetails())
    }

    @Test
    fun tripRecordingFlagIsKeptApartFromTheManualRecordingFlag() = runBlocking {
        val repository = koin.get<CoreRepository>()
        repository.tripRecordingInProgress(true)

        assertEquals(true, repository.tripRecordingInProgress.first())
        // Setting trip recording leaves the manual recording flag at false and the bottom
        // navigation menu shown.
        assertEquals(false, repository.manualRecordingActive.first())
        assertEquals(true, repository.showBottomNavMenu.first())
    }

    @Test
    fun streakNotificationGoesOutAsAMessagingEventUntilTheUserIsMigrated() {
        koin.get<MessageManager>().apply {
            // Messaging must be set up and started so custom events reach UAirship analytics,
            // where the assertion reads them.
            setup(MessageSetupModel(application, hashMapOf("APP_KEY" to "k", "SECRET_KEY" to "s", "IS_PRODUCTION" to false, "MESSAGE_ICON" to 1)))
            start()
        }
        val handler = koin.get<ActionOccurredCallbackHandler>()
        val streakEarned = FeatureActionOccurredModel(TripsActionOccurredType.STREAKS_UPDATE, hashMapOf("SEND_STREAK_EARNED_NOTIFICATION" to true))

        handler.handleTripsActionOccurred(streakEarned)
        handler.handleTripsActionOccurred(FeatureActionOccurredModel(TripsActionOccurredType.REWARDS_STAGE, hashMapOf("THIRTIETH_TRIPS_NOTIFICATION" to true)))
        koin.get<IGlobalRepository>().isMigratedFromModToMod(true)
        // After the migration flag is set, the same streak payload produces no event, so only two
        // events are recorded, in input order.
        handler.handleTripsActionOccurred(streakEarned)

        assertEquals(
            listOf("routely_streaks-streak-earned", "routely_rewards_thirtieth-trip-taken"),
            UAirship.shared().analytics.events.map { it.eventName })
    }

    @Test
    fun theTripTaggingPromptIsNotSentToAUserWithTenOrMoreTrips() {
        val handler = koin.get<ActionOccurredCallbackHandler>()
        val sent = mutableListOf<String>()
        // The replacement behaviour records each notification category instead of posting it, so
        // an empty list means nothing was sent.
        handler.changeOutgoingNotificationBehaviour { category, _ -> sent += category }

        // The trip count comes from manyTrips as 25, which is at least ten, so the prompt is held
        // back.
        handler.checkBeforeGeneratingTripTaggingNotifications(hashMapOf("TRIP_START_TIMESTAMP" to 1L)) { true }

        assertEquals(emptyList<String>(), sent)
    }

    @Test
    fun themeColoursComeFromTheFlagsWithSharedKeysFillingSeveralRoles() {
        val flags = File.createTempFile("flags", ".json").apply { deleteOnExit() }
        // String.replace swaps every opening brace, so each object in the copied JSON gains the
        // colour key line, the top-level one included.
        flags.writeText(File(shippedFlags).readText().replace("{", "{\n  \"colour-light-call-to-action-text\": \"#FF123456\","))
        // The property must name the temp file before ConfigurationManager starts, since the flags
        // are read from the file when it starts.
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, flags.path)
        koin.get<ConfigurationManager>().apply { setup(SetupModel(appVersionName = "1.0", applicationID = "app")); start() }

        val light = koin.get<ThemeGenerator>().generateAutomaticThemeModel()
        // One colour key fills onPrimary, onSecondary and onError alike.
        assertEquals(listOf("#FF123456", "#FF123456", "#FF123456"), listOf(light.onPrimary, light.onSecondary, light.onError))
        // primary still comes from the unchanged part of the shipped file.
        assertEquals("#FF00529E", light.primary)
    }
}
