/*
 * Detects acceleration and braking events by wiring a model loader, sensor registration and a
 * detector/collector pair behind the ICommonEvent start/stop lifecycle. loadConfiguration and the
 * files property may be set before start; start then loads the model from the first URI in files,
 * builds the predictor and payload builder, and constructs the detector and collector. After that
 * it registers the shared SensorDataProcessor's receiver for accelerometer, gyroscope and location
 * data. stop reverses this by halting the detector and collector and then unregistering the
 * receiver. AccelerationLogger is a shared object, so the listener given to the most recently
 * constructed manager receives its reports.
 */
package com.selrator.accelerationevent

import android.content.Context
import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.accelerationevent.obfs.AccelerationDataCollector
import com.selrator.accelerationevent.obfs.AccelerationEventDetector
import com.selrator.accelerationevent.obfs.AccelerationEventPredictor
import com.selrator.accelerationevent.obfs.AccelerationLogger
import com.selrator.accelerationevent.obfs.PayloadBuilder
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.loader.TfliteObjectHelper
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.util.JsonHelper
import kotlinx.serialization.json.JsonElement
import java.net.URI

/**
 * Implements acceleration/braking event detection.
 *
 * @property context Application context.
 * @property dataRequestor A common event sensor data requester.
 */
class AccelerationEventManager(
    private val context: Context,
    private val dataRequestor: ICommonEventSensorDataRequestor,
    listenerCommon: ICommonEventListener
) :
    ICommonEvent {

    /**
     * An event listener implemented by consuming applications
     */
    private val listener = listenerCommon

    /**
     * A set of acceleration detection configuration parameters
     */
    private var configuration: AccelerationConfiguration? = null

    /**
     * Sensor data processor
     */
    private var sensorDataProcessor: SensorDataProcessor? = null

    /**
     * Acceleration event detector instance
     */
    private var eventDetector: AccelerationEventDetector? = null

    /**
     * Acceleration event data collector instance
     */
    private var dataCollector: AccelerationDataCollector? = null

    /**
     * Model predictor instance
     */
    private var predictor: AccelerationEventPredictor? = null

    /**
     * Payload helper instance
     */
    private var payloadHelper: PayloadBuilder? = null

    /**
     * Tensorflow helper instance
     */
    private val tfliteHelper = TfliteObjectHelper(AccelerationLogger)

    /**
     * The model file URI list
     */
    override var files: List<URI> = emptyList()

    init {
        // Points the shared logger at this manager's listener at construction, so errors reported
        // during configuration or loading before start reach the consumer.
        AccelerationLogger.listenerCommon = listenerCommon
    }

    /**
     * Needs a prior successful loadModel, because predictor and payloadHelper are force-unwrapped
     * here and would throw if still null. A missing configuration is reported and replaced by
     * defaults rather than failing.
     */
    private fun setUpComponents() {
        if (configuration == null) {
            AccelerationLogger.reportError(
                20002,
                "Configuration not set before start, using default",
                true
            )
            configuration = AccelerationConfiguration()
        }

        sensorDataProcessor = SensorDataProcessor()

        // The collector is built before the detector because the detector takes it as a
        // dependency. Both share the same processor and configuration instance.
        dataCollector =
            AccelerationDataCollector(sensorDataProcessor!!, predictor!!, payloadHelper!!, listener, configuration!!)
        eventDetector =
            AccelerationEventDetector(sensorDataProcessor!!, dataCollector!!, configuration!!)
    }

    /**
     * Only the first URI is used and any others are ignored. An empty list logs, reports an error
     * and returns null, which is passed on to tryLoad alongside the bundled default model name.
     */
    private fun getModelFileUri(files: List<URI>): URI? {
        if (files.isEmpty()) {
            AccelerationLogger.log(
                tag = TAG,
                methodName = "getModelFileUri",
                message = "No URI for Tensorflow Lite file found!"
            )
            AccelerationLogger.reportError(
                20003,
                "Model file not set",
                true
            )
            return null
        }
        return files[0]
    }

    private fun loadModel(): Boolean {
        val configFile = getModelFileUri(files)
        // A FAILURE result aborts start. Any other result continues, and an interpreter is
        // expected to exist afterwards.
        when (tfliteHelper.tryLoad(context, configFile, "Acceleration_Default_Model.tflite")) {
            TfliteObjectHelper.LoadStatus.FAILURE -> return false
            // On FAILSAFE, any configuration loaded through loadConfiguration is discarded in
            // favour of defaults.
            TfliteObjectHelper.LoadStatus.FAILSAFE -> configuration = AccelerationConfiguration()
            else -> { /* NOP */
            }
        }
        payloadHelper = PayloadBuilder(configFile.toString())
        predictor = AccelerationEventPredictor(tfliteHelper.interpreter!!)
        return true
    }

    /**
     * Does nothing until setUpComponents has created the processor, so it has to run after it. All
     * three sources feed the same receiver.
     */
    private fun registerSensors() {
        sensorDataProcessor?.let { sensorDataProcessor ->
            dataRequestor.registerForAccelerometerData(
                sensorDataProcessor.sensorDataReceiver,
                40000
            )
            dataRequestor.registerForGyroscopeData(
                sensorDataProcessor.sensorDataReceiver,
                40000
            )
            dataRequestor.registerForLocationData(
                sensorDataProcessor.sensorDataReceiver,
                40000
            )
        }
    }

    /**
     * Unregisters the same receiver that registerSensors used. It is a no-op if start never
     * reached setUpComponents.
     */
    private fun unregisterSensors() {
        sensorDataProcessor?.let { sensorDataProcessor ->
            dataRequestor.unregisterFromAccelerometerData(
                sensorDataProcessor.sensorDataReceiver
            )
            dataRequestor.unregisterFromGyroscopeData(
                sensorDataProcessor.sensorDataReceiver
            )
            dataRequestor.unregisterFromLocationData(
                sensorDataProcessor.sensorDataReceiver
            )
        }
    }

    /**
     * Returns the start state of this event collection.
     *
     * @return true if an event is in progress. False otherwise.
     */
    override fun inProgress(): Boolean {
        // Returns false before start or after a failed start, when no detector exists.
        return eventDetector?.eventInProgress() ?: false
    }

    /**
     * On a parse failure the exception is only logged and the previous configuration, or null, is
     * kept. A null configuration later makes setUpComponents fall back to defaults.
     */
    override fun loadConfiguration(jsonElement: JsonElement) {
        try {
            configuration = JsonHelper.json.decodeFromJsonElement(
                AccelerationConfiguration.serializer(), jsonElement
            )
        } catch (exception: Exception) {
            AccelerationLogger.log(
                TAG,
                methodName = "loadConfiguration",
                message = "Failed to parse configuration. Exception: ${exception.message}"
            )
        }
    }

    /**
     * Implementation to start an instance of the AccelerationEventManager.
     *
     */
    override fun start() {
        // If loading fails, no components are created and no sensors are registered, so stop and
        // inProgress then act on nulls.
        if(!loadModel()) {
            AccelerationLogger.reportError(
                20006,
                "Error using the provided model file and the default.",
                false
            )
            return
        }
        // Components are created before registration so that the receiver exists before data
        // arrives. Detection and collection start last.
        setUpComponents()
        registerSensors()
        eventDetector?.startDetection()
        dataCollector?.startCollection()
    }

    /**
     * Implementation to stop an instance of the AccelerationEventManager.
     *
     */
    override fun stop() {
        // Components are stopped but not cleared, so a later start rebuilds them from scratch.
        eventDetector?.stopEventDetector()
        dataCollector?.stopDataCollector()
        unregisterSensors()
        AccelerationLogger.log(TAG, "stop", "Acceleration/braking detection stopped")
    }

    companion object {
        /**
         * TAG to be used in logs
         */
        private const val TAG = "AccelerationEventManager"
    }
}
