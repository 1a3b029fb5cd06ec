package com.selrator.phoneinhandevent.events

import android.content.Intent
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.NotificationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.prediction.CommonEventPredictor
import com.selrator.commonevent.util.SafeInterpreter
import com.selrator.commonevent.util.SensorDataUtil
import com.selrator.commonevent.util.TimestampUtil

/**
 * Runs the phone-in-hand TF Lite model through a [SafeInterpreter].
 */
internal class PhoneInHandPredictor(interpreter: SafeInterpreter) :
    CommonEventPredictor(interpreter, PhoneInHandLogger) {
    companion object {
        // List of input tensor names that the model can accept and to which common data types are
        // expected to be mapped.  When validating the model's input names, names in this list should
        // not be treated as unknown.
        private val knownInputNames = setOf(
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
            "raw_gyro_times",
            "raw_gyro_x",
            "raw_gyro_y",
            "raw_gyro_z",
            "raw_unlock_times",
            "raw_lock_times",
            "instance_history"
        )
    }

    /**
     * Build a set of inputs given the sensor data lists.  Keys are the names of the tensors, and
     * values are arrays of the primitive data needed for each tensor.
     *
     * @param accelData a list of accelerometer sensor samples
     * @param gyroData a list of gyroscope sensor samples
     * @param locationData a list of location fix samples
     * @param sysNotifData a list of system notification events, e.g., screen off,
     * @param instanceHistory instance history, used as one of the model inputs
     * @param timestamp a timestamp to use as an "anchor" for assigning relative times to
     * samples.  Generally, this should be the timestamp of the prediction event itself.
     *
     * @return a map with strings for keys, mapped to arrays of the appropriate object type, or null
     * if the inputs could not be built
     */
    private fun buildInputs(
        accelData: List<SensorData>,
        gyroData: List<SensorData>,
        locationData: List<LocationData>,
        sysNotifData: List<NotificationData>,
        instanceHistory: FloatArray,
        timestamp: Long
    ): Map<String, FloatArray>? {
        // Empty lists are replaced with a single default sample.
        var accelSamples = accelData
        // An empty list becomes one default sample, so every array built below has at least one
        // element. The same holds for gyro, GPS, lock and unlock events.
        if (accelData.isEmpty()) {
            accelSamples = listOf(SensorDataUtil.defaultAccelSample())
        }
        var gyroSamples = gyroData
        if (gyroData.isEmpty()) {
            gyroSamples = listOf(SensorDataUtil.defaultGyroSample())
        }
        var gpsSamples = locationData
        if (locationData.isEmpty()) {
            gpsSamples = listOf(SensorDataUtil.defaultGpsSample())
        }

        // Same for lock and unlock events
        var lockNotifs = sysNotifData.filter { it: NotificationData ->
            it.notificationName == Intent.ACTION_SCREEN_OFF
        }
        // Only ACTION_SCREEN_OFF events count as lock times. Other notification names are dropped
        // here and in the unlock filter.
        if (lockNotifs.isEmpty()) {
            lockNotifs = listOf(SensorDataUtil.defaultSysNotifSample())
        }

        var unlockNotifs = sysNotifData.filter { it: NotificationData ->
            it.notificationName == Intent.ACTION_USER_PRESENT
        }
        // Only ACTION_USER_PRESENT events count as unlock times. With none, a default sample keeps
        // the tensor non-empty.
        if (unlockNotifs.isEmpty()) {
            unlockNotifs = listOf(SensorDataUtil.defaultSysNotifSample())
        }

        // Keys are filled only for names the model itself declares. A known name the model lacks
        // gets no entry.
        val inputs = HashMap<String, FloatArray>()

        try {
            // Read once, so the validity check and the build loop see the same list of names.
            val inputTensorNames = getInputTensorNames()
            // Check to ensure tensor names match the known ones we will add to and fail if there is a
            // mismatch.
            if (checkForUnknownInputTensors(inputTensorNames, knownInputNames)) {
                PhoneInHandLogger.log("PIH_PRDCTR", "buildInputs", "Failed input tensor validity check!")
                return null
            }
            // For each input tensor name, build the matching input array.  The timestamp argument
            // "anchors" all events relative to this prediction event.
            for (name in inputTensorNames) {
                // Every time tensor is anchored on the same timestamp with the same 1e-6f scale,
                // so all time inputs share one unit. Changing the scale for one input alone would
                // mix units across tensors.
                when (name) {
                    "raw_acc_times" -> inputs[name] = TimestampUtil.relativizeAsFloatArray(
                        accelSamples,
                        timestamp,
                        1e-6f
                    )

                    "raw_acc_x" ->
                        inputs[name] = FloatArray(accelSamples.size) { accelSamples[it].xAxis }

                    "raw_acc_y" ->
                        inputs[name] = FloatArray(accelSamples.size) { accelSamples[it].yAxis }

                    "raw_acc_z" ->
                        inputs[name] = FloatArray(accelSamples.size) { accelSamples[it].zAxis }

                    "raw_gps_alt" ->
                        inputs[name] = FloatArray(gpsSamples.size) { gpsSamples[it].altitude.toFloat() }

                    "raw_gps_bearing" ->
                        inputs[name] = FloatArray(gpsSamples.size) { gpsSamples[it].bearing }

                    "raw_gps_hacc" ->
                        inputs[name] = FloatArray(gpsSamples.size) { gpsSamples[it].accuracy }

                    "raw_gps_lat" ->
                        inputs[name] = FloatArray(gpsSamples.size) { gpsSamples[it].latitude.toFloat() }

                    "raw_gps_lon" ->
                        inputs[name] = FloatArray(gpsSamples.size) { gpsSamples[it].longitude.toFloat() }

                    "raw_gps_speed" ->
                        inputs[name] = FloatArray(gpsSamples.size) { gpsSamples[it].speed }

                    "raw_gps_times" ->
                        inputs[name] = TimestampUtil.relativizeAsFloatArray(
                            gpsSamples,
                            timestamp,
                            1e-6f
                        )

                    "raw_gyro_times" ->
                        inputs[name] = TimestampUtil.relativizeAsFloatArray(
                            gyroSamples,
                            timestamp,
                            1e-6f
                        )

                    "raw_gyro_x" ->
                        inputs[name] = FloatArray(gyroSamples.size) { gyroSamples[it].xAxis }

                    "raw_gyro_y" ->
                        inputs[name] = FloatArray(gyroSamples.size) { gyroSamples[it].yAxis }

                    "raw_gyro_z" ->
                        inputs[name] = FloatArray(gyroSamples.size) { gyroSamples[it].zAxis }

                    "raw_lock_times" ->
                        inputs[name] = TimestampUtil.relativizeAsFloatArray(
                            lockNotifs,
                            timestamp,
                            1e-6f
                        )

                    "raw_unlock_times" ->
                        inputs[name] = TimestampUtil.relativizeAsFloatArray(
                            unlockNotifs,
                            timestamp,
                            1e-6f
                        )

                    "instance_history" -> inputs[name] = instanceHistory

                    else -> {
                        // Log and report an unknown input
                        var errStr = "Found unknown input: $name"
                        PhoneInHandLogger.log("PIH_PRDCTR", "buildInputs", errStr)
                        PhoneInHandLogger.logError(20005, errStr, false)
                        // A name with no branch aborts the whole build rather than leaving that
                        // tensor without an input.
                        return null
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while building discards the partly filled map and yields null, so no
            // partial input set reaches predict.
            var errStr = "Build Inputs Exception: ${e.message}"
            PhoneInHandLogger.log("PIH_PRDCTR", "buildInput", errStr)
            PhoneInHandLogger.logError(20005, errStr, false)
            return null
        }
        return inputs
    }

    /**
     * Builds the model inputs, runs the prediction and wraps the outputs, or returns null on failure.
     */
    fun buildInputAndPredict(
        accelData: List<SensorData>,
        gyroData: List<SensorData>,
        locationData: List<LocationData>,
        sysNotifData: List<NotificationData>,
        instanceHistory: FloatArray,
        timestamp: Long
    ): PhoneInHandOutputProcessor? {
        // Each stage short-circuits to null: input building fails, output maps are null, or
        // predict returns false.
        buildInputs(accelData, gyroData, locationData, sysNotifData, instanceHistory, timestamp)?.let { inputs ->
          generateOutputMaps()?.takeIf { predict(inputs, it) }?.let {
              try {
                  // A failure to wrap the outputs is logged with its own error code, 20008,
                  // distinct from 20005 for input building, and falls through to null.
                  return PhoneInHandOutputProcessor(it)
              } catch (e: Exception) {
                  PhoneInHandLogger.log("PIH_PRDCTR", "buildInputAndPredict", "Output Processing Exception: ${e.message}")
                  PhoneInHandLogger.logError(20008, "Failed to create model output $e", false)
              }
            }
        }
        // Reached on every failure path, so callers see one null result whatever the cause.
        return null
    }
}
