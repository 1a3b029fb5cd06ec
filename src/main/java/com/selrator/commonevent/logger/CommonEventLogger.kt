/*
 * Turns error details and log text into calls on an optional listener, so nothing is reported
 * while no listener is set. Errors are wrapped in an EventError, while log lines join tag, method
 * and message with colons.
 */
package com.selrator.commonevent.logger

import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError

abstract class CommonEventLogger {

    private var _listener: ICommonEventListener? = null
    var listenerCommon: ICommonEventListener?
        get() = _listener
        set(value) { _listener = value }

    /**
     * logIfTrueOrDebug reads the open property rather than this field, so a subclass override
     * decides gating.
     */
    private var _enableDebugLogs: Boolean = false // All logs beyond error-level
    open var enableDebugLogs: Boolean
        get() = _enableDebugLogs
        set(value) { _enableDebugLogs = value }

    fun error(
        errorCategory: String,
        errorCode: Int,
        errorString: String,
        isWarning: Boolean
    ) {
        val eventError = EventError(
            category = errorCategory,
            errorCode = errorCode,
            errorMessage = errorString,
            isWarning = isWarning
        )
        _listener?.onError(eventError)
    }

    /**
     * Fixes the category to "CommonEvent" for callers inside this module.
     */
    internal fun error(
        errorCode: Int,
        errorString: String,
        isWarning: Boolean
    ) {
        error(
            errorCategory = "CommonEvent",
            errorCode = errorCode,
            errorString = errorString,
            isWarning = isWarning
        )
    }

    fun log(tag: String, methodName: String, message: String) {
        _listener?.onLog("$tag: $methodName: $message")
    }

    fun logIfDebug(tag: String, methodName: String, message: String) {
        logIfTrueOrDebug(false, tag, methodName, message)
    }

    /**
     * Sends only when shouldLog is true or debug logging is enabled, so false with debug off sends
     * nothing.
     */
    fun logIfTrueOrDebug(shouldLog: Boolean, tag: String, methodName: String, message: String) {
        if (shouldLog || enableDebugLogs) {
            log(tag, methodName, message)
        }
    }
}
