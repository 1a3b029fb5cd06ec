/*
 * Turns the rows of a sensor CSV log into SimulatedSensorEvent points for the base simulation
 * provider. validateHeaders must run first on the header row. It checks the columns required for
 * the configured sensor type and stores each column's index in the shared cache map. The per-row
 * parsers then read fields only through those cached indexes. parsePoint uses pressure parsing for
 * sensor type 6 and axis parsing for any other type, then wraps the event in a SimulationPoint. A
 * row without a usable time or value is logged and dropped as null.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.sensor.listener.ISensorListener
import java.nio.file.Paths
import java.util.Date

internal class SensorCsvReader(
    sensorListener: ISensorListener<Any?>,
    private val sensorDataFile: String,
    private val sensorType: Int
) : BaseSimulationProvider(sensorListener) {

    /**
     * Returns null instead of throwing: each `return null` inside a run block leaves this method,
     * and the outer catch turns any remaining failure into null.
     */
    private fun parseSensorData(line: String, isBaro: Boolean): SimulatedSensorEvent? {
        return try {
            // Plain comma split with no quote handling, so a field that contains a comma shifts
            // every later column.
            val splitLine = line.split(Regex(","))

            // The systemTime text column is tried first. If it fails, the epoch columns are tried
            // in the order timestampEpoch, systemTimeEpoch, systemTimeStamp. A row fails only when
            // none of them yields a value.
            val time = parseSystemTime(splitLine)?.time ?: parseTimestampEpoch(splitLine) ?: run {
                CoreLogger.logInfo("SIM_S_PVR", "parseSensorData", "No system timestamp found or parsed!")
                return null
            }
            // The row time is shifted by MockTripManager's lastTimestamp, e.g. a row time of 1000
            // with lastTimestamp 5000 gives 6000.
            val systemTimestamp = time + MockTripManager.getInstance().lastTimestamp
            val sensorTime = parseSensorTime(splitLine) ?: run {
                CoreLogger.logInfo("SIM_S_PVR", "parseSensorData", "No sensor timestamp found or parsed!")
                return null
            }

            // Barometer rows give a one-element array holding the pressure, and other rows give
            // three elements in x, y, z order.
            val data = if (isBaro) {
                parsePressure(splitLine)
            } else {
                parseAxisValues(splitLine)
            } ?: run {
                CoreLogger.logInfo("SIM_S_PVR", "parseSensorData", "No x, y, or z axis data found or parsed!")
                return null
            }

            SimulatedSensorEvent(
                sensorType,
                data,
                sensorTime,
                systemTimestamp,
            )
        } catch (e: Exception) {
            // The helpers already catch their own index and number-format failures, so this catch
            // covers anything else thrown while building the event.
            CoreLogger.logInfo("SIM_S_PVR", "parseSensorData", "Exception: ${e.localizedMessage}")
            null
        }
    }


    /**
     * Tries three patterns from most to least precise: milliseconds, then seconds, then minutes.
     * Each pattern takes a zone suffix. Returns null when no systemTime index is cached or no
     * pattern parses the field. The formatters are rebuilt on every call, which is once per row.
     */
    private fun parseSystemTime(splitLine: List<String>): Date? {
        val millisParser = TimeUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        val secsParser = TimeUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        val minsParser = TimeUtils.createDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ")
        // The index is present only if validateHeaders found a systemTime column.
        val systemTimeIndex = cache[SYSTEM_TIME]

        return if (systemTimeIndex != null) {
            // WithMillis, yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ
            var date: Date? = try {
                millisParser.parse(splitLine[systemTimeIndex])
            } catch (_: Exception) {
                null
            }

            // WithSecs, yyyy-MM-dd'T'HH:mm:ssZZZZZ
            if (date == null) {
                date = try {
                    secsParser.parse(splitLine[systemTimeIndex])
                } catch (e: Exception) {
                    null
                }
            }

            // WithMins, yyyy-MM-dd'T'HH:mmZZZZZ
            if (date == null) {
                date = try {
                    minsParser.parse(splitLine[systemTimeIndex])
                } catch (e: Exception) {
                    null
                }
            }
            date
        } else {
            null
        }
    }

    /**
     * Returns the first of timestampEpoch, systemTimeEpoch and systemTimeStamp that parses as a
     * Long. A missing or non-numeric field falls through to the next column. Values are used as
     * written, with no unit conversion.
     */
    private fun parseTimestampEpoch(splitLine: List<String>): Long? {
        val timestampEpochIndex = cache[TIMESTAMP_EPOCH]
        val systemTimeEpochIndex = cache[SYSTEM_TIME_EPOCH]
        val systemTimestampIndex = cache[SYSTEM_TIMESTAMP]

        var time = timestampEpochIndex?.let {
            try {
                splitLine[it].toLong()
            } catch (e: Exception) {
                null
            }
        }

        if (time == null && systemTimeEpochIndex != null) {
            time = try {
                splitLine[systemTimeEpochIndex].toLong()
            } catch (e: Exception) {
                null
            }
        }

        time = time ?: systemTimestampIndex?.let {
            try {
                splitLine[it].toLong()
            } catch (e: Exception) {
                null
            }
        }
        return time
    }

    /**
     * The sensorTime column later becomes the point's elapsedRealtimeNanos. Returns null if the
     * column is uncached, missing from the row, or not a whole number.
     */
    private fun parseSensorTime(splitLine: List<String>): Long? {
        val sensorTimeIndex = cache[SENSOR_TIME]

        return sensorTimeIndex?.let {
            try {
                splitLine[sensorTimeIndex].toLong()
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * All three axes must parse as floats. If any one is uncached, absent or non-numeric, the
     * whole row is treated as having no data.
     */
    private fun parseAxisValues(splitLine: List<String>): FloatArray? {
        val xIndex = cache[AXIS_X]
        val yIndex = cache[AXIS_Y]
        val zIndex = cache[AXIS_Z]

        val x = xIndex?.let {
            try {
                splitLine[xIndex].toFloat()
            } catch (e: Exception) {
                null
            }
        }
        val y = yIndex?.let {
            try {
                splitLine[yIndex].toFloat()
            } catch (e: Exception) {
                null
            }
        }
        val z = zIndex?.let {
            try {
                splitLine[zIndex].toFloat()
            } catch (e: Exception) {
                null
            }
        }

        return if (x != null && y != null && z != null) {
            try {
                floatArrayOf(x, y, z)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * The barometer counterpart of parseAxisValues: a single float from the pressure column, or
     * null.
     */
    private fun parsePressure(splitLine: List<String>): FloatArray? {
        val pressureIndex = cache[PRESSURE]

        val pressure = pressureIndex?.let {
            try {
                splitLine[it].toFloat()
            } catch (e: Exception) {
                null
            }
        }

        return if (pressure != null) {
            try {
                floatArrayOf(pressure)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Headers are matched against the lowercased constant names, so the list must already be
     * lowercase, e.g. "sensortime". Every found index is written into cache for the row parsers.
     */
    override fun validateHeaders(headersList: List<String>): Boolean {
        CoreLogger.logError("SIM_S_PVR", "validateHeaders", "$headersList")
        // Sensor type 6 is the barometer
        return if (sensorType == 6) {
            // Barometer files must have sensorTime, pressure and systemTime columns. Only
            // systemTime is cached as their time source.
            if (headersList.contains(SENSOR_TIME.lowercase()) &&
                headersList.contains(PRESSURE.lowercase()) &&
                headersList.contains(SYSTEM_TIME.lowercase())
            ) {

                // Cache for now
                headersList.indexOf(SENSOR_TIME.lowercase()).takeIf { index ->
                    index >= 0
                }?.let {
                    // indexOf returns the first match, so with duplicate header names the leftmost
                    // column is used.
                    cache[SENSOR_TIME] = it
                } ?: return false
                headersList.indexOf(PRESSURE.lowercase()).takeIf { index ->
                    index >= 0
                }?.let {
                    cache[PRESSURE] = it
                } ?: return false
                headersList.indexOf(SYSTEM_TIME.lowercase()).takeIf { index ->
                    index >= 0
                }?.let {
                    cache[SYSTEM_TIME] = it
                } ?: return false
                true
            } else {
                false
            }
        } else {
            // Motion sensors need sensorTime, all three axes, and at least one of systemTime,
            // timestampEpoch or systemTimeEpoch. A systemTimeStamp column alone does not pass this
            // check; it is cached further down only as an extra fallback.
            headersList.contains(SENSOR_TIME.lowercase()) &&
                    headersList.contains(AXIS_X.lowercase()) &&
                    headersList.contains(AXIS_Y.lowercase()) &&
                    headersList.contains(AXIS_Z.lowercase()) &&
                    (headersList.contains(SYSTEM_TIME.lowercase()) ||
                            headersList.contains(TIMESTAMP_EPOCH.lowercase()) ||
                            headersList.contains(SYSTEM_TIME_EPOCH.lowercase())
                            ) &&
                    run {
                        var found = false
                        // Cache for now
                        headersList.indexOf(SENSOR_TIME.lowercase()).takeIf { index ->
                            index >= 0
                        }?.let {
                            cache[SENSOR_TIME] = it
                        } ?: return false
                        headersList.indexOf(AXIS_X.lowercase()).takeIf { index ->
                            index >= 0
                        }?.let {
                            cache[AXIS_X] = it
                        } ?: return false
                        headersList.indexOf(AXIS_Y.lowercase()).takeIf { index ->
                            index >= 0
                        }?.let {
                            cache[AXIS_Y] = it
                        } ?: return false
                        headersList.indexOf(AXIS_Z.lowercase()).takeIf { index ->
                            index >= 0
                        }?.let {
                            cache[AXIS_Z] = it
                        } ?: return false
                        // Every time column that is present gets cached, not only the first one
                        // found, so parseSensorData can fall back from one to the next row by row.
                        headersList.indexOf(SYSTEM_TIME.lowercase()).takeIf { index ->
                            index >= 0
                        }?.let {
                            found = true
                            cache[SYSTEM_TIME] = it
                        }
                        headersList.indexOf(TIMESTAMP_EPOCH.lowercase()).takeIf { index ->
                            index >= 0
                        }?.let {
                            found = true
                            cache[TIMESTAMP_EPOCH] = it
                        }
                        headersList.indexOf(SYSTEM_TIME_EPOCH.lowercase()).takeIf { index ->
                            index >= 0
                        }?.let {
                            found = true
                            cache[SYSTEM_TIME_EPOCH] = it
                        }
                        headersList.indexOf(SYSTEM_TIMESTAMP.lowercase()).takeIf { index ->
                            index >= 0
                        }?.let {
                            found = true
                            cache[SYSTEM_TIMESTAMP] = it
                        }
                        found
                    }
        }
    }

    /**
     * Type 6 also selects pressure parsing in parsePoint. Any code other than 1, 3, 4 or 6 is
     * reported as "Unknown".
     */
    override fun getProviderName(): String {
        // Sensor type codes as used by this provider
        return when (sensorType) {
            1 -> "Accelerometer"
            3 -> "Gyroscope"
            6 -> "Barometer"
            4 -> "Gravity"
            else -> "Unknown"
        }
    }

    /**
     * The file path comes from the constructor, whereas SystemNotificationReader reads its path
     * from MockTripManager.
     */
    fun loadFile() {
        startFeeding(Paths.get(sensorDataFile))
    }

    fun startParsing() {
        stopFeeding()
    }

    /**
     * sensorTime becomes elapsedRealtimeNanos and the shifted wall-clock time becomes
     * timestampEpoch. A null from parseSensorData means the row yields no point.
     */
    override fun parsePoint(line: String): SimulationPoint? {
        return parseSensorData(line, sensorType == 6)?.let { data ->
            return SimulationPoint(
                elapsedRealtimeNanos = data.sensorTime,
                timestampEpoch = data.timestamp,
                data = data
            )
        }
    }

    /**
     * Column names in camelCase. validateHeaders compares their lowercased forms with the header
     * row, while the cache is keyed by the names exactly as written here.
     */
    companion object {
        private const val SENSOR_TIME = "sensorTime"
        private const val AXIS_X = "axisX"
        private const val AXIS_Y = "axisY"
        private const val AXIS_Z = "axisZ"
        private const val SYSTEM_TIME = "systemTime"
        private const val TIMESTAMP_EPOCH = "timestampEpoch"
        private const val SYSTEM_TIMESTAMP = "systemTimeStamp"
        private const val SYSTEM_TIME_EPOCH = "systemTimeEpoch"
        private const val PRESSURE = "pressure"
    }
}
