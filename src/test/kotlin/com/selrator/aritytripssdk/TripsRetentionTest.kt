package com.selrator.aritytripssdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selrator.appex.AritySDK
import com.selrator.aritytripssdk.external.tripsModules
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.shellDefinitions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * Trips' storage as the app wires it: Koin holds the modules the app lists (the app shell's own
 * definitions added as it defines them).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripsRetentionTest {

    private lateinit var koin: Koin

    @Before
    fun startTrips() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        koin = startKoin {
            androidContext(app)
            modules(
                toolkitConfigurationModule + coreModules + analogueModules + toolkitSDKModule +
                    toolkitUIModules + serviceModules + tripsModules + utilsModule + shellDefinitions(app)
            )
        }.koin
    }

    @After
    fun stopTrips() {
        AritySDK.removeInstance()
        stopKoin()
    }

    private fun driverTrip(tripId: String, startTime: Long) = TripModel(
        TripEntity(
            tripId = tripId,
            startTime = startTime,
            startTimeString = "2026-01-01T08:00:00",
            endTime = startTime + TimeUnit.MINUTES.toMillis(20),
            endTimeString = "2026-01-01T08:20:00",
            distanceInMiles = 8.0,
            durationInSeconds = 1200.0,
            vehicleModePrediction = "AUTOMOBILE_DRIVER",
            driverPassengerPrediction = "DRIVER"
        )
    )

    private suspend fun storedTripIds(repository: TripsRepository) = withContext(Dispatchers.IO) {
        repository.getTripsWithEvents().map { it.tripEntity.tripId }.sorted()
    }

    @Test
    fun retentionRemovesOnlyTheTripOlderThanTheThreshold() = runBlocking {
        val repository = koin.get<TripsRepository>()
        val now = System.currentTimeMillis()
        repository.insertTrip(driverTrip("old-trip", now - TimeUnit.DAYS.toMillis(40)))
        repository.insertTrip(driverTrip("new-trip", now - TimeUnit.HOURS.toMillis(2)))
        assertEquals(listOf("new-trip", "old-trip"), storedTripIds(repository))

        // The clean-up follows the stored trips as they change, so it is stopped once it has run.
        val cleanUp = launch(Dispatchers.IO) { repository.removeTripsGreaterThanRetentionThreshold(30) }
        var ids = storedTripIds(repository)
        var waits = 0
        while (ids.size != 1 && waits++ < 50) {
            delay(100)
            ids = storedTripIds(repository)
        }
        cleanUp.cancel()

        assertEquals(listOf("new-trip"), ids)
    }
}
