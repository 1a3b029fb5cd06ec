package com.selrator.appex.service

/**
 * Schedules and cancels the repeating keep-alive alarm.
 */
interface KeepAliveManager {
    fun schedule()

    fun cancel()
}
