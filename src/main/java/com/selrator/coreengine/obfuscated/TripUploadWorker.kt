/*
 * A worker whose doWork uploads unsubmitted trips through TripManager, passing the application
 * path from DataStore2; it ignores its input data.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

internal class TripUploadWorker(context: Context, inputData: Map<String, Any>?) :
    BaseWorker(context, inputData) {

    override fun doWork() {
        CoreLogger.logError("TU_WRKR", "TripUploadWorker::doWork", "started execution")
        TripManager.uploadUnsubmittedTrips(context, DataStore2.getApplicationPath(context))
    }

    companion object
}
