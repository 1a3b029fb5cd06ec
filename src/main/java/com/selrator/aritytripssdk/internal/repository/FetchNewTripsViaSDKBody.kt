package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.first

/**
 * Fetches the ids of the trips recorded by the Arity SDK up to tomorrow and stores the details of
 * every trip that is missing from the local database or has to be downloaded again. A trip that is
 * already stored is replaced when [TripsRepository.shouldDeleteTrip] says so.
 * @param fetchTwoDaysTrips if true, the range starts one day ago. Otherwise it starts at the
 * configured maximum age of the trips displayed to the user.
 */
internal suspend fun TripsRepository.fetchNewTripsViaSDKBody(fetchTwoDaysTrips : Boolean) {
    // Any failure outside the per-trip loop, such as fetching the range, ends up in the outer
    // catch, which has no trip id to report.
    try {
        val currentTimeStamp = System.currentTimeMillis()
        val perDayInMS = 24 * 60 * 60 * 1000
        val daysInMS = if (fetchTwoDaysTrips) {
            perDayInMS.toDouble()
        } else {
            // The product is taken in Double because the default 30 days is 2,592,000,000 ms,
            // which is past Int.MAX_VALUE (2,147,483,647).
            configurationManager.fetch(
                "trips-maximum-age-of-trips-displayed-to-user-in-days",
                30
            ) * perDayInMS.toDouble()
        }
        val daysAgo = (currentTimeStamp - daysInMS).toLong()
        // One day after now, so the range ends tomorrow, as the trace line says.
        val todayInMS = currentTimeStamp + perDayInMS
        val listOfTripIds = fetchAllTripsFromSDKUsingPageNumber(daysAgo, todayInMS)

        baseAnalogueRecorder.trace(tag, "FetchLatestTripWorker success, daysAgo:$daysAgo, today:$currentTimeStamp, tomorrow:$todayInMS")

        if (listOfTripIds.isEmpty()) return

        for (tripId in listOfTripIds) {
            try {
                // first() takes only the currently stored value and does not keep watching the
                // flow.
                val tripStoredInDb = fetchTripByTripIdFlow(tripId).first()
                val tripDetailFromDb = tripStoredInDb.details
                val redownloaded =
                    redownloadTripDetails(tripDetailFromDb)
                // A stored id that differs from tripId is treated as a trip that is not stored
                // yet.
                if (tripDetailFromDb.tripId != tripId || redownloaded) {
                    try {
                        val tripDetailsFromSDK = fetchTripDetailsFromSDK(tripId)
                        if (tripDetailFromDb.tripId != tripId) {
                            insertTripDetailsFromSDK(tripDetailsFromSDK)
                        } else if (shouldDeleteTrip(tripDetailsFromSDK, tripDetailFromDb)) {
                            // The old row is deleted before the insert, so the trip is replaced
                            // and not left twice.
                            deleteTripById(tripDetailFromDb.tripId)
                            insertTripDetailsFromSDK(tripDetailsFromSDK)
                        }
                    } catch (e: Exception) {
                        // A failing download is reported with its id, and the loop goes on to the
                        // next trip.
                        reportGetTripDetailsException(tripId, e)
                    }
                }
            } catch (e: Exception) {
                // Failures while reading the stored trip are also per trip, so one bad trip does
                // not stop the rest.
                reportGetTripDetailsException(tripId, e)
            }
        }
    } catch (e: Exception) {
        reportGetTripDetailsException(exception = e)
    }
}
