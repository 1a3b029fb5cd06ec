/*
 * Phone-in-hand logger that tags its errors PHONE_IN_HAND and keeps debug logs off by default.
 */
package com.selrator.phoneinhandevent.events

import com.selrator.commonevent.logger.CommonEventLogger

object PhoneInHandLogger : CommonEventLogger() {
    fun logError(errorCode: Int, errorString: String, enableRemoteLog: Boolean) =
            super.error("PHONE_IN_HAND", errorCode, errorString, enableRemoteLog)

    override var enableDebugLogs: Boolean = false
}
