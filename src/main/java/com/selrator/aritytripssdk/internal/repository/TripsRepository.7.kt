package com.selrator.aritytripssdk.internal.repository

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class TripsRepository(
    private val context: Context,
    private val aritySDKToolkit: AritySDKToolkit,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val globalRepository: IGlobalRepository,
    private val tripsFetchedPageNumber: Flow<Int>
) {
    private val tag = TripsRepository::class.java.simpleName
    private var dataLoadedNotificationCallback: () -> Unit = {}

    /**
     * Downloads trip IDs in [from, until] and stores each trip's details. Returns false if a page
     * fetch or the page-number read throws; otherwise returns whether the two counters match.
     */
    suspend fun fetchEverything(from: Long, until: Long): Boolean {
        var downloadedTripsCount = 0
        var totalTripsCount = 0
        // Read once, so a change during the loop does not switch modes mid-run.
        val isUnderMigration = shouldUnderGoMigrationFlow()
        try {
            baseAnalogueRecorder.trace(
                tag, "TripsRepository, fetchEverything"
            )
            var fetch = true

            if (isUnderMigration) {
                baseAnalogueRecorder.event(tag,
                    "MIGRATION: Trips Migration",
                    hashMapOf(
                        "Status" to "Started"
                    )
                )
            }
            while (fetch) {
                // During migration, fetching resumes from the last stored page
                val pageNumber = if (isUnderMigration) tripsFetchedPageNumber.first() else 0
                val allTripsFetched =
                    fetchAllTripsFromSDKUsingPageNumber(
                        from = from,
                        until = until,
                        pageNumber = pageNumber
                    )

                // An empty page is the only way a migration run finishes; a non-empty page 0
                // outside migration never reaches here.
                if (allTripsFetched.isEmpty()) {
                    if (globalRepository.isMigratedFromClassicToMod() || globalRepository.isMigratedFromModToMod()) {
                        // Only for migrated installs: clears notification 13 and notifies the
                        // data-loaded callback once there are no more trips.
                        NotificationManagerCompat.from(context).cancel(
                            null,
                            13
                        )
                        dataLoadedNotificationCallback.invoke()
                    }
                    fetch = false
                    if (isUnderMigration) {
                        baseAnalogueRecorder.event(tag,
                            "MIGRATION: Trips Migration",
                            hashMapOf(
                                "Status" to "Completed"
                            )
                        )
                    }
                    break
                }
                totalTripsCount += allTripsFetched.size
                for (tripIndex in allTripsFetched) {
                    try {
                        val tripData = fetchTripDetailsFromSDK(tripIndex)
                        insertTripDetailsFromSDK(tripData)
                    } catch (exception: Exception) {
                        reportGetTripDetailsException(tripIndex, exception)
                    }
                    // Counted whether or not storing succeeded, because per-trip failures are
                    // reported and swallowed so the remaining trips on the page still run.
                    downloadedTripsCount++
                }
                if (isUnderMigration) {
                    // The page advances even when some trips on it failed, so those trips are not
                    // retried by a later migration run.
                    incrementTripsFetchedPageNumber()
                } else {
                    // Outside migration only page 0 is fetched, so the loop runs once.
                    fetch = false
                }
            }
            baseAnalogueRecorder.trace(
                tag,
                "TripsRepository, fetchEverything, downloadedTripsCount:$downloadedTripsCount, totalTripsCount:$totalTripsCount"
            )
            return downloadedTripsCount == totalTripsCount
        } catch (exception: Exception) {
            if (isUnderMigration) {
                baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(
                        "Exception :  MIGRATION: Trips Migration",
                        hashMapOf(
                            "Status" to "Failed", "errorMessage" to Log.getStackTraceString(
                                exception
                            )
                        )
                    )
                )
            } else {
                baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(
                        "Trips handled exception: SDK is shut down or not initialised",
                        hashMapOf(
                            "stacktrace" to Log.getStackTraceString(exception)
                        )
                    )
                )
            }
            return false
        }
    }

    /**
     * Fetches the IDs of the trips on the given page from the SDK.
     * @param from Start of the time range
     * @param until End of the time range
     * @param pageNumber Page of trips to fetch
     */
    private suspend fun fetchAllTripsFromSDKUsingPageNumber(
        from: Long,
        until: Long,
        pageNumber: Int = 0
    ): List<String> {
        // The SDK must call exactly one callback once: a second resume throws
        // IllegalStateException, and no call leaves this suspended forever.
        return suspendCoroutine { continuation ->
            aritySDKToolkit.fetchAllTripsFromToPageNumber(from,
                until,
                pageNumber,
                onAllTripsFetched@ { allTripIDs ->
                    continuation.resume(
                        allTripIDs
                    )
                }, { exception ->
                    baseAnalogueRecorder.exception(tag,
                        AnalogueExceptionModel("Exception :  Trips handled exception: Getting all trips from sdk",
                            hashMapOf(
                                "stacktrace" to Log.getStackTraceString(exception)
                            )
                        )
                    )
                    continuation.resumeWithException(exception)
                })
        }

    }

    private suspend fun fetchTripDetailsFromSDK(tripId: String): ArityTripDetailModel {
        return suspendCoroutine { continuation ->
            aritySDKToolkit.fetchTripDetail(tripId, onTripDetailFetched@ { arityTripDetailModel ->
                continuation.resume(arityTripDetailModel)
            }, { exception ->
                reportGetTripDetailsException(tripId, exception)
                // The failure is reported here before being rethrown to the caller.
                continuation.resumeWithException(exception)
            })
        }
    }

}
