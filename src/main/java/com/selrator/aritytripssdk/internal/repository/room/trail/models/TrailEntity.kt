package com.selrator.aritytripssdk.internal.repository.room.trail.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents a single trail point recorded for a trip.
 *
 * @property accuracy The accuracy of the coordinated latitude and longitude.
 * @property bearing Represents the direction coordinates are moving to.
 * @property latitude The latitude coordinate in format of double.
 * @property longitude The longitude coordinate in format of double
 * @property speedMph Speed at the precise location of the [TrailEntity] object. Returned in mph.
 * @property time Timestamp of the point in milliseconds
 * @property timeString Timestamp of the point as a String
 */
@Entity(tableName = "trail")
data class TrailEntity(
    @PrimaryKey(autoGenerate = true) val id:Long = 0L,
    val tripId: String = "",
    var time:Long = 0L,
    val timeString: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val speedMph: Double = 0.0,
    val accuracy:Double = 0.0,
    val bearing:Double = 0.0,
    val speedLimitMph: Int = 0
)
