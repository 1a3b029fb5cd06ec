/*
 * Callback for a trip's geopoint detail that passes its trip id, its geopoints and the supplied
 * Boolean callback unchanged to the repository's insertIfNewTripGpsTrailFromSDK.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.appex.core.api.trips.TripGeopointDetail

internal class GpsTrailCallback(private val repository: TripsRepository, private val downloadedTripTrailsFromSDK: (Boolean) -> Unit): Function1<TripGeopointDetail, Unit> {
        override fun invoke(detail: TripGeopointDetail) {
            repository.insertIfNewTripGpsTrailFromSDK(detail.tripId, detail.geopoints, downloadedTripTrailsFromSDK)
        }
    }
