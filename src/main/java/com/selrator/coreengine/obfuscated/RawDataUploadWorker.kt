/*
 * A worker whose doWork logs its start and then runs RawDataZipper.syncRawData with the worker's
 * context.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

class RawDataUploadWorker(context: Context, params: Map<String, Any>?) :
    BaseWorker(context, params) {

    override fun doWork() {
        CoreLogger.logError(
            "RDUPL_WRKR",
            "RawDataUploadWorker::doWork",
            "started execution"
        )
        RawDataZipper.syncRawData(context)
    }

    companion object
}
