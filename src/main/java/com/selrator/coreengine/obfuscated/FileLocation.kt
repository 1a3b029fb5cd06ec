/*
 * Maps the FileLocation value carried by a FileData to a filesystem Path, choosing the staging or
 * production table by calling CoreEngineManager.isStagingEnv() each time. Most values map to fixed
 * paths from FilePaths. The logger value prefers the caller's own path, the summary and payload
 * values resolve the caller's path under a directory, and GPS_TRAIL and ABSOLUTE_PATH use the
 * caller's path as it is. getFilePath is the only public entry point and turns any failure into
 * null.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.driving.CoreEngineManager
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Central utility for resolving file paths in Production and Staging.
 */


enum class FileLocation {
    CORE_ENGINE_LOGGER, INFO, FILE_MOTION, FILE_LOCATION, FILE_TRANSITION,
    FILE_GEOFENCE, FILE_SYSTEM_NOTIFICATION, TRIP_PREAMBLE, GPS_TRAIL,
    COMMON_EVENT_SUMMARY, COMMON_EVENT_PAYLOAD, ABSOLUTE_PATH;

    /**
     * Resolves a FileData to a Path. Staging and production differ only in the logger's default
     * file and the summary and payload directories.
     */
    companion object FilePathResolver {

        /**
         * The when covers every enum constant with no else branch, so adding a constant fails to
         * compile until both builders map it.
         */
        private fun buildDefaultPath(data: FileData): Path? {
            return when (data.fileEnum) {
                CORE_ENGINE_LOGGER -> data.getFilePath() ?: Paths.get(ProductionLogFileManager.getLogFilePath())
                INFO -> Paths.get(FilePaths.productionInfoFile())
                FILE_MOTION -> Paths.get(FilePaths.motionFile())
                FILE_LOCATION -> Paths.get(FilePaths.locationFile())
                FILE_TRANSITION -> Paths.get(FilePaths.transitionFile())
                FILE_GEOFENCE -> Paths.get(FilePaths.geofenceFile())
                FILE_SYSTEM_NOTIFICATION -> Paths.get(FilePaths.systemNotificationFile())
                TRIP_PREAMBLE -> Paths.get(FilePaths.researchGpsFile())
                // A null caller path resolves to the empty path, which leaves the directory
                // itself. A relative path such as a/b.json lands at dir/a/b.json, while an
                // absolute caller path replaces the directory entirely.
                COMMON_EVENT_SUMMARY -> Paths.get(FilePaths.productionSummaryDir()).resolve(data.getFilePath() ?: Paths.get(""))
                COMMON_EVENT_PAYLOAD -> Paths.get(FilePaths.productionPayloadDir()).resolve(data.getFilePath() ?: Paths.get(""))
                // The non-null assertion throws when the caller gives no path, and getFilePath
                // catches that and returns null.
                GPS_TRAIL, ABSOLUTE_PATH -> data.getFilePath()!!
            }
        }

        private fun buildStagingPath(data: FileData): Path? {
            return when (data.fileEnum) {
                // Only the logger fallback and the two directories differ from buildDefaultPath.
                CORE_ENGINE_LOGGER -> data.getFilePath() ?: Paths.get(FilePaths.engineLogFile())
                INFO -> Paths.get(FilePaths.productionInfoFile())
                FILE_MOTION -> Paths.get(FilePaths.motionFile())
                FILE_LOCATION -> Paths.get(FilePaths.locationFile())
                FILE_TRANSITION -> Paths.get(FilePaths.transitionFile())
                FILE_GEOFENCE -> Paths.get(FilePaths.geofenceFile())
                FILE_SYSTEM_NOTIFICATION -> Paths.get(FilePaths.systemNotificationFile())
                TRIP_PREAMBLE -> Paths.get(FilePaths.researchGpsFile())
                COMMON_EVENT_SUMMARY -> Paths.get(FilePaths.stagingSummaryDir()).resolve(data.getFilePath() ?: Paths.get(""))
                COMMON_EVENT_PAYLOAD -> Paths.get(FilePaths.stagingPayloadDir()).resolve(data.getFilePath() ?: Paths.get(""))
                GPS_TRAIL, ABSOLUTE_PATH -> data.getFilePath()!!
            }
        }

        /**
         * FileIo treats null as a file it cannot reach and returns false.
         */
        fun getFilePath(data: FileData): Path? {
            return try {
                if (CoreEngineManager.isStagingEnv()) buildStagingPath(data) else buildDefaultPath(data)
            } catch (e: Exception) {
                CoreLogger.logInfo("FIL_ENUM", "getFilePath", "Could not find Path for file type: ${data.fileEnum.name}")
                null
            }
        }
    }
}
