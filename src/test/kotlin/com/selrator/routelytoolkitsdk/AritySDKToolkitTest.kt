/*
 * Robolectric tests that drive the toolkit through its public methods against a local HTTPS stub
 * server, with Koin assembled from the toolkit's modules plus definitions supplied by the test.
 * Each test instance builds its own server and Koin graph while its fields are initialised, and
 * tearDown removes the SDK, stops the server and stops Koin, so every test begins from nothing.
 * Most tests first call optIn, which starts the configuration manager and waits for the
 * initialisation callback. Many then upload a trip over HTTPS so that later fetches and workers
 * find data on the server. Asynchronous answers land in local vars that await polls while it idles
 * the main looper.
 */
package com.selrator.routelytoolkitsdk

import android.Manifest
import android.app.Activity
import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selrator.appex.AritySDK
import com.selrator.routely.di.AppDataStorePreferencesDefinition
import com.selrator.routely.di.AppRepositoryDefinition
import com.selrator.routely.di.fetchAndroidModule
import androidx.work.testing.WorkManagerTestInitHelper
import com.selrator.routely.di.EncryptedSharedPreferencesImplementationDefinition
import com.selrator.routely.repository.datastore.AppDataStorePreferences
import com.selrator.routely.repository.encryptedsharedpreferences.EncryptedSharedPreferencesImplementation
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.routelytoolkitconfigurationanalogue.Vendor
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueSetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.internal.arity.ArityStatusManager
import com.selrator.routelytoolkitsdk.external.models.AritySDKFetchScoreSetupModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import com.selrator.routelytoolkitsdk.external.models.ArityContextualSpeedGeoPointModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripGeoPointModel
import com.selrator.routelytoolkitsdk.external.models.AritySDKSetupModel
import com.selrator.routelytoolkitsdk.external.models.AritySDKSetupModelForTripRecording
import com.selrator.routelytoolkitsdk.internal.repository.ToolkitSDKRepository
import com.selrator.routelytoolkitsdk.internal.workers.fetchtrips.TripFetchWorker
import com.selrator.routelytoolkitsdk.internal.workers.pushCurrentState.CurrentSDKStateWorker
import kotlinx.coroutines.runBlocking
import com.selrator.routelytoolkitsdk.external.models.ArityTripSummaryModel
import com.selrator.routelytoolkitsdk.external.enums.RoutelyEngineEventsType
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitsdk.internal.arity.ISafetyManager
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.testing.FakeAndroidKeyStore
import com.selrator.testing.paidClient
import com.selrator.testing.removeSdk
import org.junit.After
import org.junit.Assert.assertEquals
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.coreengine.EngineHarness
import com.selrator.coreengine.obfuscated.MockTripManager
import com.selrator.coreengine.obfuscated.SensorProviderImpl
import com.selrator.routelytoolkitsdk.internal.workers.fetchscore.ScoreFetchWorker
import java.net.URL
import java.time.ZonedDateTime
import javax.net.ssl.HttpsURLConnection
import kotlin.concurrent.thread
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import android.os.Build
import stub.server.StubServer
import java.nio.file.Path

/**
 * The tests share no state with each other: JUnit 4 creates a new instance per test method, so
 * each field initialiser below runs again for every test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AritySDKToolkitTest {

    /**
     * The single context used for Koin, WorkManager, the worker builders, the repository and the
     * permission shadows.
     */
    private val application: Application = ApplicationProvider.getApplicationContext()

    /**
     * The server binds port 443 from a config file, and the third argument is the directory that
     * holds the trust store named by the javax.net.ssl.trustStore system property; because
     * tearDown stops it, the next instance can bind the same port again.
     */
    private val server = StubServer.start(443, Path.of("stubs/server/config.example.json"), Path.of(System.getProperty("javax.net.ssl.trustStore")).parent)

    /**
     * The steps run in this order while the instance is built: the fake key store, the SDK
     * incubation and the test WorkManager are all in place before Koin starts, so nothing resolved
     * from Koin runs ahead of them.
     */
    private val koin = run {
        FakeAndroidKeyStore.install()
        // What the SDK's start-up initializer does when the app starts.
        AritySDK.incubate(application)
        // Replaces WorkManager with its test implementation so that code enqueuing work does not
        // fail under Robolectric.
        WorkManagerTestInitHelper.initializeTestWorkManager(application)
        startKoin {
            androidContext(application)
            // Concatenating the module lists with + yields one list; the anonymous module at the
            // end supplies the bindings that the listed modules leave to the app.
            modules(toolkitConfigurationModule + analogueModules + serviceModules + toolkitSDKModule + fetchAndroidModule() + module {
                // The app shell's repository definitions (its module is not in the build yet).
                single<AppDataStorePreferences> { AppDataStorePreferencesDefinition(this, it) }
                single<EncryptedSharedPreferencesImplementation> { EncryptedSharedPreferencesImplementationDefinition(this, it) }
                single<IAppRepository> { AppRepositoryDefinition(this, it) }
                // The safety module's manager (not needed here).
                single<ISafetyManager> {
                    // Discards every crash notification, so no test here can observe a crash
                    // callback.
                    object : ISafetyManager {
                        override fun crashNotificationCallback(tripId: String, latitude: Double?, longitude: Double?,
                                                               crashEventStartTime: Long?, notificationStartTime: Long?) = Unit
                    }
                }
            })
        }.koin
    }

    /**
     * Runs after every test, failed ones included.
     */
    @After
    fun tearDown() {
        // The SDK keeps its instance in a process-wide object; a new test starts like a new process.
        removeSdk(application)
        server.stop()
        stopKoin()
    }

    /**
     * Polls result every 20 ms and idles the main looper between polls, so callbacks posted there
     * can run; it returns the first non-null value and throws after 60 s. Example: with no answer
     * there are at most about 3000 polls before the final call to result() throws.
     */
    private fun <T> await(result: () -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (result() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result() ?: throw AssertionError("no answer within 60 s")
    }

    /**
     * Calls paidClient, sets up and starts the ConfigurationManager, then opts the toolkit in.
     * Both callbacks are set before optInWith so neither outcome is missed. Because both write to
     * the same var, a failed opt-in makes the assertion show "failed: …" with the reason instead
     * of ending in a timeout.
     */
    private fun optIn(): AritySDKToolkit {
        paidClient()
        koin.get<ConfigurationManager>().apply { setup(SetupModel(appVersionName = "1.0", applicationID = "app")); start() }
        val toolkit = koin.get<AritySDKToolkit>()
        var started: String? = null
        toolkit.initialisationSuccessCallback = { started = "started" }
        toolkit.initialisationFailureCallback = { started = "failed: $it" }

        toolkit.optInWith("org-1", "user-1", "device-1")

        // Blocks until either callback has fired; every caller relies on opt-in having finished
        // when this returns.
        assertEquals("started", await { started })
        return toolkit
    }

    @Test
    fun optInStartsTheSdkLayer() {
        val toolkit = optIn()

        assertEquals(true, toolkit.isOptedIn())
        // The server's recorded users, reduced to their ids: exactly one, and it is the user
        // passed to optInWith.
        assertEquals(listOf("user-1"), server.backend().state().getAsJsonArray("users").map { it.asJsonObject.get("userId").asString })
    }

    /** A 10-mile trip at noon two days ago with one hard braking, uploaded as the engine does; the device is online. */
    private fun uploadTrip(toolkit: AritySDKToolkit) {
        // Epoch milliseconds for hour 12 two days back in the default zone; withHour changes only
        // the hour, so the minutes and seconds of now remain.
        val start = ZonedDateTime.now().minusDays(2).withHour(12).toInstant().toEpochMilli()
        val upload = URL("https://tracking.platform.example/drivingbehavior/v3/data").openConnection() as HttpsURLConnection
        upload.requestMethod = "POST"
        upload.doOutput = true
        upload.setRequestProperty("Content-Type", "application/json")
        // The bearer token is the mobile token of the opted-in user, so optIn must run before
        // this.
        upload.setRequestProperty("Authorization", "Bearer " + toolkit.provider.value.arity().fetchArityUser().mobileToken)
        upload.outputStream.use {
            // The trip ends 1_200_000 ms (20 min) after it starts, and its one event begins 60_000
            // ms (1 min) in.
            it.write("""{"tripSummaryUpload": {"tripId": "trip-1", "tripStart_epoch": $start, "tripEnd_epoch": ${start + 1_200_000},
                "distance": 10.0, "eventDetails": [{"eventType": 1, "eventStart_epoch": ${start + 60_000}}]}}""".toByteArray())
        }
        // Reading responseCode sends the request; anything other than 200 stops the test before
        // online() is reached.
        assertEquals(200, upload.responseCode)
        // The network is marked online only after the upload, ready for the fetches and workers
        // that follow.
        online()
    }

    /**
     * Gives the active network a capability set holding only NET_CAPABILITY_INTERNET.
     */
    private fun online() {
        val connectivity = application.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    /**
     * The worker reads the score thresholds from the model set just before it runs and hands the
     * fetched score to the callback.
     */
    @Test
    fun scoreFetchWorkerFetchesTheScoreOfTheUploadedTrips() {
        val toolkit = optIn()
        uploadTrip(toolkit)
        var score: Score? = null
        toolkit.setScoreCompleteCallback { score = it }
        // The score module's thresholds: from the first day, after one trip.
        toolkit.setFetchScoreModel(AritySDKFetchScoreSetupModel(application))

        var result: ListenableWorker.Result? = null
        // doWork blocks, so it runs on its own thread while await keeps idling the main looper for
        // any callbacks the worker waits on.
        thread { result = TestListenableWorkerBuilder<ScoreFetchWorker>(application).build().doWork() }

        assertEquals(ListenableWorker.Result.success(), await { result })
        // score is read only after doWork has returned, so the callback must have fired within
        // doWork.
        assertEquals(listOf(1, 80, 93), listOf(score!!.tripCount, score!!.brakingScore, score!!.overallScore))
    }

    @Test
    fun scoreFetchWorkerPassesTheScoreOnWhenBothThresholdsAreOff() {
        val toolkit = optIn()
        uploadTrip(toolkit)
        var score: Score? = null
        toolkit.setScoreCompleteCallback { score = it }
        // A negative threshold always passes.
        toolkit.setFetchScoreModel(AritySDKFetchScoreSetupModel(application, delayFetchByDays = -1, delayFetchByTripTotal = -1))

        var result: ListenableWorker.Result? = null
        // Same pattern as the first score test: a worker thread plus await on the main looper.
        thread { result = TestListenableWorkerBuilder<ScoreFetchWorker>(application).build().doWork() }

        assertEquals(ListenableWorker.Result.success(), await { result })
        assertEquals(1, score?.tripCount)
    }

    @Test
    fun contextualSpeedLimitsComeFromTheServerForEachPointOfTheTrail() {
        val toolkit = optIn()
        online()
        // One point in the stand-in's 30 mph zone (Chicago), one outside it (its default, 55 mph).
        val trail = listOf(ArityTripGeoPointModel(1L, "2024-05-01T12:00:00-0500", 41.88, -87.63, 40.0),
            ArityTripGeoPointModel(2L, "2024-05-01T12:00:01-0500", 40.0, -80.0, 60.0))
        var limits: List<ArityContextualSpeedGeoPointModel>? = null
        var completed: Boolean? = null

        // The chunk callback keeps the last chunk delivered, the failure callback rethrows, and
        // completed is set once the whole trail is done.
        toolkit.fetchContextualSpeedLimitsForGpsTrail("trip-1", trail, { _, _, chunk -> limits = chunk }, { throw it }, { completed = true })

        assertEquals(true, await { completed })
        // Each point's coordinates are paired with its limit, so the check covers both the order
        // and the values.
        assertEquals(listOf(Triple(41.88, -87.63, 30), Triple(40.0, -80.0, 55)), limits!!.map { Triple(it.latitude, it.longitude, it.speedLimit) })
    }

    @Test
    fun permissionsAreAskedForUntilGranted() {
        // No opt-in here: checking and requesting permissions need only the toolkit from Koin and
        // an activity.
        val toolkit = koin.get<AritySDKToolkit>()
        // setup() runs the activity through create, start and resume, so it can request
        // permissions.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(toolkit.hasPermissions(activity))

        toolkit.requestPermissions(activity)

        // The shadow records the permissions from the last request, in the order they were asked
        // for.
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION), asked.toList())
        // Granting exactly what was asked makes hasPermissions true, so the request covers the
        // whole set that the check needs.
        shadowOf(application).grantPermissions(*asked)
        assertTrue(toolkit.hasPermissions(activity))
    }

    @Test
    fun beforeAndroid10OnlyLocationIsAskedForAndNeeded() {
        // Activity recognition is a runtime permission only from Android 10; before it, it is never granted.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        val toolkit = koin.get<AritySDKToolkit>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only fine location is granted, yet the check passes at this SDK level.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(toolkit.hasPermissions(activity))

        toolkit.requestPermissions(activity)
        // At this SDK level the request holds a single permission.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun tripListAndTripDetailComeFromTheServer() {
        val toolkit = optIn()
        uploadTrip(toolkit)

        var trips: List<ArityTripSummaryModel>? = null
        toolkit.fetchAllTrips({ trips = it }, { throw it })
        // One trip whose id and distance match the upload.
        assertEquals(listOf("trip-1" to 10.0), await { trips }.map { it.id to it.distanceInMiles })
        var detail: ArityTripDetailModel? = null
        toolkit.fetchTripDetail("trip-1", { detail = it }, { throw it })
        // The detail's events are compared by code against the engine event enum.
        assertEquals(listOf(RoutelyEngineEventsType.BRAKING.code), await { detail }.events.map { it.type })
    }

    @Test
    fun onlyTheDriverModeRestoresATripToScoring() {
        val toolkit = optIn()
        uploadTrip(toolkit)
        // Sets the mode, waits for the update to finish, then fetches the list again and returns
        // the reject code of its only trip; waiting first keeps the fetch from racing the update.
        fun rejectCode(mode: VehiclePassengerMode): String {
            var done: Boolean? = null
            toolkit.updateTripScoreEligibility("trip-1", mode, { done = true }, { throw it })
            await { done }
            var trips: List<ArityTripSummaryModel>? = null
            toolkit.fetchAllTrips({ trips = it }, { throw it })
            return await { trips }.single().rejectCode
        }

        // Any mode but the driver's takes the trip out of scoring; the driver's puts it back ("0").
        assertEquals(listOf(false, true), listOf(rejectCode(VehiclePassengerMode.AUTOMOBILE_PASSENGER) == "0",
            rejectCode(VehiclePassengerMode.AUTOMOBILE_DRIVER) == "0"))
        var score: Int? = null
        // The overall score matches the one the score worker test reads after the same upload.
        toolkit.fetchScore({ score = it!!.overallScore }, { throw it })
        assertEquals(93, await { score })
    }

    @Test
    fun tripFetchWorkerReportsAnUnprocessedTripAndForgetsIt() {
        val toolkit = optIn()
        uploadTrip(toolkit)
        // As the app sets the toolkit up for trip recording, and as a finished trip is noted for fetching.
        toolkit.setup(AritySDKSetupModel(application, "routelytoolkit-stubsecret"))
        toolkit.setupTripRecording(AritySDKSetupModelForTripRecording())
        // addUnprocessedTrip is a suspend function, hence runBlocking; the trip is recorded with
        // the current time.
        runBlocking { ToolkitSDKRepository(application).addUnprocessedTrip("trip-1", System.currentTimeMillis()) }
        var completed: ArityTripDetailModel? = null
        toolkit.setTripCompleteCallback { completed = it }

        var result: ListenableWorker.Result? = null
        // As in the score tests, the blocking doWork runs on its own thread.
        thread { result = TestListenableWorkerBuilder<TripFetchWorker>(application).build().doWork() }

        assertEquals(ListenableWorker.Result.success(), await { result })
        assertEquals("trip-1" to "AUTOMOBILE", await { completed }.let { it.id to it.vehicleModePrediction })
        // The trip leaves the list after the callback, whose removal is not awaited: asked until it has.
        await {
            var unprocessed: List<String>? = null
            toolkit.fetchUnprocessedTripIds(application) { unprocessed = it }
            await { unprocessed }.takeIf { it.isEmpty() }
        }
    }

    @Test
    fun currentStateWorkerReportsTheSdkState() {
        val toolkit = optIn()

        // Called on the test thread without await; optIn has already completed.
        val result = TestListenableWorkerBuilder<CurrentSDKStateWorker>(application).build().doWork()

        // Success only while the SDK runs; either way the state goes with the result.
        val expected = if (toolkit.isSdkRunning()) ListenableWorker.Result.Success::class else ListenableWorker.Result.Failure::class
        assertEquals(expected, result::class)
        // Both Success and Failure carry outputData, so the state is read from whichever type came
        // back.
        val data = if (result is ListenableWorker.Result.Success) result.outputData else (result as ListenableWorker.Result.Failure).outputData
        // getBoolean falls back to false, so a missing key fails the first two checks.
        assertEquals(listOf(true, true, toolkit.isSdkRunning()),
            listOf("Arity Sdk Is Initialized", "Arity Sdk Is Opted In", "Arity Sdk Is Running").map { data.getBoolean(it, false) })
    }

    @Test
    fun aCollisionIsRecordedWithItsTripTypeAndConfidence() {
        val toolkit = optIn()
        // The first Vendor is kept so that its recorded calls can be inspected after the event.
        val analytics = Vendor()
        val analogue = Analogue(analytics, Vendor()).apply {
            setup(AnalogueSetupModel(application, hashMapOf("ANALYTICS_KEY" to "a-key", "FEEDBACK_KEY" to "f-key")))
            start("CODE1234")
        }

        // The status manager is built directly with the opted-in toolkit, and the collision goes
        // straight to its driving events listener.
        ArityStatusManager(BaseAnalogueRecorder(analogue, koin.get()), toolkit, koin.get()).fetchDrivingEventsListener()
            .onCollisionDetected(DrivingEvent(tripId = "trip-1", eventType = DrivingEventType.COLLISION, eventConfidence = 0.5f))

        // single makes the test fail unless exactly one recorded call starts with this prefix.
        val recorded = analytics.calls.single { it.startsWith("event DRIVINGENGINE: onCollisionDetected") }
        // Each part is checked separately, so their order in the recorded text does not matter;
        // the text itself is the failure message.
        assertTrue(recorded, listOf("Confidence=0.5", "Trip ID=trip-1", "Type=COLLISION").all { recorded.contains(it) })
    }

    /** A sandbox of its own, so the engine's singletons stay out of the other tests. */
    @Test
    @Config(instrumentedPackages = ["process.mockTrip"])
    fun theMockTripIsRecordedByTheEngine() {
        // The device the engine expects (GPS, permissions, battery, storage, its foreground service); the
        // engine's own sensor provider stands in for Play services, which Robolectric lacks.
        val device = EngineHarness()
        // setSensorProvider reports whether the engine accepted the provider, and the rest of the
        // test depends on it.
        assertTrue(device.engine.setSensorProvider(SensorProviderImpl.getInstance(application)))
        val toolkit = optIn()
        try {
            // The mock starts only after the engine reports IDLE, within the harness bound of 20.
            assertTrue(device.runUntil(20) { toolkit.fetchDrivingEngineStatus() == DrivingEngineStatus.IDLE })

            toolkit.runMockWith(application)

            // The engine replays the bundled sensor files beside the drive, gravity among them.
            assertTrue(MockTripManager.getInstance().gravityFilePath.endsWith("_Gravity.txt"))
            // The bundled drive leaves its stop after 25 s and replays at its own pace.
            assertTrue(device.runUntil(90) { toolkit.fetchDrivingEngineStatus() == DrivingEngineStatus.DRIVING })
        } finally {
            // Shutting down in finally keeps a failed assertion from leaving the engine running.
            device.engine.shutdownEngine()
        }
    }
}
