package com.selrator.commonevent.sensor

/**
 * Receives the samples of one type that [SensorDataProcessor] dispatches.
 */
interface ICommonEventSensorDataListener<T> {
    fun onUpdate(t: T)
}
