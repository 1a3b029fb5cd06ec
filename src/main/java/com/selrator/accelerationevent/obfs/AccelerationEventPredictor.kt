/*
 * Turns accelerometer, gyroscope and location samples plus trigger values into a map from model
 * input tensor name to value, for a predictor built on CommonEventPredictor. buildInputs first
 * swaps each empty sample list for one default sample, then asks the base class for the model's
 * input tensor names. It returns null if checkForUnknownInputTensors reports a problem against
 * expectedInputNames, and otherwise fills one entry per reported name. Any failure is logged
 * through AccelerationLogger and yields null rather than a partial map.
 */
package com.selrator.accelerationevent.obfs

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.prediction.CommonEventPredictor
import com.selrator.commonevent.util.SafeInterpreter
import com.selrator.commonevent.util.SensorDataUtil

class AccelerationEventPredictor (interpreter: SafeInterpreter) : CommonEventPredictor(interpreter, AccelerationLogger) {
    companion object {
        /**
         * Input names this predictor can fill; keep them in step with the when branches in
         * buildInputs, because a name a model reports that has no branch ends in the else path and
         * a null result.
         */
        private val expectedInputNames = setOf(
            "input_acc_x",
            "input_acc_y",
            "input_acc_z",
            "input_acc_times",
            "input_gy_x",
            "input_gy_y",
            "input_gy_z",
            "input_gy_times",
            "input_gps_speeds",
            "input_gps_lats",
            "input_gps_lons",
            "input_gps_times",
            "trigger_max_speed",
            "trigger_max_hacc",
            "trigger_avg_accel",
            "trigger_f1_acc",
            "trigger_f2_gyro",
            "trigger_speed_change",
            "trigger_pass_flag",
            "trigger_end_ts",
            "trigger_flag_speed",
            "trigger_flag_hacc",
            "trigger_flag_gps_acc",
            "trigger_flag_gps_dec",
            "trigger_flag_mems"
        )
    }

    /**
     * Builds the input map for the model's input tensors.
     * Returns null if an input tensor is unknown or building fails.
     */
    fun buildInputs(accelData: List<SensorData>, gyroData: List<SensorData>,
                    locationData: List<LocationData>, eventTrigger: EventTrigger): Map<String, Any>? {
        // These local copies are what the loop reads; the emptiness checks below test the
        // parameters, and each copy is replaced only when its own list is empty.
        var accelSensorData = accelData
        var gyroSensorData = gyroData
        var gpsSensorData = locationData

        // Substitute a single default sample for any empty list
        if (accelData.isEmpty()) {
            accelSensorData = listOf(SensorDataUtil.defaultAccelSample())
        }

        if (gyroData.isEmpty()) {
            gyroSensorData = listOf(SensorDataUtil.defaultGyroSample())
        }

        if (locationData.isEmpty()) {
            gpsSensorData = listOf(SensorDataUtil.defaultGpsSample())
        }

        // Gets entries only for names the model reports, so an expected name the model does not
        // use is left out of the map.
        val tensorInputs: HashMap<String, Any> = HashMap()

        try {
            // The loop follows this list's order; a name that appears twice writes the same key
            // twice, and the last write wins.
            val tensorInputNames: List<String> = getInputTensorNames()

            if (checkForUnknownInputTensors(tensorInputNames, expectedInputNames)) {
                AccelerationLogger.log("ML_PRDCTN_MGR","buildInputs","Failed input tensor validity check!")
                return null
            }

            for (tensorName in tensorInputNames) {
                // Sensor series become primitive arrays, with FloatArray for axes, speeds and
                // coordinates and LongArray for times; trigger values go in unchanged. Gyro axes
                // and GPS speed are mapped without toFloat, so they must already be Float for
                // toFloatArray to compile. For example, an empty accelData with input_acc_x gives
                // a FloatArray of size 1, taken from the default sample.
                when (tensorName) {
                    "input_acc_x" -> tensorInputs[tensorName] = accelSensorData.map { it.xAxis.toFloat() }.toFloatArray()
                    "input_acc_y" -> tensorInputs[tensorName] = accelSensorData.map { it.yAxis.toFloat() }.toFloatArray()
                    "input_acc_z" -> tensorInputs[tensorName] = accelSensorData.map { it.zAxis.toFloat() }.toFloatArray()
                    "input_acc_times" -> tensorInputs[tensorName] = accelSensorData.map { it.sensorTime }.toLongArray()
                    "input_gy_x" -> tensorInputs[tensorName] = gyroSensorData.map { it.xAxis }.toFloatArray()
                    "input_gy_y" -> tensorInputs[tensorName] = gyroSensorData.map { it.yAxis }.toFloatArray()
                    "input_gy_z" -> tensorInputs[tensorName] = gyroSensorData.map { it.zAxis }.toFloatArray()
                    "input_gy_times" -> tensorInputs[tensorName] = gyroSensorData.map { it.sensorTime}.toLongArray()
                    "input_gps_speeds" -> tensorInputs[tensorName] = gpsSensorData.map { it.speed }.toFloatArray()
                    "input_gps_lats" -> tensorInputs[tensorName] = gpsSensorData.map { it.latitude.toFloat() }.toFloatArray()
                    "input_gps_lons" -> tensorInputs[tensorName] = gpsSensorData.map { it.longitude.toFloat() }.toFloatArray()
                    "input_gps_times" -> tensorInputs[tensorName] = gpsSensorData.map { it.sensorTime }.toLongArray()
                    "trigger_max_speed" -> tensorInputs[tensorName] = eventTrigger.maxSpeed
                    "trigger_max_hacc" -> tensorInputs[tensorName] = eventTrigger.maxHAcc
                    "trigger_avg_accel" -> tensorInputs[tensorName] = eventTrigger.avgAccel
                    "trigger_f1_acc" -> tensorInputs[tensorName] = eventTrigger.f1Acc
                    "trigger_f2_gyro" -> tensorInputs[tensorName] = eventTrigger.f2Gyro
                    "trigger_speed_change" -> tensorInputs[tensorName] = eventTrigger.speedChange
                    "trigger_pass_flag" -> tensorInputs[tensorName] = eventTrigger.passFlag
                    "trigger_end_ts" -> tensorInputs[tensorName] = eventTrigger.endTs
                    "trigger_flag_speed" -> tensorInputs[tensorName] = eventTrigger.flagSpeed
                    "trigger_flag_hacc" -> tensorInputs[tensorName] = eventTrigger.flagHAcc
                    "trigger_flag_gps_acc" -> tensorInputs[tensorName] = eventTrigger.flagGpsAcc
                    "trigger_flag_gps_dec" -> tensorInputs[tensorName] = eventTrigger.flagGpsDec
                    "trigger_flag_mems" -> tensorInputs[tensorName] = eventTrigger.flagMems
                    // Other cases
                    else -> {
                        // Reached for a name that got past the earlier validity check but has no
                        // branch here; the partly built map is dropped.
                        AccelerationLogger.log("ML_PRDCTN_MGR","buildInputs","Found unknown input: $tensorName")
                        AccelerationLogger.reportError(20005,"Found unknown input: $tensorName", false)
                        return null
                    }
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while reading tensor names or converting samples, and
            // reports them with the same code 20005 as an unknown input.
            AccelerationLogger.log("ML_PRDCTN_MGR","buildInputs","Build Inputs Exception: ${e.message}")
            AccelerationLogger.reportError(20005,"Build Inputs Exception: ${e.message}", false)
            return null
        }

        // On success there is one entry per distinct reported name, and every sensor array has at
        // least one element because of the default samples.
        return tensorInputs
    }
}
