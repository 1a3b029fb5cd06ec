package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.driving.DrivingEngineAdapter
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Class used to stop trips based on motion transition events.
 *
 * This monitor keeps listening for these events even during the trip. When the event comes:
 *   - we look back in the location history for a buffer time period
 *   - we compare the maximum speed and a moving average of the speed in the buffer to the stop speed threshold
 *   - if either is below this threshold, we stop the trip (snoozed while a common event is in progress)
 */
class MotionTransitionMonitor(
    context: Context,
    private val iEngineService: EngineStateProvider,
    private val autoStopConfig: AutomotiveTripStopConfig,
    private val deModuleManager: DrivingEngineAdapter
) : DataMonitor(context, iEngineService) {

    /**
     * Seconds are converted to nanoseconds to match elapsedRealtimeNanos. For example, 30 s gives
     * 30,000,000,000.
     */
    private val bufferWindowNanos = autoStopConfig.motionTransitionLocationDurationSeconds * 1000000000L

    // queue for location data (every received location is added here, old locations are removed)
    private val locationBuffer: ConcurrentLinkedQueue<GpsFix> = ConcurrentLinkedQueue()

    /**
     * This is set when a stop is deferred, and cleared by stopTrip and stop.
     */
    private var snoozed: Boolean = false

    private val commonEventListener: DataListener = object : DataListener {
        override fun onDataAvailable(eventInfoEx: TimedEventInfo) {
            // Only event types listed in the config are evaluated. All others are ignored.
            if (autoStopConfig.motionTransitionEventTypeList.contains(eventInfoEx.eventType)) {
                CoreLogger.logInfo(TAG, "onCommonEvent", "Warning: Motion transition event: ${eventInfoEx.eventType} reported")
                if (shouldStopTrip(eventInfoEx)) {
                    CoreLogger.logInfo(TAG, "onCommonEvent", "Warning: Stopping trip, termination type 18")
                    TimeUtils.handleUserFriendlyLogs("MotionTransitionEventMonitor: onCommonEvent, stopping trip, termination type 18", context)
                    // The stop is deferred while any common event is in progress. onEvent fires it
                    // later.
                    if (!isAnyCommonEventInProgress()) {
                        stopTrip()
                    } else {
                        // trip stop will be snoozed until common event ends
                        snoozed = true
                        CoreLogger.logTrace(TAG, "onCommonEvent", "common event is in progress, snoozing stop trip!")
                    }
                } else {
                    CoreLogger.logInfo(TAG, "onCommonEvent", "Warning: False positive Motion transition event")
                }
            }
        }
    }

    /**
     * Start the monitor
     *  - subscribe to common event and location data
     */
    override fun start() {
        super.start()
        deModuleManager.addListener(commonEventListener)
        CoreLogger.logError(TAG, "start", "starting motion transition event monitor")
    }

    /**
     * Stop monitoring
     */
    override fun stop() {
        super.stop()
        deModuleManager.removeListener(commonEventListener)
        locationBuffer.clear()
        snoozed = false
        CoreLogger.logError(TAG, "stop", "stopping motion transition event monitor")
    }

    /**
     * Listens to GPS locations and adds them to the queue.
     * Triggers the snoozed stop trip.
     */
    override fun onEvent(locationEx: GpsFix) {
        locationBuffer.add(locationEx)
        // A snoozed stop fires on the first fix that arrives after all common events have ended.
        if (snoozed && !isAnyCommonEventInProgress()) {
            stopTrip()
        }
        // Trimming happens after adding and is measured from the newest fix. With the newest fix
        // at 100 s and a 30 s window, fixes at or before 70 s are removed.
        trimBuffer(locationEx.elapsedRealtimeNanos - bufferWindowNanos, locationBuffer)
    }

    /**
     * Checks common events provider to see if any event is in progress
     */
    private fun isAnyCommonEventInProgress(): Boolean {
        val recorder = deModuleManager.tripRecorder
        // The first signal found in progress returns true.
        for (eventModule in DrivingSignal.entries) {
            if (recorder.isInProgress(eventModule)) {
                CoreLogger.logError(TAG, "anyCommonEventInProgress", "common event $eventModule is in progress")
                return true
            }
        }
        CoreLogger.logError(TAG, "anyCommonEventInProgress", "no events")
        return false
    }

    /**
     * Stops the trip by calling the engine service
     * Snooze is switched off.
     */
    private fun stopTrip() {
        // The log labels this stop as termination type 18.
        iEngineService.stopTrip(18, 0)
        snoozed = false
    }

    /**
     * Looks back in location history buffer [autoStopConfig.motionTransitionLocationDurationSeconds]
     */
    private fun shouldStopTrip(eventInfo: TimedEventInfo): Boolean {
        val movingAvgQueue: Queue<GpsFix> = LinkedList()

        // This is an epoch-millisecond bound checked against timeReceived, while the buffer is
        // trimmed by elapsedRealtimeNanos. For example, an end of 1,000,000 with 30 s gives
        // 970,000.
        val threshold =  eventInfo.eventEndEpoch - autoStopConfig.motionTransitionLocationDurationSeconds * 1000L

        var isAvgSpeedLessThanThreshold = false

        // This starts at zero, so a window with no fixes always stops the trip when the stop speed
        // is positive.
        var maxSpeedInWindow = 0.0f

        for (location in locationBuffer) {
            // only points received within [threshold, event end)
            if (location.timeReceived >= threshold && location.timeReceived < eventInfo.eventEndEpoch) {
                movingAvgQueue.add(location)
                if(location.adjustedSpeed > maxSpeedInWindow) {
                    maxSpeedInWindow = location.adjustedSpeed
                }

                // Only the latest motionTransitionLocationPointsRequired fixes are kept for the average.
                while (movingAvgQueue.size > autoStopConfig.motionTransitionLocationPointsRequired) {
                    movingAvgQueue.poll()
                }
                // The average is computed once the queue is full, or when the window already holds
                // every buffered fix. Any one low average is enough to set the flag.
                if (movingAvgQueue.size >= autoStopConfig.motionTransitionLocationPointsRequired || movingAvgQueue.size >= locationBuffer.size) {
                    val avgSpeed = movingAvgQueue.map { it.adjustedSpeed }.average()
                    if (avgSpeed < autoStopConfig.motionTransitionStopSpeedMPH) {
                        isAvgSpeedLessThanThreshold = true
                        CoreLogger.logError(TAG, "shouldStopTrip", "moving avg speed $avgSpeed is below threshold")
                    }
                }
            }

        }

        // The maximum-speed check is made first and overrides the average.
        if(maxSpeedInWindow < autoStopConfig.motionTransitionStopSpeedMPH) {
            CoreLogger.logInfo(TAG, "shouldStopTrip", "Warning: Stop the trip, maximum speed $maxSpeedInWindow is below threshold")
            return true
        }

        if (isAvgSpeedLessThanThreshold) {
            CoreLogger.logInfo(TAG, "shouldStopTrip", "Warning: Stop the trip, moving avg speed is below threshold")
            return true
        }

        CoreLogger.logInfo(TAG, "shouldStopTrip", "Warning: Conditions not met, Trip should not be stopped")
        return false
    }

    /**
     * Keep all entries in the queue that are later than the timeThreshold.
     * Drop other entries.
     * @param timeThreshold the cutoff timestamp, entries of earlier times will be removed
     * @param queue location data, time stamp must be accessible with .elapsedRealtimeNanos
     */
    private fun trimBuffer(timeThreshold: Long, queue: Queue<GpsFix>) {
        if (queue.isEmpty()) {
            return
        }
        var p: GpsFix? = queue.peek()
        // This relies on arrival order and stops at the first newer fix. Fixes exactly at the
        // threshold are removed.
        while (p != null && p.elapsedRealtimeNanos <= timeThreshold) {
            queue.poll() // Remove the old entry
            p = queue.peek()
        }
    }

    companion object {
        private const val TAG = "MT_EM"
    }
}
