package com.selrator.commonevent.beans

/**
 * A timed sample: sensorTime (elapsed-realtime nanoseconds, -1 for a placeholder) and the time it
 * was received.
 */
interface IBaseData {
    val sensorTime: Long
    val timeReceived: Long
}
