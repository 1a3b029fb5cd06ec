/*
 * Runs the SDK's public calls end to end under Robolectric, against one StubServer kept for the
 * whole class. Every test starts from setUp: the server is reset and given the configuration file,
 * the SDK initializer runs for the test application, and a new TestProvider is made. enrol then
 * switches the backend to a paid client, initializes the provider and blocks until it reports
 * success. Result and Update turn the SDK's listener callbacks into latches that the test thread
 * waits on for at most TIMEOUT seconds. uploadTrip posts trips straight to the server so the fetch
 * calls have data, and tearDown lets the shared logger finish before the instance is removed.
 */
package com.selrator.appex

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.registration.PushNotificationMappingData
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.DriverPassengerMode
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.DayOfWeek
import com.selrator.appex.core.api.user.UserActivityMetricsData
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.initialization.AritySDKInitializer
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.logging.ArityLoggingImpl
import com.selrator.appex.logging.LoggingConfigImpl
import com.selrator.appex.logging.data.DeviceInfo
import com.selrator.appex.logging.data.SdkInfo
import com.selrator.appex.logging.http.LoggingEndpoint
import com.selrator.appex.logging.http.request.LoggingMetaDataSchema
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import com.selrator.appex.logging.http.request.LoggingSchema
import com.selrator.appex.provider.ArityProvider
import com.selrator.sdk.config.AritySDKConfiguration
import com.selrator.testing.paidClient
import com.google.gson.JsonParser
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stub.server.StubServer

/**
 * The SDK layer's jobs through its public calls, against the backend stand-in server: the SDK is
 * incubated by the manifest's startup provider, a provider opts in, and the app calls are made on
 * the ArityApp the SDK hands back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AritySdkTest {

    /** A provider as an app writes one: it records what the SDK tells it. */
    private class TestProvider : ArityProvider(API_KEY) {
        /**
         * Each latch counts from 1, so an await returns after the first matching callback, and
         * later calls change nothing.
         */
        val started = CountDownLatch(1)
        val shutdown = CountDownLatch(1)
        val trialExpired = CountDownLatch(1)
        val keepAlive = CountDownLatch(1)
        /**
         * AtomicReferences carry values from the SDK's callback threads to the test thread. They
         * stay null if the callback never came.
         */
        val failure = AtomicReference<ArityInitializationFailure?>()
        val engineFailure = AtomicReference<String?>()
        val missingPermissions = AtomicReference<List<String>?>()

        /**
         * Only records the message. enrol does not fail on it, so
         * startsTheDrivingEngineWithTheUsersCredentials reads it after enrol.
         */
        override fun onDrivingEngineStartFailed(errorMsg: String) {
            engineFailure.set(errorMsg)
        }

        /**
         * super runs first, then the list is kept for the test to check.
         */
        override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
            super.onDrivingEngineMissingPermissions(missingPermissions)
            this.missingPermissions.set(missingPermissions)
        }

        override fun onKeepAliveBroadcastReceived(intent: Intent?) {
            keepAlive.countDown()
        }

        /**
         * super runs before the latch opens, so enrol returns only after the SDK's own success
         * handling has finished.
         */
        override fun onArityInitializationSuccess(arity: ArityApp, type: ArityApp.InitializationType) {
            super.onArityInitializationSuccess(arity, type)
            started.countDown()
        }

        /**
         * A failure opens no latch. enrol waits out TIMEOUT and then shows this value in its
         * assertion message.
         */
        override fun onArityInitializationFailure(e: ArityInitializationFailure) {
            failure.set(e)
        }

        override fun onTrialExpired() {
            trialExpired.countDown()
        }

        override fun onArityShutdownCompleted() {
            shutdown.countDown()
        }
    }

    /**
     * Adapts ArityApp.QueryListener: success and failure both open the latch, and the test then
     * checks which of data or error was set.
     */
    private class Result<T> : ArityApp.QueryListener<T> {
        val done = CountDownLatch(1)
        val data = AtomicReference<T?>()
        val error = AtomicReference<Exception?>()
        override fun onResult(data: T) {
            this.data.set(data)
            done.countDown()
        }

        override fun onFailure(e: Exception) {
            error.set(e)
            done.countDown()
        }

        /**
         * Fails the test when neither callback came within TIMEOUT, and returns this so it can be
         * chained after also.
         */
        fun await(): Result<T> {
            assertTrue("no answer", done.await(TIMEOUT, TimeUnit.SECONDS))
            return this
        }
    }

    private class Update : ArityApp.UpdateListener {
        val done = CountDownLatch(1)
        val error = AtomicReference<Exception?>()
        override fun onSuccess() {
            done.countDown()
        }

        override fun onFailure(e: Exception) {
            error.set(e)
            done.countDown()
        }

        /**
         * Unlike Result.await, this also fails on a reported error. Tests that must tolerate a
         * refusal wait on done directly, as optsOutOfTheDataSale does.
         */
        fun await(): Update {
            assertTrue("no answer", done.await(TIMEOUT, TimeUnit.SECONDS))
            assertNull(error.get())
            return this
        }
    }

    /**
     * Replaced in setUp for each test, and once more within reconnectsAKnownUserByTheirIds.
     */
    private lateinit var provider: TestProvider

    @Before
    fun setUp() {
        // Started within the first test, once Robolectric has set up the environment.
        val server = Companion.server ?: StubServer.start(443, File(CONFIG_FILE).toPath(), tlsDir())
            .also { Companion.server = it }
        // reset clears whatever the previous test left on the shared server before the
        // configuration is loaded again.
        server.backend().reset()
        // The stand-in's default answer: a client whose trial has ended.
        server.backend().updateConfig(JsonParser.parseString(File(CONFIG_FILE).readText()).asJsonObject)
        // The startup provider the manifest declares runs the SDK's initializer, as on a device.
        // Its AppInitializer keeps what it ran for the whole test JVM, so each test then hands the
        // initializer its own application as the provider would.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        AritySDKInitializer().create(ApplicationProvider.getApplicationContext())
        // A fresh provider per test, so its latches and references start empty.
        provider = TestProvider()
    }

    @After
    fun tearDown() {
        // Each test builds its own provider, but the SDK binds its logger once per process, and
        // with it the first test's provider. An event the logger is still writing asks that
        // provider for its state, and while the store all providers share says opted in and enabled
        // with no SDK instance, that provider starts the SDK for itself: the next test's provider
        // then finds an instance it is told nothing of, or loses the start to it. So the logging
        // still running is awaited before the instance is removed.
        (AritySDK.global.instance?.logger as? ArityLoggingImpl)?.let { logger = it }
        // The logger is taken from the live instance when there is one; otherwise the one kept in
        // the companion from an earlier test is used. This way the wait still happens after a test
        // whose shutdown already removed the instance. Children are joined in a loop because a
        // running job can start new ones, and withTimeout fails the teardown after TIMEOUT
        // seconds.
        logger?.coroutineScope?.coroutineContext?.get(Job)?.let { logging ->
            runBlocking { withTimeout(TimeUnit.SECONDS.toMillis(TIMEOUT)) { while (logging.children.any()) logging.children.toList().joinAll() } }
        }
        // Removed only after the logging jobs are done.
        AritySDK.removeInstance()
        // Clears the same configuration store that anEngagedKillswitchRefusesTheSdkCalls writes
        // its killswitch flag into, so the next test does not start with that flag.
        AritySDKConfiguration.getInstance(ApplicationProvider.getApplicationContext()).clear()
    }

    private fun enrol(): ArityApp {
        // Must come before initialize. Without it, as in
        // anExpiredTrialStopsTheEngineAndIsReported, the server answers with the expired trial
        // that setUp configured.
        paidClient()
        provider.initialize()
        val started = provider.started.await(TIMEOUT, TimeUnit.SECONDS)
        // The message carries the failure the provider recorded, if any, to tell a reported
        // failure from a timeout.
        assertTrue("initialization reported no success: ${provider.failure.get()}", started)
        // The instance the SDK now holds; the tests make all their calls on it.
        return AritySDK.arity()
    }

    /** Sends a trip summary the way the driving engine uploads one, with the user's mobile token. */
    private fun uploadTrip(app: ArityApp, tripId: String, start: Long, minutes: Int, miles: Double) {
        // The user's mobile token authorizes the upload.
        val user = app.fetchArityUser()
        // trimMargin drops everything up to and including each "|", leaving one JSON object. The
        // end epoch is start plus minutes × 60,000 ms, so 30 minutes puts it 1,800,000 ms later.
        // The single event of type 1 runs from 60 s to 63 s after start, and
        // showsAndEditsATripTheServerHolds reads it back as BRAKING.
        val body = """{"tripSummaryUpload":{"tripId":"$tripId","tripStart_epoch":$start,
            |"tripEnd_epoch":${start + minutes * 60_000L},"distance":$miles,
            |"tripStartLocation":"41.88,-87.63","tripEndLocation":"41.95,-87.65",
            |"geoPoint":[{"gpsPosition":"41.88,-87.63","gpsEpoch":$start},{"gpsPosition":"41.95,-87.65","gpsEpoch":${start + minutes * 60_000L}}],
            |"eventDetails":[{"eventType":1,"eventStart_epoch":${start + 60_000L},"eventEnd_epoch":${start + 63_000L}}]}}""".trimMargin()
        // Goes straight to the server over HttpURLConnection, outside the SDK, so only the fetch
        // calls under test pass through the SDK.
        val connection = URL("https://api.vendor.example/drivingbehavior/v3/data").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Authorization", "Bearer ${user.mobileToken}")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Reading responseCode sends the request, so a refused upload fails here rather than
        // showing up later as a missing trip.
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun enrolsAnonymouslyThroughTheStartupProvider() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The startup provider set up in setUp ran the SDK initializer eagerly.
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(AritySDKInitializer::class.java))
        // The SDK is incubated before any provider has opted in.
        assertTrue(AritySDK.global.isIncubated)
        val arity = enrol()

        val user = arity.fetchArityUser()
        assertEquals(ORG_ID, user.orgId)
        assertTrue(user.userId.isNotEmpty())
        assertTrue(provider.isOptedIn())
        // The server's state must list the user id that the SDK holds.
        val users = server!!.backend().state().getAsJsonArray("users")
        assertTrue(users.toString().contains(user.userId))
    }

    @Test
    fun theUserKeepsItsTokensThroughAParcel() {
        val user = enrol().fetchArityUser() as CoreArityUser
        val parcel = android.os.Parcel.obtain()
        try {
            parcel.writeParcelable(user, 0)
            // Rewinds to the start; otherwise the read would begin after the written data.
            parcel.setDataPosition(0)
            val restored = parcel.readParcelable<CoreArityUser>(CoreArityUser::class.java.classLoader)!!

            assertEquals(listOf(user.mobileToken, user.refreshToken), listOf(restored.mobileToken, restored.refreshToken))
        } finally {
            // Recycled even when an assertion fails.
            parcel.recycle()
        }
    }

    @Test
    fun fetchesTheTripsAndTheScoreTheServerHolds() {
        val app = enrol()
        val now = System.currentTimeMillis()
        // Three hours ago, inside the window used below, which runs from two days back to one day
        // ahead.
        uploadTrip(app, "trip-1", now - TimeUnit.HOURS.toMillis(3), 30, 12.5)

        val trips = Result<TripIntelInfo>().also {
            app.fetchTrips(now - TimeUnit.DAYS.toMillis(2), now + TimeUnit.DAYS.toMillis(1), it)
        }.await()
        assertNull(trips.error.get())
        val info = trips.data.get()!!
        assertEquals(listOf("trip-1"), info.trips.map { it.id })
        // 12.5 miles were uploaded; the 0.01 tolerance absorbs conversion error.
        assertEquals(12.5, info.trips[0].totalDistance.toMiles(), 0.01)

        val score = Result<Score?>().also { app.fetchScore(it) }.await()
        assertNull(score.error.get())
        assertNotNull(score.data.get())
    }

    @Test
    fun fetchesTheTripsOnADeviceWithArabicDigits() {
        val app = enrol()
        val now = System.currentTimeMillis()
        uploadTrip(app, "trip-ar", now - TimeUnit.HOURS.toMillis(3), 30, 12.5)
        val locale = java.util.Locale.getDefault()
        // With Arabic as the default locale, numbers the SDK formats with the default locale may
        // come out in Arabic-Indic digits. The fetch must still return the trip.
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("ar"))
        try {
            val trips = Result<TripIntelInfo>().also {
                app.fetchTrips(now - TimeUnit.DAYS.toMillis(2), now + TimeUnit.DAYS.toMillis(1), it)
            }.await()

            assertEquals(listOf("trip-ar"), trips.data.get()?.trips?.map { it.id })
        } finally {
            // Restored in finally, so a failure does not leave later tests running on the Arabic
            // locale.
            java.util.Locale.setDefault(locale)
        }
    }

    @Test
    fun countsAPartPageAmongTheTripPages() {
        val app = enrol()
        val now = System.currentTimeMillis()
        // One trip more than a page of 25.
        for (i in 1..26) uploadTrip(app, "page-trip-$i", now - TimeUnit.MINUTES.toMillis(30L * i), 10, 2.0)

        // Page 0 reports the total page count. Page numbers are 0-based, so the last page is pages
        // - 1.
        val first = Result<TripIntelInfo>().also {
            app.fetchTrips(now - TimeUnit.DAYS.toMillis(2), now, 0, it)
        }.await().data.get()!!
        val pages = first.paging!!.totalPageCount
        val last = Result<TripIntelInfo>().also {
            app.fetchTrips(now - TimeUnit.DAYS.toMillis(2), now, pages - 1, it)
        }.await().data.get()!!

        assertEquals(2, pages)
        // Each trip is i × 30 minutes old, so page-trip-26, at 13 hours, is the oldest. Finding it
        // alone on the last page means the pages run from newest to oldest. 26 trips at 25 per
        // page give 2 pages.
        assertEquals(listOf("page-trip-26"), last.trips.map { it.id })
    }

    @Test
    fun refreshesTheTokensAfterA401AndRetries() {
        val app = enrol()
        val before = app.fetchArityUser().mobileToken
        // The stored mobile token now gets a 401, and the SDK must answer that by refreshing the
        // tokens and retrying the fetch.
        server!!.backend().expireTokens()

        val now = System.currentTimeMillis()
        val trips = Result<TripIntelInfo>().also {
            app.fetchTrips(now - TimeUnit.DAYS.toMillis(1), now, it)
        }.await()

        assertNull(trips.error.get())
        assertNotNull(trips.data.get())
        // A different token proves the refresh happened.
        assertNotEquals(before, app.fetchArityUser().mobileToken)
    }

    @Test
    fun optOutClearsTheSession() {
        val app = enrol()
        assertTrue(app.fetchArityUser().userId.isNotEmpty())

        // optOut ends in onArityShutdownCompleted, which opens the shutdown latch.
        provider.optOut()

        assertTrue(provider.shutdown.await(TIMEOUT, TimeUnit.SECONDS))
        assertFalse(provider.isOptedIn())
        // An empty id shows that the stored session was cleared.
        assertEquals("", app.fetchArityUser().userId)
        // The SDK instance is removed right after the shutdown callback.
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(TIMEOUT)
        // Polls every 50 ms for at most TIMEOUT seconds; the assertion after it fails if the
        // instance is still there.
        while (AritySDK.isInitialized() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertFalse(AritySDK.isInitialized())
    }

    @Test
    fun showsAndEditsATripTheServerHolds() {
        val app = enrol()
        val now = System.currentTimeMillis()
        uploadTrip(app, "trip-2", now - TimeUnit.HOURS.toMillis(2), 20, 8.0)

        // The trip's one uploaded event must come back as BRAKING.
        val detail = Result<TripDetail>().also { app.fetchTripDetails("trip-2", true, it) }.await()
        assertNull(detail.error.get())
        assertEquals(listOf(DrivingEventType.BRAKING), detail.data.get()!!.events.map { it.type })
        val trail = Result<TripGeopointDetail>().also { app.fetchTripGeopointTrails("trip-2", it) }.await()
        // uploadTrip sends two geopoints, the start and the end.
        assertEquals(2, trail.data.get()!!.geopoints.size)

        // Update.await fails on a reported error, so each edit must succeed before the next one
        // runs.
        Update().also { app.updateTripVehicleMode("trip-2", VehiclePassengerMode.AUTOMOBILE_PASSENGER, it) }.await()
        Update().also { app.removeTripFromScoring("trip-2", TripRejectionReason.TRAIN, it) }.await()
        // single also checks that the edits neither added nor dropped a trip.
        val edited = Result<TripIntelInfo>().also { app.fetchAllTrips(it) }.await().data.get()!!.trips.single()
        // A trip marked as automobile passenger comes back labelled PASSENGER.
        assertEquals(DriverPassengerMode.PASSENGER, edited.userLabeledDriverPassenger)
        assertEquals(TripRejectionReason.TRAIN.reasonCode, edited.rejectCode)

        Update().also { app.restoreTripToScoring("trip-2", it) }.await()
        val restored = Result<TripIntelInfo>().also { app.fetchAllTrips(it) }.await().data.get()!!.trips.single()
        // Restoring sets the reject code to DRIVING's code rather than clearing it.
        assertEquals(TripRejectionReason.DRIVING.reasonCode, restored.rejectCode)
    }

    @Test
    fun fetchesFuelEfficiencyAndTheMobilityScoreOfTheTrips() {
        val app = enrol()
        val now = System.currentTimeMillis()
        val start = now - TimeUnit.HOURS.toMillis(5)
        uploadTrip(app, "trip-3", start, 40, 20.0)

        // Starts two days back, which covers the trip uploaded five hours ago.
        val fuel = Result<FuelEfficiencyScoreInfo?>().also {
            app.fetchFuelEfficiencyInfo(now - TimeUnit.DAYS.toMillis(2), it)
        }.await()
        assertNull(fuel.error.get())
        assertEquals(listOf("trip-3"), fuel.data.get()!!.trips.map { it.tripId })

        val pulse = Result<DailyDriverPulse?>().also {
            app.fetchDailyDriverPulse(now - TimeUnit.DAYS.toMillis(2), now, it)
        }.await()
        assertNull(pulse.error.get())
        assertEquals(listOf("trip-3"), pulse.data.get()!!.scores.map { it.tripId })
    }

    @Test
    fun fetchesTheUserActivityMetrics() {
        val app = enrol()
        val now = System.currentTimeMillis()
        uploadTrip(app, "trip-4", now - TimeUnit.HOURS.toMillis(1), 15, 5.0)
        // Formats the trip's start day with Locale.US and the JVM's default time zone. It is
        // passed as both ends of the range, so exactly one day of metrics is expected.
        val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date(now - TimeUnit.HOURS.toMillis(1)))

        val metrics = Result<UserActivityMetricsData>().also { app.fetchDailyMetrics(day, day, it) }.await()
        assertNull(metrics.error.get())
        assertEquals(app.fetchArityUser().userId, metrics.data.get()!!.userId)
        assertEquals(1, metrics.data.get()!!.metrics!!.size)
    }

    @Test
    fun savesAndFetchesThePushNotificationMapping() {
        val app = enrol()

        val saved = Result<PushNotificationMappingData>().also {
            // The channel and publisher ids sent here must come back from the fetch as
            // thirdPartyPlatformId and publisherUserId.
            app.savePushNotificationsMapping("airship", "channel-1", "publisher-1", it)
        }.await()
        assertNull(saved.error.get())
        val fetched = Result<PushNotificationMappingData>().also { app.fetchPushNotificationsMappingDetails(it) }.await()
        assertEquals("channel-1", fetched.data.get()!!.thirdPartyPlatformId)
        assertEquals("publisher-1", fetched.data.get()!!.publisherUserId)
    }

    @Test
    fun optsOutOfTheDataSale() {
        val app = enrol()
        // The opt-out names the advertising id; the engine may refuse it, the SDK keeps it.
        Update().also { app.updateAdId("ad-id-1", it) }.done.await(TIMEOUT, TimeUnit.SECONDS)

        // Update.await fails here too if the SDK reports an error.
        Update().also { app.dataSaleOptOut(it) }.await()

        // The server records the opt-out with the advertising id set above.
        val optOuts = server!!.backend().state().get("dataSaleOptOuts").toString()
        assertTrue(optOuts, optOuts.contains("ad-id-1"))
    }

    @Test
    fun logOutShutsDownAndClearsTheSession() {
        val app = enrol()

        // Like optOut, logOut ends with the shutdown callback and an empty user id. This test does
        // not wait for the instance to go; tearDown removes it.
        provider.logOut()

        assertTrue(provider.shutdown.await(TIMEOUT, TimeUnit.SECONDS))
        assertFalse(provider.isOptedIn())
        assertEquals("", app.fetchArityUser().userId)
    }

    @Test
    fun aRestartKeepsItsInstance() {
        val app = enrol()
        val restarted = CountDownLatch(1)

        // Only success opens the latch. onArityNotInitialized is ignored, so a failed restart
        // shows up as a timeout.
        app.restart(object : ArityApp.InitializationCallback {
            override fun onArityInitializationSuccess(arity: ArityApp, type: ArityApp.InitializationType) = restarted.countDown()
            override fun onArityNotInitialized(e: ArityNotInitializedException) = Unit
        })

        assertTrue(restarted.await(TIMEOUT, TimeUnit.SECONDS))
        assertTrue(AritySDK.isInitialized())
        // assertSame checks that the restart kept the same object rather than making a new
        // instance.
        assertSame(app, AritySDK.arity())
    }

    @Test
    fun theEventLogGoesToTheSegmentsOfItsEndpointPath() {
        // The request the log endpoint sends, answered here before it leaves.
        val sent = AtomicReference<String>()
        // The interceptor never calls proceed. It builds a 200 response with an empty JSON body
        // itself, so no request leaves the JVM, and it records the encoded path.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            sent.set(chain.request().url.encodedPath)
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        }.build()
        // Moshi with the Kotlin reflection adapter serializes the request. The base URL is the
        // production one, and only the path is checked.
        val endpoint = Retrofit.Builder().baseUrl(RuntimeEnvironment.PRODUCTION.baseUrl).client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(LoggingEndpoint::class.java)
        val request = LoggingMetaInfoRequest(
            LoggingMetaDataSchema(ORG_ID, "user-1", "device-1"),
            LoggingSchema(
                DeviceInfo("device-1", "make", "model", "carrier", "15", "35", "en_US"),
                SdkInfo(ORG_ID, "device-1", "user-1", "app", "1.0", "1", "2.8.1", "4.8.1"),
                emptyList()
            )
        )

        // The path argument comes from the default logging configuration.
        runBlocking { endpoint.uploadLogs(LoggingConfigImpl(null).endpoint, request) }

        // encodedPath would show an escaped slash as %2F, so this equality also checks that the
        // endpoint's slashes were sent as path separators.
        assertEquals("/drivingbehavior/v3/mobileAnalyticsDataUpload", sent.get())
    }

    @Test
    fun theKeepAliveAlarmReachesTheProvider() {
        enrol()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric's shadow lists the alarms the SDK set during enrol.
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // single fails if the SDK scheduled no keep-alive alarm, or more than one.
        val keepAlive = alarms.single { shadowOf(it.operation).savedIntent.action == "com.selrator.KEEP_ALIVE" }

        // Fires the alarm's PendingIntent as the system would.
        keepAlive.operation!!.send()
        // The broadcast is delivered on the main looper, so the looper is idled before waiting on
        // the latch.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(provider.keepAlive.await(TIMEOUT, TimeUnit.SECONDS))
    }

    @Test
    fun findsAndSavesACommuteOfRepeatedTrips() {
        val app = enrol()
        val now = System.currentTimeMillis()
        // Two trips of the same distance and duration, a day apart, make one commute.
        uploadTrip(app, "trip-5", now - TimeUnit.DAYS.toMillis(2), 25, 9.0)
        uploadTrip(app, "trip-6", now - TimeUnit.DAYS.toMillis(1), 25, 9.0)

        val commutes = Result<UserCommutes>().also {
            app.fetchUserCommutes(CommuteRequest.Builder().build(), it)
        }.await()
        assertNull(commutes.error.get())
        val commute = commutes.data.get()!!.commutes.single()
        // The commute names its latest trip, the one from one day ago.
        assertEquals("trip-6", commute.latestTripId)

        val saved = Result<String>().also { app.saveUserCommute(commute.commuteId, it) }.await()
        assertNull(saved.error.get())
        // The server's state must list the saved commute id.
        assertTrue(server!!.backend().state().get("savedCommutes").toString().contains(commute.commuteId))
    }

    @Test
    fun predictsTheCommuteUsualForTodaysWeekday() {
        val app = enrol()
        // The same drive at this time of day one and two weeks ago.
        val now = java.time.ZonedDateTime.now()
        // Exactly one and two weeks back, so both trips fall on today's weekday at this time of
        // day.
        uploadTrip(app, "trip-7", now.minusWeeks(2).toInstant().toEpochMilli(), 25, 9.0)
        uploadTrip(app, "trip-8", now.minusWeeks(1).toInstant().toEpochMilli(), 25, 9.0)

        val predicted = Result<UserCommutes>().also {
            app.fetchUserPredictiveMobility(CommuteRequest.Builder().build(), it)
        }.await()

        assertNull(predicted.error.get())
        val commute = predicted.data.get()!!.commutes.single()
        assertEquals("trip-8", commute.latestTripId)
        // java.time numbers the days from Monday 1 to Sunday 7. The % 7 turns Sunday into 0 and
        // leaves the others as they are, so Sunday is expected as the first DayOfWeek value and
        // Monday as the second.
        assertEquals(DayOfWeek.values()[now.dayOfWeek.value % 7], commute.departureDay)
    }

    @Test
    fun fetchesTheSimpleScoreOfTheUploadedTrips() {
        val app = enrol()
        // A 10-mile trip at noon two days ago with one hard braking.
        uploadTrip(app, "trip-9", java.time.ZonedDateTime.now().minusDays(2).withHour(12).toInstant().toEpochMilli(), 20, 10.0)

        val score = Result<Score?>().also { app.fetchSimpleScore(it) }.await()

        assertNull(score.error.get())
        // One trip is counted, with the braking and overall scores the server gives for this
        // single trip and its one braking event.
        assertEquals(listOf(1, 80, 93), score.data.get()!!.let { listOf(it.tripCount, it.brakingScore, it.overallScore) })
    }

    @Test
    fun aUserWithoutScoredTripsGetsNoScoreRatherThanAFailure() {
        val app = enrol()

        val score = Result<Score?>().also { app.fetchScore(it) }.await()

        assertNull(score.error.get())
        // A user with no trips gets null data and no error.
        assertNull(score.data.get())
    }

    @Test
    fun anEngagedKillswitchRefusesTheSdkCalls() {
        val app = enrol()
        // Set after enrol, so the SDK started normally and the flag affects only the calls that
        // follow.
        AritySDKConfiguration.getInstance(ApplicationProvider.getApplicationContext())
            .putBoolean("killswitch-enabled", true)

        val trips = Result<TripIntelInfo>().also { app.fetchAllTrips(it) }.await()

        // The fetch reports an error, and the app reports the trial as expired.
        assertNotNull(trips.error.get())
        assertTrue(app.isTrialExpired)
    }

    @Test
    fun startsTheDrivingEngineWithTheUsersCredentials() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The device reports a GPS feature for the engine start.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)

        enrol()

        // The engine was handed the session and asked to start; without Play services here it
        // refuses, which the SDK reports to the provider while staying initialized, along with
        // the permissions the engine still needs.
        val failure = provider.engineFailure.get()!!
        // The SDK forwards the engine's refusal to onDrivingEngineStartFailed.
        assertTrue(failure, failure.contains("startup failed with a false response"))
        assertTrue(provider.missingPermissions.get()!!.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // The engine's failure leaves the SDK initialized.
        assertTrue(AritySDK.isInitialized())

        // Shuts down within the test and waits for the callback, before tearDown removes the
        // instance.
        provider.shutdown()
        assertTrue(provider.shutdown.await(TIMEOUT, TimeUnit.SECONDS))
    }

    @Test
    fun preparesSilentForegroundNotificationsForTheEngine() {
        enrol()

        val manager = ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java)!!
        // getValue throws when a channel is missing, so each id must exist. Each channel must be
        // in the trip_services group and have no sound.
        val channels = manager.notificationChannels.associateBy { it.id }
        for (id in listOf("trip_detection", "trip_recording", "current_location")) {
            val channel = channels.getValue(id)
            assertEquals("trip_services", channel.group)
            assertNull(channel.sound)
        }
    }

    @Test
    fun reconnectsAKnownUserByTheirIds() {
        val first = enrol().fetchArityUser()
        // Logs out and waits for the instance to go, so the initialize below starts a new one.
        provider.logOut()
        assertTrue(provider.shutdown.await(TIMEOUT, TimeUnit.SECONDS))
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(TIMEOUT)
        while (AritySDK.isInitialized() && System.currentTimeMillis() < deadline) Thread.sleep(50)

        provider = TestProvider()
        // Initializes again with the earlier user's ids instead of enrolling anonymously.
        provider.initialize(CoreArityProvider.ArityUser(first.userId, first.deviceId, first.orgId))

        val started = provider.started.await(TIMEOUT, TimeUnit.SECONDS)
        assertTrue("no success: ${provider.failure.get()}", started)
        val again = AritySDK.arity().fetchArityUser()
        assertEquals(first.userId, again.userId)
        // Same user id, but new tokens.
        assertNotEquals(first.mobileToken, again.mobileToken)
    }

    @Test
    fun anExpiredTrialStopsTheEngineAndIsReported() {
        // There is no paidClient call here, so the server answers with the configuration setUp
        // loaded: a client whose trial has ended.
        provider.initialize()

        assertTrue(provider.trialExpired.await(TIMEOUT, TimeUnit.SECONDS))
        val app = AritySDK.arity()
        // The app is in a trial that has expired, and its calls fail.
        assertTrue(app.isInTrial)
        assertTrue(app.isTrialExpired)
        val trips = Result<TripIntelInfo>().also { app.fetchAllTrips(it) }.await()
        assertNotNull(trips.error.get())
    }

    companion object {
        private const val TIMEOUT = 30L
        private const val CONFIG_FILE = "src/test/resources/sdk/stub-config.json"
        private const val API_KEY = "sdkclient-sdksecret"
        private const val ORG_ID = "org-sdk"
        /**
         * Started in the first setUp and shared by every test; stopped once in stopServer.
         */
        private var server: StubServer? = null
        /** The SDK's logger, bound once per process. */
        private var logger: ArityLoggingImpl? = null

        /** The TLS files the build made for the JVM before the tests started (pom.xml, stub.tls). */
        private fun tlsDir() = File(System.getProperty("javax.net.ssl.trustStore")).parentFile.toPath()

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // server is null if setUp never ran.
            server?.stop()
        }
    }
}
