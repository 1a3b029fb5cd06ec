package com.selrator.accelerationevent.obfs

import android.location.Location
import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.commonevent.beans.IBaseData
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.data.CommonEventDetector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import com.selrator.commonevent.util.QueueUtil
import java.util.EnumSet
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Turns runs of accelerometer samples into triggers, using the gyro and location samples in the
 * same span. Accepted triggers wait in pendingEvents until their post window has passed.
 */
internal class AccelerationEventDetector(
    sensorDataProcessor: SensorDataProcessor,
    private val dataCollector: AccelerationDataCollector,
    private val config: AccelerationConfiguration
) : CommonEventDetector(sensorDataProcessor, AccelerationLogger) {

    //pending events that need more post data collected before final event is made
    private val pendingEvents: ConcurrentLinkedQueue<EventTrigger> = ConcurrentLinkedQueue()

    private companion object {
        private const val NANOS_PER_SECOND = 1_000_000_000L
    }

    override fun eventInProgress(): Boolean {
        return false
    }
    fun startDetection() {
        val neededSensors = EnumSet.of(SensorType.ACCELEROMETER, SensorType.GYROSCOPE, SensorType.LOCATION)
        super.startEventDetector(neededSensors)
    }

    override fun onAccelChange(sensorData: SensorData) {
        AccelerationLogger.logIfDebug("ACL_EVNT_MGR","addAccelData",sensorData.toString())
        accelWindow.add(sensorData)
        // Only accelerometer samples drive detection and expiry. The window has just been added
        // to, so first() and last() inside have an element.
        if(checkForTriggerEvents(accelWindow,gyroWindow,locationWindow)) {
            // These steps run whenever the window reaches the configured length, even if the
            // trigger failed its checks. That span is therefore never evaluated twice. Gyro and
            // location samples at or before the window start are dropped.
            val triggerTimestamp = accelWindow.first().sensorTime
            clearWindowBeforeTimestamp(locationWindow, triggerTimestamp)
            clearWindowBeforeTimestamp(gyroWindow, triggerTimestamp)
            clearAccelWindow(accelWindow)
        }
        //check pending events for completion
        emitExpiredEvents(pendingEvents, sensorData)
    }

    override fun onGyroChange(sensorData: SensorData) {
        AccelerationLogger.logIfDebug("ACL_EVNT_MGR","addGyroData",sensorData.toString())
        gyroWindow.add(sensorData)
    }

    override fun onLocationChange(locationData: LocationData) {
        AccelerationLogger.logIfDebug("ACL_EVNT_MGR","addLocationData",locationData.toString())
        locationWindow.add(locationData)
    }

    //check accel window for if trigger configured trigger duration is reached
    private fun checkForTriggerEvents(
        accelWindow: ConcurrentLinkedQueue<SensorData>,
        gyroWindow: ConcurrentLinkedQueue<SensorData>,
        locationWindow: ConcurrentLinkedQueue<LocationData>
    ):Boolean {
        // Sensor time is in nanoseconds. A 3 s window needs 3_000_000_000 ns between the first and
        // last samples.
        val duration = (accelWindow.last().sensorTime  - accelWindow.first().sensorTime)
        val durationThreshold = ((config.decelerationWindowSizeSeconds) * NANOS_PER_SECOND)
        if (duration >= durationThreshold) {
            AccelerationLogger.logIfDebug(
                "ACL_EVNT_MGR",
                "QA::checkForTriggerEvents",
                "Trigger found. Duration: $duration. Expected Duration: $durationThreshold. Start: ${accelWindow.first().sensorTime}. End: ${accelWindow.last().sensorTime}."
            )

            val triggerData = buildTriggerData(accelWindow, gyroWindow, locationWindow)
            //if trigger data is not null add to pending events and start collecting post phase data
            triggerData?.let{
                AccelerationLogger.logIfDebug(
                    "ACL_EVNT_MGR",
                    "QA::TriggerSatisfied",
                    "Trigger found and passed all checks."
                )
                // Post-event collection starts for every accepted trigger, so triggers can overlap
                // in pendingEvents.
                dataCollector.startPostEventDataCollection()
                pendingEvents.add(it)
            }
            return true
        }
        return false
    }

    //check configured trigger thresholds if trigger is satisfactory
    private fun buildTriggerData(
        accelWindow: Queue<SensorData>,
        gyroWindow: Queue<SensorData>,
        locationWindow: Queue<LocationData>
    ): EventTrigger? {
        // maxOf, first and average need at least one element. A trigger therefore needs data from
        // all three sensors.
        if(accelWindow.isEmpty() || gyroWindow.isEmpty() || locationWindow.isEmpty()) {
            AccelerationLogger.logIfDebug(
                "ACL_EVNT_MGR",
                "checkForEventTrigger",
                "Accel Window size is: ${accelWindow.size}" +
                        "Gyro Window size is: ${gyroWindow.size}" +
                        "Location Window size is: ${locationWindow.size}. + They can't be empty.")
            return null
        }

        // The speed threshold is converted from mph by 0.44704 to match location speeds in m/s, so
        // 20 mph becomes 8.9408 m/s.
        val trigger = EventTrigger().apply {
            //Create new event trigger and add the accel window timestamps
            startTs = accelWindow.first().sensorTime
            endTs = accelWindow.last().sensorTime
            startTsEpoch = accelWindow.first().timeReceived
            endTsEpoch = accelWindow.last().timeReceived

            //Add location metrics to the trigger
            maxSpeed = locationWindow.maxOf{it.speed}.toFloat()

            maxHAcc = locationWindow.maxOf{it.accuracy}
            avgHAcc = locationWindow.map{it.accuracy}.average().toFloat()

            // check if any moment is above the speed threshold
            flagSpeed = LocationWindowFilter.anySpeedAbove(
                locationWindow,
                config.speedThresholdMPH * 0.44704f
            )
            // check if all location data is within accuracy
            flagHAcc = LocationWindowFilter.allWithinAccuracy(locationWindow, config.accuracyThresholdMeters)

            // calculate threshold values for location and mems sensor data
            flagMems = checkTriggerThresholds(accelWindow, gyroWindow, locationWindow, this)

            // All three flags must hold. flagMems is itself an OR of GPS braking, GPS acceleration
            // and the accel/gyro check.
            val triggerDetected = flagHAcc && flagSpeed && flagMems

            AccelerationLogger.logIfDebug(
                "ACL_EVNT_MGR",
                "checkForEventTrigger",
                "Accuracy condition met: $flagHAcc. " +
                        "Speed condition met: $flagSpeed. " +
                        "Mems data conditions met: $flagMems."
            )

            //trigger has passed all required trigger requirements
            passFlag = triggerDetected
        }

        // A failed trigger is discarded even though its metrics were filled in.
        return if(trigger.passFlag) trigger else null
    }

    //This function calculates the trigger thresholds and returns a boolean value if it meets the trigger requirements or not.
    // It also updates the trigger object with phase 1 metrics.
    private fun checkTriggerThresholds(
        accelWindow: Queue<SensorData>,
        gyroWindow: Queue<SensorData>,
        locationWindow: Queue<LocationData>,
        trigger: EventTrigger
    ):Boolean {

        val locPoints =  locationWindow.toList()
        // Keeps the last locationPointOffset + 1 points. With 10 points and an offset of 4,
        // startIdx is 5 and indices 5..9 are used. With too few points the check returns false, so
        // no trigger is produced.
        val startIdx = locPoints.indices.last - config.locationPointOffset

        val slicedList  = if( startIdx < 0){
            return false
        }
        else {
            locPoints.slice(startIdx until locPoints.size)
        }
        // startIdx is at least 0 here, so the slice is never empty.
        val firstLoc = slicedList.first()
        val lastLoc = slicedList.last()

        // Speed delta (in m/s)
        val deltaSpeed = lastLoc.speed - firstLoc.speed
        // Time delta (in seconds), based on Nanos per seconds.
        val deltaTimeSec = (lastLoc.sensorTime - firstLoc.sensorTime) * 1e-9f
        // Compute acceleration (m/s²)
        val avgAccel = deltaSpeed / deltaTimeSec

        // Assign phase one metrics to trigger object
        trigger.avgAccel = avgAccel
        trigger.startLatitude = firstLoc.latitude
        trigger.startLongitude = firstLoc.longitude
        trigger.endLatitude = lastLoc.latitude
        trigger.endLongitude = lastLoc.longitude
        trigger.startSpeed = firstLoc.speed
        trigger.endSpeed = lastLoc.speed
        trigger.speedChange = lastLoc.speed - firstLoc.speed //m/s
        // 0.000621371 miles per metre, so 1609 m is about 1.0 mile.
        trigger.eventMilesDriven = totalDistance(slicedList) * 0.000621371f //miles

        //Calculate acceleration check
        val deceleratingForward = avgAccel < config.locationBrakeThresholdMPS2
        // Example: speed falls from 20 to 14 m/s over 2 s, giving avgAccel of -3 m/s². That sets
        // the flag when the brake threshold is above -3. If one point is used, the time delta is
        // zero and avgAccel is NaN, and NaN fails both comparisons.
        trigger.flagGpsDec = deceleratingForward

        val acceleratingForward = avgAccel > config.locationAccelThresholdMPS2
        trigger.flagGpsAcc = acceleratingForward

        // When memsWeight is off, f1Acc and f2Gyro stay unset and only the GPS checks can pass.
        val memsCheck = if(config.memsWeight) {
            val maxAvAccelMag = SensorMagnitudeStats.getMaxMagnitude(accelWindow)
            // The accelerometer uses its single largest magnitude. The gyro uses the largest
            // average over gyroSmoothWindowReadings consecutive readings, so brief gyro spikes are
            // smoothed out.
            val maxAvGyroMag = SensorMagnitudeStats.getMaxWindowAverage(gyroWindow, config.gyroSmoothWindowReadings)
            trigger.f1Acc = maxAvAccelMag
            trigger.f2Gyro = maxAvGyroMag
            //Check Mems data thresholds to determine if trigger meets thresholds for phase 1.
            val isAccelMagDetected = maxAvAccelMag > config.accMagThresholdMPS2
            val isGyroMagDetected = maxAvGyroMag > config.gyroMagThresholdRPS
            AccelerationLogger.logIfDebug(
                "ACL_EVNT_MGR",
                "calculateTriggerSensorThresholds",
                "Mems Accel Magnitude threshold met: $isAccelMagDetected. " +
                        "($maxAvAccelMag > ${config.accMagThresholdMPS2}). " +
                        "Mems Gyro Magnitude smoothed threshold met: $isGyroMagDetected. " +
                        "($maxAvGyroMag > ${config.gyroMagThresholdRPS})."
            )
            isAccelMagDetected && isGyroMagDetected
        } else {
            false
        }

        AccelerationLogger.logIfDebug(
            "ACL_EVNT_MGR",
            "calculateTriggerSensorThresholds",
            "Braking threshold met: $deceleratingForward. " +
                    "($avgAccel < ${config.locationBrakeThresholdMPS2}). " +
                    "Acceleration threshold met: $acceleratingForward. " +
                    "($avgAccel > ${config.locationAccelThresholdMPS2}). " +
                    "Mems data thresholds met: $memsCheck."
        )

        // Any of the braking, acceleration or mems data checks satisfies the trigger
        return deceleratingForward || acceleratingForward || memsCheck
    }

    //calculates the distance in meters along consecutive location points
    private fun totalDistance(list: List<LocationData>): Float {
        var totalDistanceMeters = 0f
        val distance = floatArrayOf(0f)
        // Fewer than two points gives 0. The one-element array is reused because distanceBetween
        // writes its result into index 0.
        for (i in 1 until list.size) {
            val prev = list[i - 1]
            val curr = list[i]
            Location.distanceBetween(
                curr.latitude, curr.longitude,
                prev.latitude, prev.longitude,
                distance
            )
            totalDistanceMeters += distance[0]
        }
        return totalDistanceMeters
    }

    // clear the accel window by duration
    private fun clearAccelWindow(queue: Queue<SensorData>){
        QueueUtil.clearWindowData(NANOS_PER_SECOND,queue)
    }

    // remove data at or before the timestamp
    private fun <T : IBaseData> clearWindowBeforeTimestamp(queue: Queue<T>, timestamp: Long) {
        QueueUtil.clearWindowDataAtOrBeforeTimestamp(timestamp,queue)
    }
    /**
     * Scans the expired events and calls the collector to collect the data points for that event
     **/
    private fun emitExpiredEvents(pending: Queue<EventTrigger>, latestOfThreeSensors: SensorData) {
        // ConcurrentLinkedQueue iterators allow removal during iteration without
        // ConcurrentModificationException.
        for (expiredEvent in pending) {
            // An event is emitted once an accelerometer sample reaches endTs plus the post window.
            // With a 5 s window, that is endTs + 5_000_000_000 ns.
            if (latestOfThreeSensors.sensorTime >= expiredEvent.endTs+(config.amdPostWindowSeconds*NANOS_PER_SECOND).toLong()) {
                // The collector receives the event before it leaves the pending queue.
                dataCollector.stopPostEventData(expiredEvent)
                pending.remove(expiredEvent)
            }
        }
    }
}
