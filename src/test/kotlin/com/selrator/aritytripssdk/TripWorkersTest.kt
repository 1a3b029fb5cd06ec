package com.selrator.aritytripssdk

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.aritytripssdk.internal.workers.fetchHistroicTrips.HistoricTripFetchWorker
import com.selrator.aritytripssdk.internal.workers.fetchMissingTrips.MissingTripFetchWorker
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.models.AritySDKSetupModelForTripRecording
import com.selrator.testing.optIn
import com.selrator.testing.uploadTrip
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

/**
 * The trips workers as WorkManager runs them, with Koin holding the modules the app lists: each
 * fetches a trip that the backend stand-in holds for the opted-in user into the trips database.
 */
class TripWorkersTest : TripsPartTest() {

    @Test
    fun eachWorkerFetchesTheNewTripTheServerHolds() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        uploadTrip(toolkit, "trip-1", now - 3 * day, 12.0, listOf(1))
        assertEquals(listOf("trip-1"), fetchTrips(koin, 1))
        uploadTrip(toolkit, "trip-2", now - 2 * day, 5.0)
        assertEquals(listOf("trip-1", "trip-2"), fetchTrips(koin, 2, HistoricTripFetchWorker::class.java))
        uploadTrip(toolkit, "trip-3", now - day, 7.0)
        assertEquals(listOf("trip-1", "trip-2", "trip-3"), fetchTrips(koin, 3, MissingTripFetchWorker::class.java))
    }

    /** A trip's upload schedules the latest-trip fetch, after the recording setup's delay (300 s by default). */
    @Test
    fun tripUploadSchedulesTheLatestTripFetch() {
        koin.get<AritySDKToolkit>().sdkSetupModelForTripRecording = AritySDKSetupModelForTripRecording()
        koin.get<TripsManager>().handleTripStoppedOrUploadedEvent()
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfosForUniqueWork("FetchLatestTripWorker").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
    }
}
