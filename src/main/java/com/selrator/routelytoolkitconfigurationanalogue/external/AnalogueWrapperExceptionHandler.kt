package com.selrator.routelytoolkitconfigurationanalogue.external

import android.util.Log

/**
 * Creates a single place that exceptions can be caught and logged.
 */
internal class AnalogueWrapperExceptionHandler {
    private val tag = javaClass.name

    fun handleException(whatWentWrong: String, ex: Exception) {
        // Only the exception message is logged, not its stack trace.
        Log.e(tag, "AnalogueWrapper Exception. What went wrong:<$whatWentWrong> Exception message:<${ex.message}>  ")
    }
}
