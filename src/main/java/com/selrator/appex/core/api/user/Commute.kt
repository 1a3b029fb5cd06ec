/*
 * Holds one commute record that can be parcelled between Android components and encoded with
 * kotlinx.serialization.
 */
package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Both TimeRange fields are contextual, so the format's serializers module must register a
 * TimeRange serializer, or encoding and decoding fail.
 */
@Parcelize
@Serializable
data class Commute(
    val likelihood: Double,
    val origin: Origin,
    val dayOfWeek: String?,
    val departureDay: DayOfWeek?,
    @Contextual val departureTimeRange: TimeRange,
    val destination: Destination,
    val arrivalDay: DayOfWeek?,
    @Contextual val arrivalTimeRange: TimeRange,
    val lastUpdate: String,
    val commuteId: String,
    val latestTripId: String,
    val paths: List<CommutePath>
) : Parcelable
