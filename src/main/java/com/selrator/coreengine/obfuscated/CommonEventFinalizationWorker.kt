/*
 * Packs a cloned TripDetails into a map under "tripInfoExKey" for this worker; doWork reads it
 * back and hands it to CommonEventPayloadHelper.finalizePayloads with the worker's context.
 * Failures are logged and swallowed at both ends.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

//Class to handle workmanager activity for common event finalization
internal class CommonEventFinalizationWorker(
    context: Context,
    inputData: Map<String, Any>?
) : BaseWorker(context, inputData) {

    companion object {
        @JvmStatic
        fun getFinalizeCommonEventWorkerData(tripInfoEx: TripDetails): Map<String, Any?> {
            return try {
                val map = hashMapOf<String, Any?>()
                val clonedObj = tripInfoEx.clone()
                map["tripInfoExKey"] = clonedObj
                map
            } catch (excep: Exception) {
                CoreLogger.logInfo(
                    "CEFZ_WRKR",
                    "getFinalizeCommonEventWorkerData",
                    "Exception: ${excep.localizedMessage}"
                )
                // An empty map carries no "tripInfoExKey", so doWork's cast of the missing value
                // fails and is caught and logged rather than finalizing anything.
                emptyMap()
            }
        }
    }

    override fun doWork() {
        CoreLogger.logError(
            "CEFZ_WRKR",
            "CommonEventFinalizationWorker::doWork",
            "Started execution"
        )
        val filterData = inputData
        // A null input map ends the work without finalizing any payload.
        if (filterData == null) {
            CoreLogger.logInfo(
                "CEFZ_WRKR",
                "CommonEventFinalizationWorker::doWork",
                "Null data for Work Data!"
            )
            return
        }
        try {
            // A value under this key that is not a TripDetails makes the cast throw, landing in
            // the catch below.
            val tripInfoEx: TripDetails =
                inputData?.get("tripInfoExKey") as TripDetails
            CommonEventPayloadHelper.finalizePayloads(context, tripInfoEx)

        } catch (excep: Exception) {
            CoreLogger.logInfo(
                "CEFZ_WRKR",
                "CommonEventFinalizationWorker::doWork",
                "Exception: ${excep.localizedMessage}"
            )
        }
    }
}
