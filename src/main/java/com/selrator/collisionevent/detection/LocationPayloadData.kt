/*
 * Packs a list of location samples into a column layout of nine parallel primitive arrays, where
 * index i of every array belongs to the i-th input sample. The companion builder walks the list
 * once and turns each per-field list into a primitive array. Because Kotlin arrays compare and
 * hash by reference, equals, hashCode and toString are written by hand to work on array contents
 * instead. The serial name fixes the type identifier used in serialized output, separate from the
 * Kotlin package.
 */
package com.selrator.collisionevent.detection

import com.selrator.commonevent.beans.LocationData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.collisionevent.beans.payload.LocationPayloadData")
class LocationPayloadData(
    private val accuracy: FloatArray,
    private val altitude: DoubleArray,
    private val bearing: FloatArray,
    private val latitude: DoubleArray,
    private val longitude: DoubleArray,
    private val speed: FloatArray,
    private val gpsSatelliteTime: LongArray,
    private val sensorTime: LongArray,
    private val systemTime: LongArray
) {

    companion object {
        // Splits the location samples into one array per field.
        fun fromLocationData(motionData: List<LocationData>): LocationPayloadData {
            val accuracyList = mutableListOf<Float>()
            val altitudeList = mutableListOf<Double>()
            val bearingList = mutableListOf<Float>()
            val latitudeList = mutableListOf<Double>()
            val longitudeList = mutableListOf<Double>()
            val speedList = mutableListOf<Float>()
            val gpsSatelliteTimeList = mutableListOf<Long>()
            val sensorTimeList = mutableListOf<Long>()
            val systemTimeList = mutableListOf<Long>()

            // One pass appends to all nine lists together, so they keep the same length and order;
            // an empty input yields nine empty arrays. For example, samples A then B give latitude
            // [A.latitude, B.latitude] and systemTime [A.timeReceived, B.timeReceived].
            for (data in motionData) {
                accuracyList.add(data.accuracy)
                altitudeList.add(data.altitude)
                bearingList.add(data.bearing)
                latitudeList.add(data.latitude)
                longitudeList.add(data.longitude)
                speedList.add(data.speed)
                // Source and target names differ here: gpsTimestamp fills gpsSatelliteTime, and
                // timeReceived below fills systemTime.
                gpsSatelliteTimeList.add(data.gpsTimestamp)
                sensorTimeList.add(data.sensorTime)
                systemTimeList.add(data.timeReceived)
            }

            // Arguments are positional and must follow the constructor order; several neighbours
            // share a type (latitude and longitude are both DoubleArray), so a swap would still
            // compile.
            return LocationPayloadData(
                accuracyList.toFloatArray(),
                altitudeList.toDoubleArray(),
                bearingList.toFloatArray(),
                latitudeList.toDoubleArray(),
                longitudeList.toDoubleArray(),
                speedList.toFloatArray(),
                gpsSatelliteTimeList.toLongArray(),
                sensorTimeList.toLongArray(),
                systemTimeList.toLongArray()
            )
        }

    }

    override fun toString(): String {
        return "LocationPayloadData(accuracy=${accuracy.contentToString()}, altitude=${altitude.contentToString()}, bearing=${bearing.contentToString()}, latitude=${latitude.contentToString()}, longitude=${longitude.contentToString()}, speed=${speed.contentToString()}, gpsSatelliteTime=${gpsSatelliteTime.contentToString()}, sensorTime=${sensorTime.contentToString()}, systemTime=${systemTime.contentToString()})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any other runtime class before the unchecked cast below.
        if (javaClass != other?.javaClass) return false

        other as LocationPayloadData

        // Each array is compared element by element, and the first mismatch ends the check.
        if (!accuracy.contentEquals(other.accuracy)) return false
        if (!altitude.contentEquals(other.altitude)) return false
        if (!bearing.contentEquals(other.bearing)) return false
        if (!latitude.contentEquals(other.latitude)) return false
        if (!longitude.contentEquals(other.longitude)) return false
        if (!speed.contentEquals(other.speed)) return false
        if (!gpsSatelliteTime.contentEquals(other.gpsSatelliteTime)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each array's content hash with the multiplier 31, so two objects that equals
        // accepts also get the same hash.
        var result = accuracy.contentHashCode()
        result = 31 * result + altitude.contentHashCode()
        result = 31 * result + bearing.contentHashCode()
        result = 31 * result + latitude.contentHashCode()
        result = 31 * result + longitude.contentHashCode()
        result = 31 * result + speed.contentHashCode()
        result = 31 * result + gpsSatelliteTime.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }
}
