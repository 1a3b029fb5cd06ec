/*
 * Runs phone-in-hand detection by loading a TensorFlow Lite model, building a sensor processor,
 * predictor and detector around it, feeding them sensor streams, and starting detection. A
 * configuration should arrive through loadConfiguration before start; if none has arrived,
 * defaults are used. Only the first URI in files is used as the model source. Log output goes
 * through the shared PhoneInHandLogger, whose listener is set when the manager is constructed.
 */
package com.selrator.phoneinhandevent

import android.content.Context

import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.loader.TfliteObjectHelper
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.util.JsonHelper
import com.selrator.phoneinhandevent.configuration.PhoneInHandConfiguration
import com.selrator.phoneinhandevent.events.PhoneInHandEventDetector
import com.selrator.phoneinhandevent.events.PhoneInHandLogger
import com.selrator.phoneinhandevent.events.PhoneInHandPredictor

import java.net.URI

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Main entry point for Phone In Hand Event detection which is used for event detection.
 *
 * @property context The [Context] of the application
 * @property dataRequestor The [ICommonEventSensorDataRequestor] that will be used to send sensor data requests
 * @property listenerCommon The [ICommonEventListener] that will be used to receive [ICommonEvent] callbacks
 */
class PhoneInHandEventManager(
    private val context: Context,
    private val dataRequestor: ICommonEventSensorDataRequestor,
    private val listenerCommon: ICommonEventListener,
) : ICommonEvent {
    companion object {}

    /**
     * Only index 0 is read, as the model URI; an empty list logs error 20003 and passes null to
     * tryLoad.
     */
    override var files: List<URI> = emptyList()

    private var configuration: PhoneInHandConfiguration? = null
    private var sensorDataProcessor: SensorDataProcessor? = null
    private var model: PhoneInHandPredictor? = null
    private var detector: PhoneInHandEventDetector? = null
    /**
     * The interpreter is read with !! in initInternalComponents, so loadModel must succeed before
     * components are built.
     */
    private val tfliteHelper = TfliteObjectHelper(PhoneInHandLogger)

    init {
        // PhoneInHandLogger is referenced by its type name, so it is one shared instance;
        // constructing another manager replaces this listener.
        PhoneInHandLogger.listenerCommon = listenerCommon
    }

    private fun initInternalComponents() {
        try {
            // Defaults apply only when neither loadConfiguration nor a FAILSAFE load has set a
            // configuration.
            if (configuration == null) {
                PhoneInHandLogger.logError(
                    20002,
                    "Configuration not set before start, using default",
                    true
                )
                configuration = PhoneInHandConfiguration()
            }
            sensorDataProcessor = SensorDataProcessor()
            // A null interpreter throws here and is caught below, so sensorDataProcessor may
            // already be set while model and detector stay null.
            model = PhoneInHandPredictor(tfliteHelper.interpreter!!)
            detector = PhoneInHandEventDetector(
                sensorDataProcessor!!,
                model!!,
                listenerCommon,
                configuration!!
            )
        } catch (ex: Exception) {
            // Failures are only logged, so start still registers sensors and calls
            // detector?.startDetection, which does nothing when detector is null.
            PhoneInHandLogger.log(
                "PhoneInHandEventManager",
                "initInternalComponents",
                "Error initializing internal components: $ex"
            )
        }
    }

    private fun loadModel(): Boolean {
        val fileUri = files.getModelFileUri()
        val loadStatus =
            tfliteHelper.tryLoad(context, fileUri, "phone_usage_5_sec.tflite")

        // FAILSAFE replaces any loaded configuration with defaults, FAILURE aborts start, and
        // every other status keeps the current configuration.
        when (loadStatus) {
            TfliteObjectHelper.LoadStatus.FAILSAFE -> {
                configuration = PhoneInHandConfiguration()
            }

            TfliteObjectHelper.LoadStatus.FAILURE -> return false
            else -> Unit
        }

        return true
    }

    override fun inProgress(): Boolean = false

    private fun registerSensors() {
        sensorDataProcessor?.let {
            // Accelerometer, gyroscope and location are all registered with the same 40000 value,
            // and all of them deliver to the one receiver.
            dataRequestor.registerForAccelerometerData(
                it.sensorDataReceiver,
                40000
            )
            dataRequestor.registerForGyroscopeData(
                it.sensorDataReceiver,
                40000
            )
            dataRequestor.registerForLocationData(
                it.sensorDataReceiver,
                40000
            )
            // Notification data is registered with no rate argument.
            dataRequestor.registerForSystemNotificationData(it.sensorDataReceiver)
        }
    }

    private fun unregisterSensors() {
        // Does nothing if start never created a processor, for example when the model failed to
        // load.
        sensorDataProcessor?.let {
            dataRequestor.unregisterFromAccelerometerData(it.sensorDataReceiver)
            dataRequestor.unregisterFromGyroscopeData(it.sensorDataReceiver)
            dataRequestor.unregisterFromLocationData(it.sensorDataReceiver)
            dataRequestor.unregisterFromSystemNotificationData(it.sensorDataReceiver)
        }
    }

    /**
     * Load configuration for [PhoneInHandEventManager].
     */
    override fun loadConfiguration(jsonElement: JsonElement) {
        try {
            // If decoding throws, the previous configuration stays unchanged, and start falls back
            // to defaults only when that value is null.
            this.configuration =
                JsonHelper.json.decodeFromJsonElement<PhoneInHandConfiguration>(jsonElement)
        } catch (ex: Exception) {
            PhoneInHandLogger.log(
                "PhoneInHandEventManager",
                "loadConfiguration",
                "Failed to parse configuration. Exception: $ex"
            )
        }
    }

    /**
     * Start Event detection.
     */
    override fun start() {
        // Steps run in this order because component creation needs the loaded interpreter, and
        // sensor registration needs the processor.
        if (!loadModel()) {
            PhoneInHandLogger.logError(
                20006,
                "Error using the provided model file and the default.",
                false
            )
            return
        }
        initInternalComponents()
        registerSensors()
        detector?.startDetection()
        PhoneInHandLogger.log("PhoneInHandEventManager", "start", "Phone In Hand detection started")
    }

    /**
     * Stop Event detector.
     */
    override fun stop() {
        // Sensors are detached before the detector stops, so it gets no further data while
        // stopping.
        unregisterSensors()
        detector?.stopEventDetector()
        PhoneInHandLogger.log("PhoneInHandEventManager", "stop", "Phone In Hand detection stopped")
    }

    private fun List<URI>.getModelFileUri(): URI? {
        if (isEmpty()) {
            PhoneInHandLogger.log(
                "PhoneInHandEventManager",
                "getModelFileUri",
                "No URI for Tensorflow Lite file found!"
            )
            PhoneInHandLogger.logError(
                20003,
                "Model file not set",
                true
            )
            return null
        }

        // Any URIs after the first are ignored.
        return this[0]
    }
}
