package com.selrator.commonevent.util

import com.selrator.commonevent.beans.IBaseData
import java.util.Queue

object QueueUtil {
    /**
     * Filters the list of sensor data based on how much time it spans (in nanoseconds).
     */
    fun <T : IBaseData> clearWindowData(nanosToClear: Long, window: Queue<T>) {
        if (window.isEmpty()) {
            return
        }

        // The cutoff counts from the head's timestamp, so the queue is assumed ordered by
        // sensorTime. For example, head 1000 and nanosToClear 500 drop leading samples up to and
        // including 1500.
        val windowEndNs = window.first().sensorTime + nanosToClear
        do {
            val element = window.peek()
            element ?: break
            // Polling stops at the first later sample, so an older sample queued behind it stays.
            if (element.sensorTime > windowEndNs) {
                break
            }
            window.poll()
        } while (true)
    }

    /**
     * Filters the list of sensor data based on timestamp.
     */
    fun <T : IBaseData> clearWindowDataAtOrBeforeTimestamp(
        timestamp: Long,
        window: Queue<T>,
        minimumSize: Int = 0
    ) {
        do {
            // A minimumSize of zero or less means no floor. Otherwise polling stops once the size
            // drops to minimumSize, even if older samples remain.
            if (minimumSize > 0 && window.size <= minimumSize) {
                break
            }
            val element = window.peek()
            element ?: break
            if (element.sensorTime > timestamp) {
                break
            }
            window.poll()
        } while (true)
    }

    /**
     * Filters the list of sensor data based on timestamp.
     */
    fun <T : IBaseData> clearWindowDataBeforeTimestamp(
        timestamp: Long,
        window: Queue<T>,
        minimumSize: Int = 0
    ) {
        do {
            if (minimumSize > 0 && window.size <= minimumSize) {
                break
            }
            val element = window.peek()
            element ?: break

            // Using >= keeps a sample stamped exactly at timestamp, while the AtOrBefore variant
            // drops it.
            if (element.sensorTime >= timestamp) {
                break
            }
            window.poll()
        } while (true)
    }
}
