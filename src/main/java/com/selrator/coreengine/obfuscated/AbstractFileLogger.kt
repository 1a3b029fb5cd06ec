/*
 * Reports how a file write went: subclasses get the outcome through handleResult, and log uses the
 * written flag to pick a success message or an exception message, both sent to CoreLogger under
 * the caller's tag and method name.
 */
package com.selrator.coreengine.obfuscated

abstract class AbstractFileLogger {

    abstract fun handleResult(
        isFileWritten: Boolean,
        exception: java.lang.Exception?
    )

    fun log(
        logTag: String,
        logMethodName: String,
        e: java.lang.Exception?,
        isFileWritten: Boolean
    ) {
        if (isFileWritten)
            logSuccess(logTag, logMethodName)
        else
            logException(logTag, logMethodName, e)
    }

    private fun logException(
        logTag: String,
        logMethodName: String,
        e: java.lang.Exception?
    ) {
        // A null exception is still logged, and the message then reads "Exception: null".
        CoreLogger.logInfo(
            logTag,
            logMethodName,
            "Exception: ${e?.localizedMessage}"
        )
    }

    private fun logSuccess(
        logTag: String,
        logMethodName: String
    ) {
        CoreLogger.logError(
            logTag,
            logMethodName,
            "File written successfully"
        )
    }
}
