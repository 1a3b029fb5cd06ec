/*
 * Stores a list of trip detection records as one JSON array under a single preference key and
 * reads it back. setItems encodes and overwrites the entire array, getItems decodes it, and clear
 * deletes the key. There is no per-item update, so callers change the list by reading, editing and
 * writing it whole. Encoding and decoding failures are logged under the operation's label instead
 * of being thrown.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import kotlinx.serialization.builtins.ListSerializer

/**
 * [TripDetectionLocalDataSourceImpl] provides an implementation of the [EventBuffer] interface to
 * store and retrieve trip detection information.
 */
class TripDetectionLocalDataSourceImpl(private val context: Context) : EventBuffer<TripDetectionLocalData> {

    override fun setItems(data: List<TripDetectionLocalData>) {
        try {
            // On encoding failure nothing is written, so the previously stored list stays.
            val tripAlarmBuilder = JsonSerializationUtils.getJsonFormatter(true).encodeToString(
                    ListSerializer(TripDetectionLocalData.serializer()),
                    data)
            PreferenceFacade.putToPreference(
                context,
                KEY_TRIP_DETECTION_INFO,
                tripAlarmBuilder
            )
        } catch (e: Exception) {
            logException(KEY_SET_TRIP_DETECTION_INFO, e)
        }
    }

    override fun clear(): Boolean {
        PreferenceFacade.removeFromPreference(context, KEY_TRIP_DETECTION_INFO)
        // Always reports success; the return value does not reflect whether the key existed.
        return true
    }

    override fun getItems(): List<TripDetectionLocalData> =
        run {
            // A missing key reads as an empty JSON array, so a cleared store yields an empty list.
            val jsonString = PreferenceFacade.getFromPreference(context,
                KEY_TRIP_DETECTION_INFO,
                "[]") as String
            return try {
                JsonSerializationUtils.decodeJsonString(
                    jsonString = jsonString,
                    serializer = ListSerializer(TripDetectionLocalData.serializer()),
                    true
                )
            } catch (e: Exception) {
                // Undecodable stored JSON is logged and read as empty, and the stored value itself
                // is left unchanged.
                logException(KEY_GET_TRIP_DETECTION_INFO, e)
                return listOf()
            }
        }

    /**
     * Logs an exception with a message and a key
     *
     * @param KEY The key to associate with the log entry
     */
    private fun logException(KEY: String, e: Exception) {
        CoreLogger.logInfo(TAG, KEY, "Exception: ${e.localizedMessage}")
    }

    companion object {
        private const val TAG = "TripDetectionLocalDataSourceImpl"
        private const val KEY_TRIP_DETECTION_INFO = "key_trip_detection_info"
        /**
         * These two labels are passed to logException as the log key, naming which operation
         * failed.
         */
        private const val KEY_SET_TRIP_DETECTION_INFO = "saveTripDetectionInformation"
        private const val KEY_GET_TRIP_DETECTION_INFO = "getTripDetectionInformation"
    }
}
