/*
 * Runs motion-transition detection: a TensorFlow Lite model is loaded from the supplied files, a
 * detector is built around it, and sensor streams are routed into the detector's processor.
 * Callers may set files and call loadConfiguration before start(); start() then loads the model,
 * creates the detector, registers four sensor streams and starts the detector, in that order,
 * returning early if the model cannot be loaded. stop() stops the detector and unregisters the
 * same processor's receiver. inProgress() always reports false.
 */
package com.selrator.motiontransitionevent

import android.content.Context
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.loader.TfliteObjectHelper
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.util.JsonHelper
import com.selrator.motiontransitionevent.configuration.MotionTransitionConfiguration
import com.selrator.motiontransitionevent.obfs.MotionTransitionDetector
import com.selrator.motiontransitionevent.obfs.MotionTransitionLogger
import com.selrator.motiontransitionevent.obfs.MotionTransitionPredictor
import com.selrator.motiontransitionevent.obfs.PayloadFactory
import java.net.URI
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class MotionTransitionEventManager(
    private val context: Context,
    private val dataRequestor: ICommonEventSensorDataRequestor,
    private val listenerCommon: ICommonEventListener
) : ICommonEvent {

    /**
     * Null until start() runs; loadModel fills transitionModel and modelFile, and
     * createEventDetector then fills sensorProcessor and eventDetector using them.
     */
    private var sensorProcessor: SensorDataProcessor? = null
    private var eventDetector: MotionTransitionDetector? = null
    private var transitionModel: MotionTransitionPredictor? = null
    private var modelFile: PayloadFactory? = null
    private var configuration: MotionTransitionConfiguration? = null

    private val tfliteHelper = TfliteObjectHelper(MotionTransitionLogger)

    override var files: List<URI> = listOf()

    /**
     * The logger is shared, so the listener of the most recently constructed manager receives all
     * of its output, including output from the TFLite helper.
     */
    init {
        // Route logger output to the listener
        MotionTransitionLogger.listenerCommon = listenerCommon
    }

    private fun createEventDetector() {
        // A missing configuration is logged as error 20002 and replaced by defaults instead of
        // stopping start().
        if (configuration == null) {
            MotionTransitionLogger.logError(
                20002,
                "Configuration not set before start, using default",
                true
            )
            // Attempt to continue, assuming the defaults will work with the model
            configuration = MotionTransitionConfiguration()
        }

        sensorProcessor = SensorDataProcessor()

        // The !! on transitionModel and modelFile holds because start() calls this only after
        // loadModel returned true.
        eventDetector = MotionTransitionDetector(
            sensorProcessor!!,
            transitionModel!!,
            listenerCommon,
            modelFile!!,
            configuration!!
        )
    }

    private fun loadModel(): Boolean {
        val fileUri = getModelFileUri(files)
        // FAILURE aborts start(); FAILSAFE replaces any configuration set by loadConfiguration
        // with defaults; any other status keeps the current configuration.
        when (tfliteHelper.tryLoad(context, fileUri, "motion_transition.tflite")) {
            TfliteObjectHelper.LoadStatus.FAILURE -> return false
            TfliteObjectHelper.LoadStatus.FAILSAFE -> configuration = MotionTransitionConfiguration()
            else -> {}
        }
        // A null configuration is replaced by a fresh default for the predictor only; the field
        // itself stays null until createEventDetector fills it.
        transitionModel = MotionTransitionPredictor(tfliteHelper.interpreter!!, configuration ?: MotionTransitionConfiguration())

        modelFile = PayloadFactory(fileUri.toString())

        return true
    }

    private fun registerSensorListeners() {
        sensorProcessor?.let {
            // All four streams feed the same receiver with the same 40000 argument; nothing is
            // registered while sensorProcessor is null.
            dataRequestor.registerForAccelerometerData(it.sensorDataReceiver, 40000)
            dataRequestor.registerForGyroscopeData(it.sensorDataReceiver, 40000)
            dataRequestor.registerForGravityData(it.sensorDataReceiver, 40000)
            dataRequestor.registerForLocationData(it.sensorDataReceiver, 40000)
        }
    }

    private fun unregisterSensorListeners() {
        sensorProcessor?.let {
            dataRequestor.unregisterFromAccelerometerData(it.sensorDataReceiver)
            dataRequestor.unregisterFromGyroscopeData(it.sensorDataReceiver)
            dataRequestor.unregisterFromGravityData(it.sensorDataReceiver)
            dataRequestor.unregisterFromLocationData(it.sensorDataReceiver)
        }
    }

    /**
     * Load a saved configuration
     * @param jsonElement JSON of the configuration to load
     */
    override fun loadConfiguration(jsonElement: JsonElement) {
        try {
            // On a parse failure the previous configuration, possibly null, is kept and only a log
            // entry is written.
            configuration = JsonHelper.json.decodeFromJsonElement<MotionTransitionConfiguration>(jsonElement)
        } catch (e: Exception) {
            MotionTransitionLogger.log(
                TAG,
                "loadConfiguration",
                "Failed to parse configuration. Exception: ${e.message}")
        }
    }

    /**
     * Starts detection of the event
     */
    override fun start() {
        val result = loadModel()
        if (!result) {
            MotionTransitionLogger.logError(
                20006,
                "Error using the provided model file and the default.",
                false)
            // Returning here skips detector creation, sensor registration and the detector start.
            return
        }
        // The processor must exist before registerSensorListeners runs, since that step does
        // nothing while sensorProcessor is null.
        createEventDetector()
        registerSensorListeners()
        eventDetector?.start()
        MotionTransitionLogger.log(TAG, "start", "Motion transition detection started")
    }

    /**
     * Stops detection of the event
     */
    override fun stop() {
        // Calling stop() before any successful start() only logs, because both steps skip null
        // fields.
        eventDetector?.stopEventDetector()
        unregisterSensorListeners()
        MotionTransitionLogger.log(TAG, "stop", "Motion transition detection stopped")
    }

    /**
     * Always returns false; progress is not tracked
     */
    override fun inProgress(): Boolean {
        return false
    }

    /**
     * Returns the full URI of a TensorFlow Lite file if it is present
     * @param fileList List of files
     * @return Full URI of tflite file if present
     */
    private fun getModelFileUri(fileList: List<URI>): URI? {
        if (fileList.isEmpty()) {
            MotionTransitionLogger.log(
                TAG,
                "getModelFileUri",
                "No URI for Tensorflow Lite file found!",
            )
            MotionTransitionLogger.logError(
                20003,
                "Model file not set",
                true
            )
            // Logs error 20003 and passes null on, leaving model selection to tryLoad.
            return null
        }

        // Only the first URI is used; any further files are ignored.
        return fileList[0]
    }

    companion object {
        private const val TAG = "MotionTransitionEventManager"
    }
}
