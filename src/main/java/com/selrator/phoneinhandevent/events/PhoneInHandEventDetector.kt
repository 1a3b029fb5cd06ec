/*
 * Turns streamed accelerometer, gyroscope, location and system-notification samples into periodic
 * model runs and reports detected events to the listener. An accelerometer or notification sample
 * opens a session by fixing the first sensor time, first received time and last model time. Until
 * then, gyroscope and location samples are dropped. An accelerometer sample arriving at least
 * modelFrequencySeconds after the last run triggers runModel, which passes snapshots of the four
 * windows and the carried model state to the predictor. The output's instancePayload becomes the
 * next modelState until stopEventDetector resets it.
 */
package com.selrator.phoneinhandevent.events

import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.IBaseData
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.NotificationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.beans.SupplementalInfo
import com.selrator.commonevent.data.CommonEventDetector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import com.selrator.commonevent.util.JsonHelper
import com.selrator.commonevent.util.QueueUtil
import com.selrator.phoneinhandevent.configuration.PhoneInHandConfiguration
import kotlinx.serialization.json.encodeToJsonElement
import java.util.EnumSet

/**
 * Owns the carried model state and the session timestamps; the four windows and the sensor wiring
 * are inherited from CommonEventDetector.
 */
internal class PhoneInHandEventDetector(
    sensorDataProcessor: SensorDataProcessor,
    private val predictor: PhoneInHandPredictor,
    private val listener: ICommonEventListener,
    private val config: PhoneInHandConfiguration
) : CommonEventDetector(sensorDataProcessor, PhoneInHandLogger) {

    /**
     * Passed into every model run; [-1f] is its value before any output and again after
     * stopEventDetector.
     */
    private var modelState = floatArrayOf(-1f)
    /**
     * Null means no session is open; the gyroscope and location callbacks test it, and runModel
     * dereferences it with !!.
     */
    private var firstSensorTime: Long? = null
    /**
     * Base to which the model's event start and end offsets are added in processModelOutput.
     */
    private var firstTimeReceived: Long? = null
    /**
     * Sensor time of the last model run, compared against modelFrequencySeconds converted with
     * NANOSEC.
     */
    private var lastModelTime: Long? = null

    /**
     * Only the first sample of a session sets these, so later calls change nothing.
     */
    private fun initTimestamps(data: IBaseData) {
        if (firstSensorTime == null) {
            firstSensorTime = data.sensorTime
            firstTimeReceived = data.timeReceived
            lastModelTime = data.sensorTime
        }
    }

    private fun runModel() {
        // toList copies each window, so the predictor gets fixed lists while the callbacks keep
        // changing the windows.
        val ac = accelWindow.toList()
        val gy = gyroWindow.toList()
        val lo = locationWindow.toList()
        val sn = sysNotifWindow.toList()

        val out = predictor.buildInputAndPredict(
                ac,
                gy,
                lo,
                sn,
                modelState,
                firstSensorTime!!
        )

        // A null result skips output handling and leaves modelState unchanged.
        if (out != null) {
            processModelOutput(out)
        }
    }

    fun startDetection() {
        super.startEventDetector(
                EnumSet.of(
                    SensorType.ACCELEROMETER,
                    SensorType.GYROSCOPE,
                    SensorType.LOCATION,
                    SensorType.SYSTEM_NOTIFICATION
                )
        )
    }

    override fun onAccelChange(sensorData: SensorData) {
        initTimestamps(sensorData)

        // Example: with modelFrequencySeconds = 1 and lastModelTime = 5_000_000_000, a sample at
        // 6_000_000_000 runs the model but one at 5_900_000_000 does not. The run happens before
        // this sample is added, so the sample is not part of that run.
        if (sensorData.sensorTime - lastModelTime!! >= config.modelFrequencySeconds * NANOSEC) {
            lastModelTime = sensorData.sensorTime
            runModel()
            // Clearing after each run means a run only sees notifications that arrived since the
            // previous run.
            sysNotifWindow.clear()
        }

        accelWindow.add(sensorData)
        // Location is trimmed against the same cutoff on accelerometer and gyroscope samples, as
        // well as on its own samples.
        clearOldWindowData(EnumSet.of(SensorType.ACCELEROMETER, SensorType.LOCATION), sensorData.sensorTime)
    }

    override fun onGyroChange(sensorData: SensorData) {
        // Gyroscope data that arrives before the first accelerometer or notification sample is
        // discarded.
        if (firstSensorTime == null) return
        gyroWindow.add(sensorData)
        clearOldWindowData(EnumSet.of(SensorType.GYROSCOPE, SensorType.LOCATION), sensorData.sensorTime)
    }

    override fun onLocationChange(locationData: LocationData) {
        if (firstSensorTime == null) return
        locationWindow.add(locationData)
        clearOldWindowData(EnumSet.of(SensorType.LOCATION), locationData.sensorTime)
    }

    /**
     * A notification alone can open a session, but only accelerometer samples trigger model runs.
     */
    override fun onSystemNotificationChange(systemNotificationData: NotificationData) {
        initTimestamps(systemNotificationData)
        sysNotifWindow.add(systemNotificationData)
        clearOldWindowData(EnumSet.of(SensorType.SYSTEM_NOTIFICATION), systemNotificationData.sensorTime)
    }

    override fun stopEventDetector() {
        // Without any accelerometer data, the final run is skipped and only the reset happens.
        val lastAccel = accelWindow.lastOrNull()
        if (lastAccel != null) {
            // Feed a final screen-off notification so the model sees the end of the session
            sysNotifWindow.add(
                    NotificationData(
                            "android.intent.action.SCREEN_OFF",
                            lastAccel.sensorTime,
                            lastAccel.timeReceived
                    )
            )

            // firstSensorTime!! in runModel holds here, because an accelerometer sample enters the
            // window only after initTimestamps.
            runModel()
        }

        // Reset before super.stopEventDetector, so the next session starts from new timestamps and
        // the initial model state.
        firstSensorTime = null
        firstTimeReceived = null
        lastModelTime = null
        modelState = floatArrayOf(-1f)
        super.stopEventDetector()
    }

    override fun eventInProgress(): Boolean = false

    /**
     * eventAction 1 builds and reports an event; any other value only advances the model state.
     */
    private fun processModelOutput(output: PhoneInHandOutputProcessor) {
        try {
            if (output.eventAction == 1) {
                PhoneInHandLogger.logIfDebug(
                    "PIH_EVNT_MGR",
                    "processModelOutput",
                    "Event detected or payload creation requested"
                )

                // A null eventInfo means building failed, and no event is reported.
                val eventInfo =
                    output.buildEventInfo(
                        firstTimeReceived!!
                    )
                val eventSupplemental = output.buildSupplementalInfo()
                // The details become a JSON element nested in SupplementalInfo, which is then
                // encoded itself; if the details are null, SupplementalInfo holds null.
                val supp = SupplementalInfo(eventSupplemental?.let { JsonHelper.json.encodeToJsonElement(it) })
                val supplementaryJson = JsonHelper.json.encodeToJsonElement(supp)

                if (eventInfo != null) {
                    listener.onEventOccurred(eventInfo, supplementaryJson)
                }
            }

            // Runs after reporting. A null instancePayload throws here, and an exception earlier
            // in the block also skips this line, so in both cases modelState keeps its previous
            // value.
            modelState = output.instancePayload!!

        } catch (e: Exception) {
            PhoneInHandLogger.log("PIH_EVNT_MGR", "processModelOutput","Error processing model output: $e")
            PhoneInHandLogger.logError(
                20008,
                "Error processing model output: $e",
                false
            )
        }
    }

    private fun clearOldWindowData(sensors: EnumSet<SensorType>, currentSensorTime: Long) {
        // Example: sampleWindowSeconds = 10 and currentSensorTime = 50_000_000_000 give a cutoff
        // of 40_000_000_000.
        val clearBefore = currentSensorTime - (config.sampleWindowSeconds * NANOSEC).toLong()

        if (sensors.contains(SensorType.ACCELEROMETER)) {
            QueueUtil.clearWindowDataBeforeTimestamp(clearBefore, accelWindow)
        }
        if (sensors.contains(SensorType.GYROSCOPE)) {
            QueueUtil.clearWindowDataBeforeTimestamp(clearBefore, gyroWindow)
        }
        if (sensors.contains(SensorType.LOCATION)) {
            QueueUtil.clearWindowDataBeforeTimestamp(clearBefore, locationWindow, 1)
        }
        if (sensors.contains(SensorType.SYSTEM_NOTIFICATION)) {
            QueueUtil.clearWindowDataBeforeTimestamp(clearBefore, sysNotifWindow)
        }
    }

    companion object {
        /**
         * Nanoseconds per second; converts configured seconds to sensorTime units.
         */
        private const val NANOSEC = 1_000_000_000L
    }
}
