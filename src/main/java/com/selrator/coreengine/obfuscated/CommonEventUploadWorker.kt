/*
 * A worker whose doWork logs that it has started and then passes its context to
 * CommonEventUploadHandler.uploadAllCommonEventFiles.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

internal class CommonEventUploadWorker(
    context: Context,
    workerParams: Map<String, Any>?
) : BaseWorker(context, workerParams) {

    override fun doWork() {
        CoreLogger.logError("CEUPL_WRKR", "CommonEventUploadWorker::doWork", "started execution")
        CommonEventUploadHandler.uploadAllCommonEventFiles(context)
    }

    companion object
}
