/*
 * Sends motion transition errors to the shared logger under a fixed module tag and keeps its own
 * debug flag.
 */
package com.selrator.motiontransitionevent.obfs

import com.selrator.commonevent.logger.CommonEventLogger

object MotionTransitionLogger : CommonEventLogger() {
    private var debugEnabled = false
    fun logError(
        errorCode: Int,
        errorString: String,
        errorReport: Boolean
    ) {
        super.error("MOTION_TRANSITION", errorCode, errorString, errorReport)
    }

    override var enableDebugLogs: Boolean
        get() = debugEnabled
        set(value) {
            debugEnabled = value
        }
}
