/*
 * Runs collision detection by wiring a TensorFlow Lite model, sensor input and an event detector
 * together behind the ICommonEvent lifecycle. Callers set files and may call loadConfiguration
 * before start. Start fills in a default configuration if none is set, loads the model from the
 * first file URI, then builds a SensorDataProcessor, CollisionDataManager and
 * CollisionEventDetector that share that processor and configuration. Sensors are registered only
 * after the pipeline exists, and stop tears everything down in reverse order.
 */
package com.selrator.collisionevent

import android.content.Context
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.collisionevent.detection.CollisionDataManager
import com.selrator.collisionevent.detection.CollisionEventBuilder
import com.selrator.collisionevent.detection.CollisionEventDetector
import com.selrator.collisionevent.detection.CollisionLogger
import com.selrator.collisionevent.detection.ModelInputPredictor
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.loader.TfliteObjectHelper
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.util.JsonHelper
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import java.net.URI

class CollisionEventManager(private val context: Context, private val dataRequestor: ICommonEventSensorDataRequestor, listenerCommon: ICommonEventListener) :
    ICommonEvent {

    private var configuration: CollisionConfiguration? = null
    private var sensorDataProcessor: SensorDataProcessor? = null
    private var modelFile: CollisionEventBuilder? = null
    private var interpreter: ModelInputPredictor? = null
    private var dataCollector: CollisionDataManager? = null
    private var eventDetector: CollisionEventDetector? = null
    /**
     * Created once and reused across starts; loadModel reads its interpreter after tryLoad, so
     * that property must be set for any status other than FAILURE or the !! throws.
     */
    private val tfliteHelper = TfliteObjectHelper(CollisionLogger)
    private var listener: ICommonEventListener = listenerCommon
    override var files: List<URI> = emptyList()

    companion object {}

    init {
        // CollisionLogger is a shared object, so this routes its reports, including those from the
        // model helper and failures during start, to this manager's listener from construction
        // onward.
        CollisionLogger.listenerCommon = listener
    }

    private fun initialize(): Boolean {
        // A missing configuration is reported but not fatal, and the default instance keeps the !!
        // reads in setUpPipeline and registerSensors from hitting null.
        if (configuration == null) {
            CollisionLogger.logError(20002, "Configuration not set before start, using default", true)
            configuration = CollisionConfiguration()
        }

        // Model loading is the only failure that aborts start: setUpPipeline is skipped and start
        // logs that detection failed to start.
        if (!loadModel()) {
            CollisionLogger.logError(20006, "Error using the provided model file and the default.", false)
            return false
        }

        setUpPipeline()
        return true
    }

    private fun setUpPipeline() {
        // Built first because the collector and the detector both take this same instance; these
        // scalars are fixed here, not read from the configuration.
        sensorDataProcessor = SensorDataProcessor(
            0.10197f,
            barometerDataScalar = 0.1f,
            speedDataScalar = 2.23694f
        )

        dataCollector = CollisionDataManager(
            interpreter!!,
            sensorDataProcessor!!,
            modelFile!!,
            listener,
            configuration!!
        )

        eventDetector =
            CollisionEventDetector(sensorDataProcessor!!, dataCollector!!, configuration!!)
    }

    private fun loadModel(): Boolean {
        val modelFileUri = getModelFileUri(files)

        // An empty files list still reaches tryLoad as a null URI alongside the bundled asset
        // name. FAILSAFE replaces any loaded configuration with defaults, FAILURE aborts, and any
        // other status keeps the configuration unchanged.
        when (tfliteHelper.tryLoad(context, modelFileUri, "twentySecFortySpeedDQ.tflite")) {
            TfliteObjectHelper.LoadStatus.FAILSAFE ->
                configuration = CollisionConfiguration()
            TfliteObjectHelper.LoadStatus.FAILURE ->
                return false
            else -> {

            }
        }
        modelFile= CollisionEventBuilder(modelFileUri.toString())
        interpreter = ModelInputPredictor(tfliteHelper.interpreter!!)
        return true
    }

    private fun registerSensors() {
        // register for sensor events from a sensor data provider
        val accelerometerSamplePeriod =
            (configuration!!.accelSamplePeriod * 1000000).toInt()
        val gyroscopeSamplePeriod =
            (configuration!!.gyroSamplePeriod * 1000000).toInt()
        val barometerSamplePeriod =
            (configuration!!.baroSamplePeriod * 1000000).toInt()
        val locationSamplePeriod =
            (configuration!!.locationSamplePeriod * 1000000).toInt()

        // All four registrations share one receiver, which is why unregisterSensors passes that
        // same receiver back.
        sensorDataProcessor?.let { sensorDataProcessor ->
            dataRequestor.registerForAccelerometerData(
                sensorDataProcessor.sensorDataReceiver,
                accelerometerSamplePeriod
            )
            dataRequestor.registerForGyroscopeData(
                sensorDataProcessor.sensorDataReceiver,
                gyroscopeSamplePeriod
            )
            dataRequestor.registerForBarometerData(
                sensorDataProcessor.sensorDataReceiver,
                barometerSamplePeriod
            )
            dataRequestor.registerForLocationData(
                sensorDataProcessor.sensorDataReceiver,
                locationSamplePeriod
            )
        }
    }

    private fun unregisterSensors() {
        sensorDataProcessor?.let { sensorDataProcessor ->
            dataRequestor.unregisterFromAccelerometerData(sensorDataProcessor.sensorDataReceiver)
            dataRequestor.unregisterFromGyroscopeData(sensorDataProcessor.sensorDataReceiver)
            dataRequestor.unregisterFromBarometerData(sensorDataProcessor.sensorDataReceiver)
            dataRequestor.unregisterFromLocationData(sensorDataProcessor.sensorDataReceiver)
        }
    }

    override fun inProgress(): Boolean {
        return eventDetector?.eventInProgress() ?: false
    }

    override fun loadConfiguration(jsonElement: JsonElement) {
        try {
            // If decoding throws, the error is only logged and the previous configuration,
            // possibly null, stays in place for the next start.
            configuration = JsonHelper.json.decodeFromJsonElement<CollisionConfiguration>(jsonElement)
        } catch (e: Exception) {
            CollisionLogger.log(
                "CollisionEventManager",
                "loadConfiguration",
                "Failed to parse configuration. Exception: " + e.message)
        }
    }

    override fun start() {
        if (initialize()) {
            registerSensors()
            // Collection starts before detection, the reverse of stop, which halts the detector
            // first.
            dataCollector!!.startCollection()
            eventDetector!!.startEventDetection()
            CollisionLogger.log(
                "CollisionEventManager",
                "start",
                "collision detection started"
            )
        } else {
            CollisionLogger.log(
                "CollisionEventManager",
                "start",
                "collision detection failed to start")
        }
    }

    override fun stop() {
        // Before any successful start these fields are null, so stop then only writes the log
        // line.
        eventDetector?.stopEventDetector()
        dataCollector?.stopDataCollector()
        unregisterSensors()
        CollisionLogger.log(
            "CollisionEventManager",
            "stop",
            "collision detection stopped"
        )
    }

    private fun getModelFileUri(files: List<URI>): URI? {
        if (files.isEmpty()) {
            CollisionLogger.log(
                "CollisionEventManager",
                "getModelFileUri",
                "No URI for Tensorflow Lite file found!"
            )

            CollisionLogger.logError(
                20003,
                "Model file not set",
                true
            )
            return null
        }

        // Only the first URI is used; any further entries in files are ignored.
        return files[0]
    }
}
