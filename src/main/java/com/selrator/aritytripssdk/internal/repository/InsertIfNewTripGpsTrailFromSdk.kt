/*
 * Stores a trip's GPS trail. Each Location is converted into a trail entry carrying the trip id
 * and the repository's seed, all entries are inserted in one insertTrail call, and that call's
 * Boolean is handed to the callback.
 */
package com.selrator.aritytripssdk.internal.repository

import android.location.Location

import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.repository.room.trail.TrailModelConverter

class InsertIfNewTripGpsTrailFromSdk(
    private val trails: List<Location>,
    private val downloadedTripTrailsFromSDK:(Boolean)->Unit,
    private val repository: TripsRepository,
    private val tripId: String
) {

    suspend operator fun invoke() {
        downloadedTripTrailsFromSDK.invoke(repository.insertTrail(
            trails.map {
                // getSecretSeed is called again for every location.
                TrailModelConverter().convert(tripId, it, seed = repository.getSecretSeed())
            }.toArrayList()
        ))
    }
}
