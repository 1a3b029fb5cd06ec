package com.selrator.aritytripssdk

import androidx.test.core.app.ApplicationProvider
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.aritytripssdk.internal.converter.VehicleModeAmplitudeEventNameConverter
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.testing.await
import com.selrator.testing.optIn
import com.selrator.testing.uploadTrip
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * A trip's vehicle mode changed as the trips screens change it (the repository the app's Koin modules
 * hold), for a trip that the backend stand-in holds for the opted-in user and the worker fetched.
 */
class TripVehicleModeTest : TripsPartTest() {

    @Test
    fun vehicleModeChangeReachesTheServerAndIsStored() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        uploadTrip(toolkit, "trip-1", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1), 12.0)
        assertEquals(listOf("trip-1"), fetchTrips(koin, 1))

        var accepted: Boolean? = null
        koin.get<TripsRepository>().submitVehicleModeViaSDK("trip-1", VehicleModeType.BUS) { accepted = it }
        assertEquals(true, await { accepted })
        var stored: String? = null
        thread { stored = koin.get<TripsRepository>().getTripsWithEvents().single().tripEntity.userLabeledVehicleMode }.join()
        assertEquals(VehicleModeType.BUS.vehicle, stored)
    }

    /** The mode change event names an unknown mode "Unknown", not "Other". */
    @Test
    fun unknownModeHasItsOwnEventName() {
        assertEquals("Unknown", VehicleModeAmplitudeEventNameConverter().convert(VehiclePassengerMode.UNKNOWN.toString()))
    }
}
