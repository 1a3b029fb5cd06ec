package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager

/**
 * Worker class responsible for handling AdId upload tasks in the CoreEngine.
 * This class extends the [BaseWorker] class and implements the [doWork] function
 * to perform the actual AdId upload work.
 *
 * @param context The application context.
 * @param params The input data for the worker, if any.
 */
internal class AdIdUploadWorker constructor(context: Context, params: Map<String, Any>?) :
    BaseWorker(context, params) {

    /**
     * The actual work performed by the AdId upload worker.
     * This method is called when the worker is ready to execute its task.
     * It uploads a retry request to the [AdIdManager] with the [CoreEngineDataExchangeReceiver]
     * obtained from the [CoreEngineManager] instance.
     */
    override fun doWork() {
        CoreLogger.logError("ADIDUPL_WRKR", "AdIdUploadWorker::doWork", "started execution")
        // A new AdIdManager is built on each run, and it uses whatever receiver the engine manager
        // holds at that moment.
        AdIdManager(context).retryAdIdUpload(CoreEngineManager.getInstance().coreEngineDataExchangeReceiver)
    }

    companion object {}
}
