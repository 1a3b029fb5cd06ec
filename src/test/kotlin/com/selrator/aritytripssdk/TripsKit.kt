package com.selrator.aritytripssdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.selrator.arityhomesdk.external.homeModules
import com.selrator.aritymoresdk.external.moreModules
import com.selrator.arityonboardingsdk.external.onboardingModule
import com.selrator.arityscoresdk.external.scoreModule
import com.selrator.aritysafetysdk.external.safetyModules
import com.selrator.aritytripssdk.external.tripsModules
import com.selrator.routely.appModules
import com.selrator.routelytoolkitmessage.external.messageModule
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.workers.fetchLatestTrip.FetchLatestTripWorker
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.KoinRule
import com.selrator.testing.await
import com.selrator.testing.shellDefinitions
import com.selrator.testing.uploadTripSummary
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.module.Module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

/** The modules the app lists (MobileApplication), with the shell's definitions the tests use (test WorkManager). */
internal fun tripsAppModules(app: Application): List<Module> =
    toolkitConfigurationModule + appModules + coreModules + onboardingModule + analogueModules + moreModules +
        messageModule + toolkitSDKModule + homeModules + toolkitUIModules + tripsModules + serviceModules +
        safetyModules + scoreModule + utilsModule + shellDefinitions(app, withSafety = false)

/**
 * The modules the trips part and the parts it uses list, without the other feature modules, with the
 * shell's definitions the tests use (safety's manager a stand-in).
 */
internal fun tripsPartModules(app: Application): List<Module> =
    toolkitConfigurationModule + coreModules + analogueModules + toolkitSDKModule +
        toolkitUIModules + serviceModules + tripsModules + utilsModule + shellDefinitions(app)

/** A trips test without screens: Koin with the trips part's modules (tripsPartModules) and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class TripsPartTest {
    @get:Rule
    val trips = KoinRule(::tripsPartModules, backend = true)
    protected val koin get() = trips.koin
}

/** A trips worker (the latest-trip one unless told) run as WorkManager runs it; returns the ids stored once it has run. */
internal fun fetchTrips(koin: Koin, expectedTrips: Int, worker: Class<out ListenableWorker> = FetchLatestTripWorker::class.java): List<String> {
    var result: ListenableWorker.Result? = null
    thread {
        result = TestListenableWorkerBuilder.from(ApplicationProvider.getApplicationContext(), worker).build().startWork().get()
    }
    assertEquals(ListenableWorker.Result.Success::class, await { result }::class)
    val repository = koin.get<TripsRepository>()
    var ids: List<String>? = null
    return await {
        thread { ids = repository.getTripsWithEvents().map { it.tripEntity.tripId }.sorted() }.join()
        ids?.takeIf { it.size == expectedTrips }
    }
}

/**
 * A trip summary uploaded for the opted-in user as the engine uploads it: [brakings] sudden
 * brakings at 40 mph slowing by 12 mph, a GPS trail of [trailPoints] points northwards, and the
 * engine's termination reason (3: the trip ended by itself).
 */
internal fun uploadDrive(toolkit: AritySDKToolkit, id: String, start: Long, miles: Double, brakings: Int = 0, trailPoints: Int = 0,
                          terminateReason: Int = 3) {
    val events = (1..brakings).joinToString(",") {
        """{"eventType": 1, "eventStart_epoch": ${start + it * 60_000}, "eventEnd_epoch": ${start + it * 60_000 + 3_000},
            "eventSampleSpeed": 40, "eventSpeedChange": -12, "eventStartLocation": "51.5${it},-0.1", "eventEndLocation": "51.5${it},-0.1"}"""
    }
    val trail = (0 until trailPoints).joinToString(",") {
        """{"gpsPosition": "${51.5 + it * 0.01},-0.1", "gpsEpoch": ${start + it * 60_000}, "gpsSpeed": 30, "gpsAccuracy": 5}"""
    }
    uploadTripSummary(toolkit, """{"tripId": "$id", "tripStart_epoch": $start, "tripEnd_epoch": ${start + 1_200_000},
            "distance": $miles, "tripTerminateReason": $terminateReason, "tripStartLocation": "51.5,-0.1", "tripEndLocation": "51.6,-0.1",
            "eventDetails": [$events], "geoPoint": [$trail]}""")
}

/** Each stored trip's vehicle mode and driver/passenger labels, in the order of the trips' ids. */
internal fun storedLabels(koin: Koin): List<String> {
    var labels: List<String>? = null
    thread {
        labels = koin.get<TripsRepository>().getTripsWithEvents().sortedBy { it.tripEntity.tripId }
            .map { it.tripEntity.userLabeledVehicleMode + "/" + it.tripEntity.userLabeledDriverPassenger }
    }.join()
    return labels!!
}
