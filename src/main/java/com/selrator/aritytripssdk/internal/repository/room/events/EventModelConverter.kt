/*
 * Maps a toolkit ArityTripEventModel onto an EventEntity stored under the given trip id, copying
 * its fields in positional order. The sensor method is stored as its enum ordinal, so reordering
 * that enum changes what the stored numbers mean.
 */
package com.selrator.aritytripssdk.internal.repository.room.events

import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.routelytoolkitsdk.external.models.ArityTripEventModel

internal class EventModelConverter {

    fun convert(
        tripId: String,
        model: ArityTripEventModel,
    ): EventEntity {
        return with(model) {
            EventEntity(
                tripId,
                type,
                nonDisplayDescription,
                durationSeconds,
                startLatitude,
                startLongitude,
                endLatitude,
                endLongitude,
                startTimestamp,
                endTimestamp,
                sampleSpeedMph,
                speedChange,
                milesDriven,
                sensorMethod.ordinal,
                gpsSignalStrength,
            )
        }
    }
}
