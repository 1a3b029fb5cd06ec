package com.selrator.accelerationevent.obfs

import com.selrator.commonevent.logger.CommonEventLogger

/**
 * Logger for the acceleration event module.
 *
 */
object AccelerationLogger : CommonEventLogger() {

    /** Reports an error under the "ACCELERATION" event name. */
    internal fun reportError(errorCode: Int, errorString: String, isDataValid: Boolean) {
        // Every error from this module carries the event name "ACCELERATION". isDataValid is
        // passed through unchanged.
        super.error("ACCELERATION", errorCode, errorString, isDataValid)
    }

}
