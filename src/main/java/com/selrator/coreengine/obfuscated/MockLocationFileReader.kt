/*
 * Turns lines of a comma-separated trip recording into Location objects that
 * BaseSimulationProvider replays to the listener. validateHeaders stores the column index of each
 * known header in cache, and parsing looks each column up there, so a missing column just yields
 * null or a default. A line's time comes from a formatted timestamp or an epoch column and is
 * shifted by MockTripManager's lastTimestamp. Its elapsed-realtime clock comes from a sensorTime
 * or elapsedRealtimeNanos column, or is estimated from that time. loadFromFile feeds from the path
 * held by MockTripManager, and reload stops the feed.
 */
package com.selrator.coreengine.obfuscated

import android.location.Location
import android.os.Bundle
import com.selrator.sensor.listener.ISensorListener
import java.nio.file.Paths
import java.util.Date
import java.util.Locale

/**
 * Reads GPS location points from file. Handles feeding provided point back to location listener
 */
internal class MockLocationFileReader(locationListener: ISensorListener<Any?>) :
    BaseSimulationProvider(locationListener, true) {

    override fun getProviderName() = "Location"

    /**
     * Load location data from file
     */
    fun loadFromFile() {
        // The path is read from the MockTripManager singleton, so it has to be set there before
        // this is called.
        val path = Paths.get(MockTripManager.getInstance().locationFilePath)
        this.startFeeding(path)
    }

    fun reload() {
        // This only stops feeding, and loadFromFile has to be called again before any points flow.
        this.stopFeeding()
    }

    override fun parsePoint(line: String): BaseSimulationProvider.SimulationPoint? {
        val result = parseLocation(line)
        return if (result != null) {
            // Both clocks already carry the lastTimestamp offset or the estimate applied in
            // parseLocation, and an unparsable line gives null.
            BaseSimulationProvider.SimulationPoint(result.elapsedRealtimeNanos, result.time, result)
        } else {
            null
        }
    }

    /**
     * @brief Method to parse location
     *
     * @param line
     * @return Location
     */
    private fun parseLocation(line: String): Location? {

        val location = Location("Mock")

        try {
            // The split is on a bare comma with no quoting, so a field must not itself contain a
            // comma or every later column shifts.
            val data = line.split(",".toRegex())

            val ts = parseTimestamp(data)
            val epoch = parseTimestampEpoch(data)

            // A parsed formatted timestamp wins over the epoch column when both are present.
            if (ts != null) {
                location.time = ts.time
            } else if (epoch != null) {
                location.time = epoch
            } else {
                CoreLogger.logInfo(TAG, "parseLocation", "No location timestamp found or parsed!")
                return null
            }
            // For example, an epoch of 1000 with lastTimestamp 5000 gives a time of 6000.
            location.time += MockTripManager.getInstance().lastTimestamp

            val timeReceived = parseTimeReceived(data)
            if (timeReceived != null) {
                // timeReceived gets the same offset, and extras are only set when that column
                // parses.
                val finalTimeReceived = timeReceived + MockTripManager.getInstance().lastTimestamp
                val extras = Bundle()
                extras.putLong("timeReceived", finalTimeReceived)
                location.extras = extras
            }
            val sensorTime = parseElapsedRealtimeNanos(data)
            if (sensorTime != null) location.elapsedRealtimeNanos = sensorTime else {
                // time is in milliseconds, so multiplying by 1,000,000 gives nanoseconds, e.g.
                // 6000 becomes 6,000,000,000. A line with neither sensor column also marks the
                // trip as ended in MockTripManager.
                location.elapsedRealtimeNanos = location.time * 1000000 // estimate
                MockTripManager.getInstance().setTripEnded(true)
            }

            applyFields(data, location)
        } catch (throwableObj: Exception) {
            CoreLogger.logInfo(TAG, "parseLocation", "KnownException :" + throwableObj.localizedMessage)
            return null
        }

        return location
    }

    private fun parseTimestamp(data: List<String>): Date? {
        // The patterns are tried in turn: with milliseconds, then with seconds, then with minutes
        // only. All three formats are created again on every call.
        val sdf1 = TimeUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        val sdf2 = TimeUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        val sdf3 = TimeUtils.createDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ")
        val timestampIndex = cache[TIMESTAMP] as Int?
        var ts = if (timestampIndex != null) try {
            sdf1.parse(data[timestampIndex])
        } catch (ignored: Exception) {
            null
        } else null

        // The fallback patterns run only when the column exists and the earlier pattern failed.
        if (timestampIndex != null && ts == null) {
            try {
                ts = sdf2.parse(data[timestampIndex])
            } catch (exception: Exception) {
                // ignore
            }
        }

        if (timestampIndex != null && ts == null) {
            try {
                ts = sdf3.parse(data[timestampIndex])
            } catch (exception: Exception) {
                // ignore
            }
        }
        return ts
    }

    private fun parseTimestampEpoch(data: List<String>): Long? {
        // A non-numeric or missing epoch value gives null rather than throwing.
        val epochIndex = cache[TIMESTAMP_EPOCH] as Int?
        return if (epochIndex != null) try {
            data[epochIndex].toLong()
        } catch (ignored: Exception) {
            null
        } else null
    }

    private fun parseElapsedRealtimeNanos(data: List<String>): Long? {
        // The sensorTime column is preferred, and elapsedRealtimeNanos is only used when
        // sensorTime is absent or does not parse.
        val sensorTimeIndex = cache[SENSOR_TIME] as Int?
        val elapsedIndex = cache[ELAPSED_REALTIME_NANOS] as Int?
        var sensorTime: Long? = null

        if (sensorTimeIndex != null) try {
            sensorTime = data[sensorTimeIndex].toLong()
        } catch (ignored: Exception) {
            // ignore
        }

        if (sensorTime == null && elapsedIndex != null) {
            try {
                sensorTime = data[elapsedIndex].toLong()
            } catch (ignored: Exception) {
                // ignored
            }
        }

        return sensorTime
    }

    private fun parseTimeReceived(data: List<String>): Long? {
        // A missing or unparsable value gives null, which leaves the location without extras.
        val timeReceivedIndex = cache[TIME_RECEIVED] as Int?
        return if (timeReceivedIndex != null) try {
            data[timeReceivedIndex].toLong()
        } catch (ignored: Exception) {
            null
        } else null
    }

    /**
     * Each optional field falls back to zero when its column is absent or unparsable. A line with
     * no latitude column therefore still yields a Location at latitude 0.
     */
    private fun applyFields( data: List<String>, location: Location) {
        val altitudeIdx = cache[ALTITUDE] as Int?
        val bearingIdx = cache[BEARING] as Int?
        val hACIdx = cache[HORIZONTAL_ACCURACY] as Int?
        val vACIdx = cache[VERTICAL_ACCURACY] as Int?
        val latitudeIdx = cache[LATITUDE] as Int?
        val longitudeIdx = cache[LONGITUDE] as Int?
        val speedIdx = cache[SPEED] as Int?

        val altitude = if (altitudeIdx != null) try {
            data[altitudeIdx].toDouble()
        } catch (ignored: Exception) {
            0.0
        } else 0.0
        val bearing = if (bearingIdx != null) try {
            data[bearingIdx].toFloat()
        } catch (ignored: Exception) {
            0.0f
        } else 0.0f
        val hac = if (hACIdx != null) try {
            data[hACIdx].toFloat()
        } catch (ignored: Exception) {
            0.0f
        } else 0.0f
        val latitude = if (latitudeIdx != null) try {
            data[latitudeIdx].toDouble()
        } catch (ignored: Exception) {
            0.0
        } else 0.0
        val longitude = if (longitudeIdx != null) try {
            data[longitudeIdx].toDouble()
        } catch (ignored: Exception) {
            0.0
        } else 0.0
        val speed = if (speedIdx != null) try {
            data[speedIdx].toFloat()
        } catch (ignored: Exception) {
            0.0f
        } else 0.0f
        val vac = if (vACIdx != null) try {
            data[vACIdx].toFloat()
        } catch (ignored: Exception) {
            0.0f
        } else 0.0f

        location.altitude = altitude
        // The bearing comes from the "course" column and the speed from "rawSpeed", as the
        // constants below map them.
        location.bearing = bearing
        // Horizontal accuracy is stored as the plain accuracy value.
        location.accuracy = hac
        location.latitude = latitude
        location.longitude = longitude
        location.speed = speed
        location.verticalAccuracyMeters = vac
    }

    /**
     * Only the four time columns decide validity. Headers [timestamp, latitude] pass, but
     * [latitude, longitude] return false before any optional column is looked up.
     */
    override fun validateHeaders(headersList: List<String>): Boolean {
        CoreLogger.logError(TAG, "validateHeaders", headersList.toString())
        var validHeaders = false
        // The constants are lowercased before matching, so "timestampEpoch" only matches a header
        // spelled "timestampepoch". indexOf takes the first of any duplicate headers.
        var headerIndex = headersList.indexOf(TIMESTAMP.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[TIMESTAMP] = headerIndex
            validHeaders = true
        }

        headerIndex = headersList.indexOf(TIMESTAMP_EPOCH.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[TIMESTAMP_EPOCH] = headerIndex
            validHeaders = true
        }

        headerIndex = headersList.indexOf(SENSOR_TIME.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[SENSOR_TIME] = headerIndex
            validHeaders = true
        }

        headerIndex = headersList.indexOf(ELAPSED_REALTIME_NANOS.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[ELAPSED_REALTIME_NANOS] = headerIndex
            validHeaders = true
        }

        // This method never removes cache entries, so on a false return any time-column indexes
        // already found stay stored.
        if (!validHeaders) return false

        // The optional columns are recorded only once at least one time column has been found.
        headerIndex = headersList.indexOf(TIME_RECEIVED.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[TIME_RECEIVED] = headerIndex
        }

        headerIndex = headersList.indexOf(ALTITUDE.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[ALTITUDE] = headerIndex
        }
        headerIndex = headersList.indexOf(BEARING.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[BEARING] = headerIndex
        }
        headerIndex = headersList.indexOf(HORIZONTAL_ACCURACY.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[HORIZONTAL_ACCURACY] = headerIndex
        }
        headerIndex = headersList.indexOf(VERTICAL_ACCURACY.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[VERTICAL_ACCURACY] = headerIndex
        }
        headerIndex = headersList.indexOf(LATITUDE.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[LATITUDE] = headerIndex
        }
        headerIndex = headersList.indexOf(LONGITUDE.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[LONGITUDE] = headerIndex
        }
        headerIndex = headersList.indexOf(SPEED.lowercase(Locale.ROOT))
        if (headerIndex >= 0) {
            cache[SPEED] = headerIndex
        }

        return true
    }

    companion object {

        /**
         * The names below are matched in lowercase against the header row, and their index values
         * are kept in cache.
         */
        private const val TAG = "S_LOC_PVR"
        private const val TIMESTAMP = "timestamp"
        private const val TIMESTAMP_EPOCH = "timestampEpoch"
        private const val SENSOR_TIME = "sensorTime"
        private const val ELAPSED_REALTIME_NANOS = "elapsedRealtimeNanos"
        private const val TIME_RECEIVED = "timeReceived"
        private const val ALTITUDE = "altitude"
        private const val BEARING = "course"
        private const val HORIZONTAL_ACCURACY = "horizontalAccuracy"
        private const val VERTICAL_ACCURACY = "verticalAccuracy"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
        private const val SPEED = "rawSpeed"
    }
}
