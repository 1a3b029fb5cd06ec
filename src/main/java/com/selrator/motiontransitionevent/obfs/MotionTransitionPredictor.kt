/*
 * Turns raw accelerometer, gyroscope, gravity and GPS sample lists, plus an instance history, into
 * named model input arrays and runs the inherited predictor on them. predictFromSensors drives the
 * flow: buildInputs first, then generateOutputMaps, then predict, and finally an
 * EventOutputProcessor built from the output map. Each stage returns null on failure, so callers
 * get either a processor or null. The exception handlers in this class log to
 * MotionTransitionLogger with numeric codes.
 */
package com.selrator.motiontransitionevent.obfs

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.prediction.CommonEventPredictor
import com.selrator.commonevent.util.SafeInterpreter
import com.selrator.commonevent.util.SensorDataUtil
import com.selrator.commonevent.util.TimestampUtil
import com.selrator.motiontransitionevent.configuration.MotionTransitionConfiguration

internal class MotionTransitionPredictor(
        interpreter: SafeInterpreter,
        private val config: MotionTransitionConfiguration) : CommonEventPredictor(interpreter, MotionTransitionLogger) {

    companion object {
        /**
         * Every input name that buildInputs can fill, passed to checkForUnknownInputTensors before
         * any array is built. Adding a model input means adding it both here and as a when branch
         * below.
         */
        private val knownInputNames = setOf(
                "instance_history",
                "os",
                "payload_upload_rate",
                "raw_acc_times",
                "raw_acc_x",
                "raw_acc_y",
                "raw_acc_z",
                "raw_gps_alt",
                "raw_gps_bearing",
                "raw_gps_hacc",
                "raw_gps_lat",
                "raw_gps_lon",
                "raw_gps_speed",
                "raw_gps_times",
                "raw_grav_times",
                "raw_grav_x",
                "raw_grav_y",
                "raw_grav_z",
                "raw_gyro_times",
                "raw_gyro_x",
                "raw_gyro_y",
                "raw_gyro_z")
    }

    /**
     * This function builds inputs based on availability of sensor data.
     * In case any sensor data is not available, a default sample is used in its place.
     *
     * This method is used so that we always have some value for inputs to the model.
     */
    private fun buildInputs(accelData: List<SensorData>,
                            gyroData: List<SensorData>,
                            gravData: List<SensorData>,
                            gpsData: List<LocationData>,
                            instanceHistory: List<FloatArray>,
                            referenceTime: Long): Map<String, Any>? {

        // Each local shadows its parameter. An empty list becomes a single default sample, so
        // every array has at least one element; an empty gyro list, for example, gives raw_gyro_x
        // a length of 1.
        val accelData = if (accelData.isEmpty())
            listOf(SensorDataUtil.defaultAccelSample())
        else
            accelData

        val gyroData = if (gyroData.isEmpty())
            listOf(SensorDataUtil.defaultGyroSample())
        else
            gyroData

        val gravData = if (gravData.isEmpty())
            listOf(SensorDataUtil.defaultGravSample())
        else
            gravData

        val gpsData = if (gpsData.isEmpty())
            listOf(SensorDataUtil.defaultGpsSample())
        else
            gpsData

        val inputsMap = HashMap<String, Any>()
        try {
            val inputTensorNames = getInputTensorNames()
            // A true result aborts before any array is allocated, so no partial map is returned.
            if(checkForUnknownInputTensors(inputTensorNames, knownInputNames)) {
                MotionTransitionLogger.log(
                    "MT_PRDCTR",
                    "buildInputs",
                    "Failed input tensor validity check!"
                )
                return null
            }

            // The map gets one entry per tensor name the model reports, keyed by that exact name.
            for (inputName in inputTensorNames) {
                // Each axis array has the length of its own source list, so different sensors may
                // yield arrays of different lengths. GPS altitude, latitude and longitude are
                // narrowed from Double to Float, and times are made relative to referenceTime.
                val input = when (inputName) {
                    "raw_grav_x" -> FloatArray(gravData.size) { gravData[it].xAxis }
                    "raw_grav_y" -> FloatArray(gravData.size) { gravData[it].yAxis }
                    "raw_grav_z" -> FloatArray(gravData.size) { gravData[it].zAxis }
                    "raw_gyro_x" -> FloatArray(gyroData.size) { gyroData[it].xAxis }
                    "raw_gyro_y" -> FloatArray(gyroData.size) { gyroData[it].yAxis }
                    "raw_gyro_z" -> FloatArray(gyroData.size) { gyroData[it].zAxis }
                    "raw_acc_x" -> FloatArray(accelData.size) { accelData[it].xAxis }
                    "raw_acc_y" -> FloatArray(accelData.size) { accelData[it].yAxis }
                    "raw_acc_z" -> FloatArray(accelData.size) { accelData[it].zAxis }
                    "raw_gps_alt" -> FloatArray(gpsData.size) { gpsData[it].altitude.toFloat() }
                    "raw_gps_bearing" -> FloatArray(gpsData.size) { gpsData[it].bearing }
                    "raw_gps_hacc" -> FloatArray(gpsData.size) { gpsData[it].accuracy }
                    "raw_gps_lat" -> FloatArray(gpsData.size) { gpsData[it].latitude.toFloat() }
                    "raw_gps_lon" -> FloatArray(gpsData.size) { gpsData[it].longitude.toFloat() }
                    "raw_gps_speed" -> FloatArray(gpsData.size) { gpsData[it].speed }

                    "instance_history" -> instanceHistory.toTypedArray()
                    "payload_upload_rate" -> floatArrayOf(config.payloadCreationRate)
                    "os" -> floatArrayOf(0f)

                    "raw_acc_times" -> TimestampUtil.relativizeAsFloatArray(accelData, referenceTime)
                    "raw_gyro_times" -> TimestampUtil.relativizeAsFloatArray(gyroData, referenceTime)
                    "raw_grav_times" -> TimestampUtil.relativizeAsFloatArray(gravData, referenceTime)
                    "raw_gps_times" -> TimestampUtil.relativizeAsFloatArray(gpsData, referenceTime)

                    else -> {
                        // This branch is reached when a reported name has no branch above. It logs
                        // error 20005 and discards the map built so far.
                        val logger = MotionTransitionLogger
                        logger.log("MT_PRDCTR", "buildInputs", "Found unknown input: $inputName")
                        logger.logError(20005, "Found unknown input: $inputName", false)
                        return null
                    }
                }
                inputsMap[inputName] = input
            }
            return inputsMap
        } catch (ex: Exception) {
            // Any exception while reading tensor names or building arrays is logged with code
            // 20005 and turned into a null result instead of propagating.
            val logger = MotionTransitionLogger
            logger.log("MT_PRDCTR", "buildInput", "Build Inputs Exception: ${ex.message}")
            logger.logError(20005, "Build Inputs Exception: ${ex.message}", false)
            return null
        }
    }

    /**
     * Returns null at the first stage that fails. Empty sensor lists do not fail here, because
     * buildInputs substitutes default samples for them.
     */
    fun predictFromSensors(accelData: List<SensorData>,
                           gyroData: List<SensorData>,
                           gravData: List<SensorData>,
                           locationData: List<LocationData>,
                           instanceHistory: List<FloatArray>,
                           referenceTime: Long): EventOutputProcessor? {
        val inputs = buildInputs(accelData, gyroData, gravData, locationData, instanceHistory, referenceTime)
                ?: return null

        // Output maps are generated only after inputs succeed, so a failed input build skips this
        // allocation.
        val outputMap = generateOutputMaps() ?: return null

        // The same outputMap passed to predict is handed to EventOutputProcessor, so the two must
        // stay the same instance.
        if (!predict(inputs, outputMap))
            return null

        // Constructing the processor can throw on the output map it receives. Such failures are
        // logged with code 20008 and yield null.
        try {
            return EventOutputProcessor(outputMap)
        } catch (ex: Exception) {
            val logger = MotionTransitionLogger
            logger.log("MT_PRDCTR", "buildInputAndPredict", "Output Processing Exception: ${ex.message}")
            logger.logError(20008, "Failed to create model output $ex", false)
            return null
        }
    }
}
