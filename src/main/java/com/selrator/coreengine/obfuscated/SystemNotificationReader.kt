/*
 * Turns each row of a notification CSV into SystemNotificationData wrapped in a SimulationPoint.
 * validateHeaders must run first. It requires the notificationName and elapsedRealtimeNanos
 * columns plus at least one of timestamp or timestampEpoch, and caches their indexes.
 * parseNotification reads fields only through those indexes. Each row's time is shifted by
 * MockTripManager's lastTimestamp.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.sensor.listener.ISensorListener
import java.nio.file.Paths
import java.util.Date

/**
 * Replays system notification rows from the CSV path configured in MockTripManager.
 */
internal class SystemNotificationReader(sensorListener: ISensorListener<Any?>) :
    BaseSimulationProvider(sensorListener) {

    /**
     * Tries the millisecond, second and minute patterns in turn and returns null if none of them
     * parses the text.
     */
    private fun parseDate(timestamp: String): Date? {
        val dateFormatter =
            TimeUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        val noMillisParser =
            TimeUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        val noSecsParser =
            TimeUtils.createDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ")

        // WithMillis, yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ
        var date: Date? = try {
            dateFormatter.parse(timestamp)
        } catch (_: Exception) {
            null
        }

        // WithSecs, yyyy-MM-dd'T'HH:mm:ssZZZZZ
        if (date == null) {
            date = try {
                noMillisParser.parse(timestamp)
            } catch (_: Exception) {
                null
            }
        }

        // WithMins, yyyy-MM-dd'T'HH:mmZZZZZ
        if (date == null) {
            date = try {
                noSecsParser.parse(timestamp)
            } catch (_: Exception) {
                null
            }
        }

        return date
    }

    override fun validateHeaders(headersList: List<String>): Boolean {
        CoreLogger.logError("S_SYS_NOTIF_PVR", "validateHeaders", "$headersList")
        // Header names must already be lowercase to match, e.g. "notificationname".
        return if (headersList.contains(NOTIFICATION_NAME.lowercase()) &&
            headersList.contains(ELAPSED_REALTIME_NANOS.lowercase())
        ) {
            // Cache for now
            headersList.indexOf(NOTIFICATION_NAME.lowercase()).takeIf { index ->
                index >= 0
            }?.let {
                cache[NOTIFICATION_NAME] = it
            } ?: return false

            headersList.indexOf(ELAPSED_REALTIME_NANOS.lowercase()).takeIf { index ->
                index >= 0
            }?.let {
                cache[ELAPSED_REALTIME_NANOS] = it
            } ?: return false

            // found becomes true if either time column exists. Both are cached when both are
            // present, so rows can fall back from one to the other.
            var found = false
            headersList.indexOf(TIMESTAMP.lowercase()).takeIf { index ->
                index >= 0
            }?.let {
                found = true
                cache[TIMESTAMP] = it
            }

            headersList.indexOf(TIMESTAMP_EPOCH.lowercase()).takeIf { index ->
                index >= 0
            }?.let {
                found = true
                cache[TIMESTAMP_EPOCH] = it
            }

            found
        } else {
            false
        }
    }

    override fun getProviderName(): String {
        return "SystemNotification"
    }

    fun loadFile() {
        startFeeding(Paths.get(MockTripManager.getInstance().systemNotificationFilePath))
    }

    fun startParsing() {
        stopFeeding()
    }

    /**
     * Unlike SensorCsvReader, this method has no catch. A non-numeric elapsedRealtimeNanos or
     * timestampEpoch field, or a row shorter than a cached index, throws from here instead of
     * returning null.
     */
    private fun parseNotification(line: String): SystemNotificationData? {
        val splitLine = line.split(Regex(","))
        val nameIndex = cache[NOTIFICATION_NAME]
        val elapsedTimeIndex = cache[ELAPSED_REALTIME_NANOS]
        val timestampIndex = cache[TIMESTAMP]
        val timestampEpochIndex = cache[TIMESTAMP_EPOCH]

        if (nameIndex == null || elapsedTimeIndex == null) {
            CoreLogger.logInfo("S_SYS_NOTIF_PVR", "parseSysNotifData", "Invalid line data")
            return null
        }

        val name = splitLine[nameIndex]
        val elapsedTime = splitLine[elapsedTimeIndex].toLong()

        val timestamp = timestampIndex?.let {
            parseDate(splitLine[it])?.time
        }

        val timestampEpoch = timestampEpochIndex?.let {
            splitLine[it].toLong()
        }

        // A parsed text timestamp wins and the epoch column is the fallback. For example, if the
        // timestamp fails to parse, the epoch is 1000 and lastTimestamp is 500, finalTime is 1500.
        val finalTime = when {
            timestamp != null -> timestamp
            timestampEpoch != null -> timestampEpoch
            else -> {
                CoreLogger.logInfo("S_SYS_NOTIF_PVR", "parseSysNotifData", "Invalid line data")
                return null
            }
        } + MockTripManager.getInstance().lastTimestamp

        return SystemNotificationData(name, elapsedTime, finalTime)
    }

    /**
     * A null from parseNotification means the row yields no point. Otherwise the notification's
     * own elapsed time and shifted epoch time key the point.
     */
    override fun parsePoint(line: String): SimulationPoint? {
        return parseNotification(line)?.let { data ->
            return SimulationPoint(
                elapsedRealtimeNanos = data.elapsedRealtimeNanos,
                timestampEpoch = data.timestampEpoch,
                data = data
            )
        }
    }

    /**
     * Header names in camelCase. validateHeaders lowercases them for matching, and they serve as
     * cache keys as written.
     */
    companion object {
        private const val NOTIFICATION_NAME = "notificationName"
        private const val ELAPSED_REALTIME_NANOS = "elapsedRealtimeNanos"
        private const val TIMESTAMP = "timestamp"
        private const val TIMESTAMP_EPOCH = "timestampEpoch"
    }
}
