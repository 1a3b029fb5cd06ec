package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager

/**
 * Runs upload jobs by sending the matching worker through the channel.
 */
internal object CoreEngineJobScheduler : ChannelProcessor<BaseWorker>() {

    /**
     * Enqueues a single upload job with no parameters.
     * Internally delegates to [enqueueJobWithParams] with null parameter map.
     *
     * @param context The application context.
     * @param job The [UploadType] to be enqueued.
     */
    @JvmStatic
    fun enqueueJob(context: Context, job: UploadType) {
        // Params default to null in enqueueJobWithParams.
        enqueueJobWithParams(context, job)
    }

    /**
     * Enqueues multiple upload jobs with no parameters.
     * Internally delegates to [enqueueJobsWithParams] with null parameter map.
     *
     * @param context The application context.
     * @param listOfJobs A list of [UploadType] jobs to be enqueued.
     */
    @JvmStatic
    fun enqueueJobs(context: Context, listOfJobs: List<UploadType>) {
        enqueueJobsWithParams(context, listOfJobs)
    }

    /**
     * Handles data from the internal channel and executes the corresponding worker.
     */
    override fun process(t: BaseWorker) {
        // The shutdown check happens only at enqueue time, so a worker already in the channel
        // still runs here.
        t.doWork()
    }

    /**
     * Enqueues a list of jobs with corresponding parameters, if available.
     * Parameters are matched by index with the job list.
     *
     * @param context The application context.
     * @param listOfJobs The list of [UploadType] jobs to be enqueued.
     * @param listOfParams Optional list of parameter maps. Each map corresponds to a job.
     */
    @JvmStatic
    fun enqueueJobsWithParams(
        context: Context,
        listOfJobs: List<UploadType>,
        listOfParams: List<*>? = null
    ) {
        // Match each job with the parameter map at the same index
        listOfJobs.forEachIndexed { idx, job ->
            @Suppress("UNCHECKED_CAST")
            val params = listOfParams?.getOrNull(idx) as Map<String, Any>?
            // A missing or shorter params list gives null for the remaining jobs. Extra param maps
            // are ignored.
            enqueueJobWithParams(context, job, params)
        }
    }

    /**
     * Enqueues a single job with optional parameters.
     * The job type determines which worker is instantiated.
     * If the engine is in shutdown mode, job enqueuing is skipped.
     *
     * @param context The application context.
     * @param job The [UploadType] to execute.
     * @param params Optional key-value parameters for the job.
     */
    @JvmStatic
    fun enqueueJobWithParams(context: Context, job: UploadType, params: Map<String, Any>? = null) {
        // If the engine is shutting down, do not enqueue any jobs.
        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.SHUTDOWN) {
            // Dropped rather than queued, so a job skipped here is not run later.
            CoreLogger.logError("CEWM", "enqueueJob", "CoreEngine is shutdown, not enqueuing job: ${job.name}")
            return
        }

        // The when must cover every UploadType value because its result is assigned. A new task
        // type will not compile until it gets a worker here.
        val worker = when (job) {
            UploadType.UPLOAD_ADID ->
                AdIdUploadWorker(context, params)
            UploadType.UPLOAD_TRIPS ->
                TripUploadWorker(context, params)
            UploadType.UPLOAD_COMMON_EVENT_PAYLOAD ->
                CommonEventUploadWorker(context, params)
            UploadType.UPLOAD_RAW_DATA ->
                RawDataUploadWorker(context, params)
            UploadType.CREATE_RAWDATA_ZIP ->
                CreateLogFilesForZipWorker(context, params)
            UploadType.FINALIZE_COMMON_EVENTS ->
                CommonEventFinalizationWorker(context, params)
        }

        // Send worker to the channel to be processed
        send(worker)
    }
}
