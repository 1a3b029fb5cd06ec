package com.selrator.appex.logging

/**
 * Service that performs device logging
 * in addition to exception handling, device stats,
 * and reporting to the servers.
 */
interface ArityLogging {
    /**
     * Log an [eventDescription] that contains an [eventId] and the object state via [details] that
     * may be useful tracking the system state e.g. Battery status.
     *
     * @param eventId a unique reference that identifies where the log request originated from. e.g.
     * HideClass.MethodName(Line#="Battery status changed").
     * @param eventDescription Any information providing additional details on the event that
     * triggered the log request e.g. Battery status changed from 0% to 5%.
     *
     * @param eventDate the time of the event in milliseconds
     *
     * @param details a object containing any state details at the time the log was created.
     * This optional and also be an empty map.
     *
     * @param onComplete will be executed when the logging is completed.
     * */
    fun logEvent(
        eventId: String,
        eventDescription: String,
        eventDate: Long = System.currentTimeMillis(),
        details: Map<String, String> = mutableMapOf(),
        onComplete: (ArityLoggingException?) -> Unit = {}
    )

    /**
     * Log an [exception] containing a [description] of the state on where the error occurred.
     *
     * @param description information providing a snapshot on the context that triggered the
     * exception
     *
     * @param exception the exception to log
     *
     * @param details any extra details providing information on the object state when the
     * exception was thrown: e.g. Battery level&#58;4%, Driving a vehicle&#58;false
     *
     * @param onComplete will be executed when the logging is completed
     * */
    fun logException(
        description: String,
        exception: Exception,
        details: Map<String, String> = mutableMapOf(),
        onComplete: (ArityLoggingException?) -> Unit = {}
    )

    /**
     * Start the log sync
     *
     * @param onComplete will be executed when the sync is completed
     * */
    fun sync(onComplete: (ArityLoggingException?) -> Unit = {})

    /**
     * Force the log sync
     *
     * @param reason The log reason we wish to force the sync with
     * @param onComplete will be executed when the sync is completed
     * */
    fun forceSync(
        reason: String? = null,
        onComplete: (ArityLoggingException?) -> Unit = {}
    )

    /**
     * The default cause is a fresh Throwable, so the cause records the stack at the point where
     * this exception was built, not where it is thrown.
     */
    class ArityLoggingException(
        message: String,
        stack: Throwable = Throwable()
    ) : Exception(message, stack)
}
