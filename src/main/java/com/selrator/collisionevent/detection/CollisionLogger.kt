/*
 * Logger for collision errors, sent to the shared base logger under the "COLLISION" tag.
 */
package com.selrator.collisionevent.detection

import com.selrator.commonevent.logger.CommonEventLogger

internal object CollisionLogger : CommonEventLogger() {

    fun logError(errorCode: Int, errorString: String, isFatal: Boolean) {
        super.error("COLLISION", errorCode, errorString, isFatal)
    }
}
