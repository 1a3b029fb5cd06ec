/*
 * Prepares numbered raw-data directories for a trip and later uploads them as zips.
 * createWorkerData copies the trip's files into a new directory named from the trip id and a
 * shared sequence counter, persists the counter, and returns the map that doWork reads back
 * through the keys tripId, rawDataPath and isTripEnd. resetCounter restarts numbering at 1, both
 * in memory and in storage.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.atomic.AtomicInteger

class CreateLogFilesForZipWorker(context: Context, inputData: Map<String, Any>?) :
    BaseWorker(context, inputData) {
    companion object {
        /**
         * Shared by all calls and instances; getAndIncrement hands out each sequence number once,
         * even across threads.
         */
        private val counter: AtomicInteger = AtomicInteger(1)

        @JvmStatic
        fun createWorkerData(
            context: Context,
            tripId: String,
            isTripEnd: Boolean,
            resetRawDataSeqNumber: Boolean
        ): Map<String, Any> {
            try {
                // Restores numbering from the stored value instead of the in-memory one, which
                // starts at 1 when the class loads.
                if (resetRawDataSeqNumber) {
                    val seqNum = DataStore2.getRawDataSequenceNumber(context)
                    counter.set(seqNum)
                }
                // With tripId T and counter 3, this names the directory T_3 and leaves the counter
                // at 4, which is the value persisted below.
                val sequenceName = "${tripId}_${counter.getAndIncrement()}"

                val path = Paths.get(FilePaths.rawDataDir(), sequenceName)
                val rawDataPath = Files.createDirectories(path)
                RawDataZipper.copyMockDataFiles(tripId, rawDataPath)
                DataStore2.setRawDataSequenceNumber(context, counter.get())
                return hashMapOf(
                    "tripId" to tripId,
                    "isTripEnd" to isTripEnd,
                    "rawDataPath" to rawDataPath.toString()
                )

            } catch (exception: Exception) {
                CoreLogger.logInfo(
                    "CLFZ_WRKR",
                    "getWorkerData",
                    "Exception: ${exception.localizedMessage}"
                )
            }
            // On failure the empty map is returned; doWork then fails the tripId cast and only
            // logs it.
            return mapOf()
        }

        @JvmStatic
        fun resetCounter(context: Context) {
            counter.set(1)
            DataStore2.setRawDataSequenceNumber(context, 1)
        }
    }

    override fun doWork() {

        CoreLogger.logError(
            "CLFZ_WRKR",
            "CreateLogFilesForZipWorker::doWork",
            "Started execution"
        )

        val data = inputData ?: run {
            CoreLogger.logInfo(
                "CLFZ_WRKR",
                "CreateLogFilesForZipWorker::doWork",
                "Null data for Work Data!"
            )
            return
        }

        try {
            val tripId = data["tripId"] as String
            val rawDataPath = data["rawDataPath"] as String
            val isTripEnd = data["isTripEnd"] as Boolean
            CoreLogger.logError(
                "CLFZ_WRKR",
                "CreateLogFilesForZipWorker::doWork",
                "tripId: $tripId; isTripEnd: $isTripEnd; rawDataPath: $rawDataPath"
            )

            // The directory zip is uploaded first; the final trip zip is built only when isTripEnd
            // is true.
            RawDataZipper.uploadRawDataZip(context, tripId, Paths.get(rawDataPath))

            if (isTripEnd) {
                RawDataZipper.createFinalRawDataZip(context, tripId)
            }

        } catch (exception: Exception) {
            CoreLogger.logInfo(
                "CLFZ_WRKR",
                "CreateLogFilesForZipWorker::doWork",
                "Exception: ${exception.localizedMessage}"
            )
        }
    }
}
