package com.selrator.aritytripssdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selrator.appex.AritySDK
import com.selrator.aritytripssdk.external.tripsModules
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.await
import com.selrator.testing.optIn
import com.selrator.testing.shellDefinitions
import com.selrator.testing.startBackend
import com.selrator.testing.uploadTrip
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
import stub.server.StubServer
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * A trip's vehicle mode changed as the trips screens change it (the repository the app's Koin modules
 * hold), for a trip that the backend stand-in holds for the opted-in user and the worker fetched.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripVehicleModeTest {

    private lateinit var koin: Koin
    private var server: StubServer? = null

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
        server?.stop()
        stopKoin()
    }

    @Test
    fun vehicleModeChangeReachesTheServerAndIsStored() {
        server = startBackend()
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
}
