/*
 * Fires a one-shot callback once sensor records show that an interval has passed since the first
 * record seen after start. start registers a listener with DataReceiver's sensor broadcast. Each
 * record is compared with the stored first timestamp. When the interval has elapsed, the callback
 * runs and stop unregisters the listener and clears all state. An exception while handling a
 * record also ends the trigger.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.hardware.Sensor

internal class IntervalTrigger(private val context: Context) {

    private var lastTimestamp: Long? = null
    private var intervalMs: Long = 0L
    private var callback: IntervalTriggerCallback? = null
    /**
     * Read once at construction, so without an accelerometer start always returns false and
     * registers nothing.
     */
    private val enabled: Boolean = TimeUtils.isSensorAvailable(context, Sensor.TYPE_ACCELEROMETER, false)

    private val timeoutCallback: SensorCoordinator.SensorUpdateListener = SensorCoordinator.SensorUpdateListener { record ->
        onSensorEvent(
            record as AbstractLocationRecord
        )
    }

    private fun onSensorEvent(record: AbstractLocationRecord) {
        try {
            val last = lastTimestamp
            val interval = intervalMs
            // The first record only sets the baseline; with interval 5000 and a baseline of 1000,
            // the trigger fires on the first record stamped 6000 or later.
            if (last == null) {
                lastTimestamp = (record.getSystemTimeStamp())
            } else if ((record.getSystemTimeStamp() - last) >= interval) {
                onIntervalElapsed()
            }
        } catch (t: Exception) {
            CoreLogger.logInfo(
                TAG, "onSensorUpdate", " Exception = ${t.localizedMessage}"
            )
            stop()
        }
    }

    private fun scheduleAlarm() {
        DataReceiver.getInstance(context).startSensorBroadcast(
            timeoutCallback,
            40000
        )
    }

    private fun onIntervalElapsed() {
        // The callback runs before stop clears it, so each start yields at most one trigger.
        callback?.onTriggered()
        stop()
    }

    private fun cancelAlarm() {
        DataReceiver.getInstance(context)
            .stopSensorBroadcast(timeoutCallback)
    }

    fun start(callback: IntervalTriggerCallback, interval: Long): Boolean {
        if (!enabled || interval == 0L) return false
        intervalMs = interval
        this.callback = callback
        scheduleAlarm()
        return true
    }

    fun stop() {
        cancelAlarm()
        lastTimestamp = null
        intervalMs = 0L
        callback = null
    }


    /**
     * Interface used to invoke the callback.
     */
    interface IntervalTriggerCallback {
        fun onTriggered()
    }

    private companion object {
        private const val TAG: String = "SB_T"
    }

}
