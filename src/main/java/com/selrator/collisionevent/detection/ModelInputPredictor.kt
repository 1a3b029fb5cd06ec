/*
 * Builds the named input map for a model run from sensor arrays, GPS fixes, event time and speed,
 * and configuration values, turning each into a primitive array or a scalar keyed by the model's
 * own input tensor names. The inherited predictor supplies the model's tensor names, which are
 * first checked against a fixed set of known names. Only the names the model asks for are put in
 * the map. A failed check, an unmatched name or any thrown exception is logged and gives null
 * rather than a partial map.
 */
package com.selrator.collisionevent.detection

import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.prediction.CommonEventPredictor
import com.selrator.commonevent.util.SafeInterpreter
import com.selrator.commonevent.util.SensorDataUtil

class ModelInputPredictor(interpreter: SafeInterpreter) :
    CommonEventPredictor(interpreter, CollisionLogger) {

    companion object {
        /**
         * Each name here has its own branch in the when below. A name added here without a branch
         * there falls to the else case and makes buildInputs return null.
         */
        private val knownInputNames = setOf(
            "raw_accel_x_component",
            "raw_accel_y_component",
            "raw_accel_z_component",
            "raw_accel_times",
            "raw_gyro_x_component",
            "raw_gyro_y_component",
            "raw_gyro_z_component",
            "raw_gyro_times",
            "raw_baro_pressure",
            "raw_baro_times",
            "event_time",
            "event_speed",
            "raw_gps_accuracy",
            "raw_gps_speeds",
            "raw_gps_lat",
            "raw_gps_lon",
            "raw_gps_altitude",
            "raw_gps_times",
            "min_speed_threshold",
            "payload_sample_percent",
            "payload_upload_threshold",
            "model_names",
            "model_thresholds",
        )
    }

    fun buildInputs(
        accelData: Array<SensorData>,
        gyroData: Array<SensorData>,
        baroData: Array<SensorData>,
        locationData: Array<LocationData>,
        eventTime: Long,
        eventSpeed: Float,
        config: CollisionConfiguration
    ): Map<String, Any>? {
        // Use a single default sample wherever an input array is empty.
        val accelDataNonNull = accelData.ifEmpty { arrayOf(SensorDataUtil.defaultAccelSample()) }
        // Each sensor keeps its own length, so one sensor's x, y, z and times arrays match in
        // length, but accel, gyro, baro and GPS arrays may differ. For example, no gyro samples
        // gives gyro arrays of length 1 holding the default sample.
        val gyroDataNonNull = gyroData.ifEmpty { arrayOf(SensorDataUtil.defaultGyroSample()) }
        val baroDataNonNull = baroData.ifEmpty { arrayOf(SensorDataUtil.defaultBaroSample()) }
        val locationDataNonNull = locationData.ifEmpty { arrayOf(SensorDataUtil.defaultGpsSample()) }

        // Names and thresholds are read from the same list, so index i of both arrays describes
        // the same model. An empty list gives two empty arrays.
        val modelNames = Array(config.modelParameters.size) {
            config.modelParameters[it].modelName
        }
        val modelThresholds = FloatArray(config.modelParameters.size) {
            config.modelParameters[it].modelThreshold
        }
        val inputMap = HashMap<String, Any>()
        try {
            // This is inside the try, so a failure while reading the names is caught and logged
            // like any other.
            val inputTensorNames = getInputTensorNames()
            // Make sure every tensor in the model is also in our inputs.
            if (checkForUnknownInputTensors(inputTensorNames, knownInputNames)) {
                CollisionLogger.log("ML_PRDCTN_MGR", "buildInputs", "Failed input tensor validity check!")
                // A true result from the check counts as failure, and nothing is built.
                return null
            }
            for (name in inputTensorNames) {
                // The value types differ by name: sample-based inputs are FloatArray or LongArray,
                // event time and speed are single values, and config entries are passed as they
                // are. Barometer pressure comes from xAxis, and latitude, longitude and altitude
                // are converted with toFloat.
                val placeholder: Any = when (name) {
                    "raw_accel_x_component" -> FloatArray(accelDataNonNull.size) { accelDataNonNull[it].xAxis }
                    "raw_accel_y_component" -> FloatArray(accelDataNonNull.size) { accelDataNonNull[it].yAxis }
                    "raw_accel_z_component" -> FloatArray(accelDataNonNull.size) { accelDataNonNull[it].zAxis }
                    "raw_accel_times" -> LongArray(accelDataNonNull.size) { accelDataNonNull[it].sensorTime }
                    "raw_gyro_x_component" -> FloatArray(gyroDataNonNull.size) { gyroDataNonNull[it].xAxis }
                    "raw_gyro_y_component" -> FloatArray(gyroDataNonNull.size) { gyroDataNonNull[it].yAxis }
                    "raw_gyro_z_component" -> FloatArray(gyroDataNonNull.size) { gyroDataNonNull[it].zAxis }
                    "raw_gyro_times" -> LongArray(gyroDataNonNull.size) { gyroDataNonNull[it].sensorTime }
                    "raw_baro_pressure" -> FloatArray(baroDataNonNull.size) { baroDataNonNull[it].xAxis }
                    "raw_baro_times" -> LongArray(baroDataNonNull.size) { baroDataNonNull[it].sensorTime }
                    "event_time" -> eventTime
                    "event_speed" -> eventSpeed
                    "raw_gps_accuracy" -> FloatArray(locationDataNonNull.size) { locationDataNonNull[it].accuracy }
                    "raw_gps_speeds" -> FloatArray(locationDataNonNull.size) { locationDataNonNull[it].speed }
                    "raw_gps_lat" -> FloatArray(locationDataNonNull.size) { locationDataNonNull[it].latitude.toFloat() }
                    "raw_gps_lon" -> FloatArray(locationDataNonNull.size) { locationDataNonNull[it].longitude.toFloat() }
                    "raw_gps_altitude" -> FloatArray(locationDataNonNull.size) { locationDataNonNull[it].altitude.toFloat() }
                    "raw_gps_times" -> LongArray(locationDataNonNull.size) { locationDataNonNull[it].sensorTime }
                    "min_speed_threshold" -> config.minimumSpeedThresholdMPH
                    "payload_sample_percent" -> config.payloadPercentSample
                    "payload_upload_threshold" -> config.collUploadThreshold
                    "model_names" -> modelNames
                    "model_thresholds" -> modelThresholds
                    else -> {
                        // This branch runs for a name with no branch above. It writes a trace line
                        // and error 20005, then drops the whole map.
                        val badStr = "Found unknown input: $name"
                        CollisionLogger.log("ML_PRDCTN_MGR", "buildInputs", badStr)
                        CollisionLogger.logError(20005, badStr, false)
                        return null
                    }
                }
                // Duplicate names from the model overwrite the earlier entry.
                inputMap[name] = placeholder
            }
        } catch (e: Exception) {
            // Any exception, whether from the interpreter or from reading samples, is reported
            // with the same code 20005 as an unmatched name.
            val errStr = "Build Inputs Exception: ${e.message}"
            CollisionLogger.log("ML_PRDCTN_MGR", "buildInputs", errStr)
            CollisionLogger.logError(20005, errStr, false)
            return null
        }
        return inputMap
    }
}
