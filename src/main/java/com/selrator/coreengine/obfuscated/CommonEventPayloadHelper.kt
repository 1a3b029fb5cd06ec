/*
 * Turns stored common event summaries into payloads for a finished trip. persistSummary stores one
 * summary built from a trip ID, event ID, event type, confidence and two JSON elements.
 * finalizePayloads later lists each subdirectory under the summaries location and handles every
 * file in it with finalizePayload. That method decodes the file and builds and persists a payload
 * only when the summary's trip ID matches the given trip, then deletes the summary. Exceptions are
 * logged rather than thrown, so callers never see a failure.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import java.nio.file.Files
import java.nio.file.Path
import java.util.LinkedList
import kotlin.io.path.listDirectoryEntries
import kotlinx.serialization.json.JsonElement

internal object CommonEventPayloadHelper {

    private const val TAG = "COMM_EVNT_PYLD_HLPR"

    /**
     * This will get the common event payloads for the given trip details and persist, and
     * delete summaries associated with that trip.
     * @param context: [Context]
     * @param tripDetails: [TripDetails]
     */
    @JvmStatic
    fun finalizePayloads(context: Context, tripDetails: TripDetails) {
        // Keys are subdirectory names and values are file paths relative to the summaries root; an
        // empty map, from no summaries or a failed lookup, ends the call here.
        val summariesToFinalize = getSummariesToFinalize()
        if (summariesToFinalize.isEmpty()) return
        // values.size counts directory lists, one per subdirectory, so two directories holding
        // five files in all log 2.
        CoreLogger.logError(TAG, "finalizeCommonEventPayloads",
            "Need to finalize ${summariesToFinalize.values.size} files")
        for (call in summariesToFinalize.keys) {
            summariesToFinalize[call]?.let { phoneCallFiles ->
                for (file in phoneCallFiles) {
                    finalizePayload(context, tripDetails, file)
                }
            }
        }
    }

    /**
     * This function will traverse, the CE Summaries directory, and return summaries to finalize
     */
    private fun getSummariesToFinalize(): Map<String, List<Path>> {
        val ceSummariesToFinalize: MutableMap<String, List<Path>> = HashMap()
        // A null root path skips the scan, logs, and leaves the map empty.
        FileLocation.getFilePath(FileData(FileLocation.COMMON_EVENT_SUMMARY))?.let { summariesPath ->
            try {
                //Get call directories in the common event summaries directory
                for (path in summariesPath.listDirectoryEntries()) {
                    val ceSummaries: MutableList<Path> = LinkedList()
                    Files.newDirectoryStream(path, "*").use { stream ->
                        for (entry in stream) {
                            // Relativizing against the root keeps the subdirectory in the path, so
                            // a file "a.json" in directory "x" becomes "x/a.json", which
                            // finalizePayload resolves under the same COMMON_EVENT_SUMMARY
                            // location.
                            ceSummaries.add(summariesPath.relativize(entry))
                        }
                    }
                    ceSummariesToFinalize[path.fileName.toString()] = ceSummaries
                }
            } catch (e: Exception) {
                // The try wraps the whole loop, so one failing directory stops the scan;
                // directories already added stay in the returned map.
                CoreLogger.logInfo(TAG, "getCommonEventSummariesToFinalize",
                    "Exception: ${e.localizedMessage}")
            }
        } ?: run {
            CoreLogger.logInfo(TAG, "getCommonEventSummariesToFinalize",
                "Couldn't find summaries path.")
        }
        return ceSummariesToFinalize
    }

        /**
        * This creates a common event payload
        * @param context -[Context]
        * @param tripDetails - [TripDetails]
        * @param payloadPath - The path of the payload
        */
        private fun finalizePayload(
        context: Context,
        tripDetails: TripDetails,
        payloadPath: Path
        ) {
            try {
                // The non-null assertion turns a failed read into an exception, which the catch
                // below logs, and the summary file is then not deleted.
                val payloadBytes =
                    FileIo.readBytes(FileData(FileLocation.COMMON_EVENT_SUMMARY).setFilePath(payloadPath))!!
                val payload = JsonSerializationUtils.decodeJsonString(
                    String(payloadBytes, Charsets.UTF_8),
                    CommonEventSummary.serializer(),
                    true
                ) as CommonEventSummary

                // Only summaries from the trip being finalized become payloads; others are logged
                // and skipped.
                if (payload.tripId == tripDetails.tripID) {
                    val commonEventPayload =
                        CommonEventUtils.buildCommonEventPayload(context, tripDetails, payload)
                    CommonEventUtils.persistCommonEventPayload(commonEventPayload)
                } else {
                    CoreLogger.logInfo(
                        TAG,
                        "finalizeCommonEventPayload",
                        "Trip ID in CE Summary doesn't match TripInfoEx. " +
                                "Event/Trip: ${payload.tripId} != ${tripDetails.tripID}"
                    )
                }

                // Deletion happens whether or not the trip IDs matched, but only if every earlier
                // step succeeded.
                CommonEventUtils.deleteCommonEventSummary(payloadPath)
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    TAG,
                    "finalizeCommonEventPayload", "Exception: ${e.localizedMessage}"
                )
            }
        }

    @JvmStatic
    fun persistSummary(
        tripId: String,
        eventId: String,
        coreEngineEventType: Int,
        confidence: Float,
        eventData: JsonElement,
        memsData: JsonElement
    ) {
        try {
            CoreLogger.logError(
                TAG,
                "persistCommonEventSummary",
                "Persisting CommonEvent Summary for coreEngineEventType: $coreEngineEventType"
            )
            val commonEventSummary = CommonEventSummary(
                tripId,
                coreEngineEventType,
                eventId,
                confidence,
                eventData,
                memsData
            )
            // Any exception from building or persisting the summary is logged and dropped, so the
            // caller cannot tell the summary was not stored.
            CommonEventUtils.persistCommonEventSummary(commonEventSummary)
        } catch (e: java.lang.Exception) {
            CoreLogger.logInfo(
                TAG,
                "persistCommonEventSummary",
                "Exception -${e.localizedMessage}"
            )
        }
    }
}
