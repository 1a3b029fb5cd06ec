/*
 * Converts between Android Location fixes, stored TrailEntity rows and the toolkit's geo-point
 * models. A Location becomes a new row with a formatted time and a speed in mph. A row becomes an
 * ArityTripGeoPointModel. The two merge functions rebuild an existing row so that its id and trip
 * id are kept.
 */
package com.selrator.aritytripssdk.internal.repository.room.trail

import android.location.Location
import com.selrator.appex.core.api.trips.speed
import com.selrator.appex.core.api.trips.time
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.routelytoolkitsdk.external.models.ArityContextualSpeedGeoPointModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripGeoPointModel
import java.text.SimpleDateFormat
import java.util.Locale

internal class TrailModelConverter {
    // Latitude and longitude are stored divided by the given seed.
    fun convert(tripId: String, model: Location, seed: Long): TrailEntity {
        // A new formatter is built on each call with the default locale, and Z writes a numeric
        // offset such as +0100.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        // A fresh fix carries no speed limit yet, so it starts at 0.
        return TrailEntity(
            time = model.time,
            timeString = model.time().toString(simpleDateFormat),
            tripId = tripId,
            longitude = model.longitude.div(seed),
            latitude = model.latitude.div(seed),
            accuracy = model.accuracy.toDouble(),
            bearing = model.bearing.toDouble(),
            speedLimitMph = 0,
            speedMph = model.speed().toMilesPerHour()
        )
    }

    /**
     * Latitude and longitude pass through as stored, and the speed limit is not carried over.
     */
    fun convert(model: TrailEntity): ArityTripGeoPointModel {
        return ArityTripGeoPointModel(
            model.time,
            model.timeString,
            model.latitude,
            model.longitude,
            model.speedMph,
            model.accuracy,
            model.bearing
        )
    }

    /**
     * Arguments are positional, so their order must match the TrailEntity constructor. Only the
     * speed limit comes from the contextual point.
     */
    fun mergeWithExisting(existingTrail: TrailEntity, contextualTrail: ArityContextualSpeedGeoPointModel): TrailEntity {
        return TrailEntity(
            existingTrail.id,
            existingTrail.tripId,
            existingTrail.time,
            existingTrail.timeString,
            existingTrail.latitude,
            existingTrail.longitude,
            existingTrail.speedMph,
            existingTrail.accuracy,
            existingTrail.bearing,
            contextualTrail.speedLimit
        )
    }

    /**
     * Every reading comes from the new point, and the speed limit resets to 0.
     */
    fun mergeWithExisting(existingTrail: TrailEntity, new: ArityTripGeoPointModel): TrailEntity {
        return TrailEntity(
            existingTrail.id,
            existingTrail.tripId,
            new.time,
            new.timeString,
            new.latitude,
            new.longitude,
            new.speedMph,
            new.accuracy,
            new.bearing,
            0
        )
    }
}
