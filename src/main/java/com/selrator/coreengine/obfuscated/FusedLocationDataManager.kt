/*
 * Fans fused location batches from the shared sensor provider out to any number of registered
 * listeners, and turns provider errors into engine errors published through ErrorManager. The
 * provider subscription follows the listener count: the first successful registration starts it
 * through SensorProviderImpl with the private sensorListener, and removing the last listener stops
 * it. Registration requires location permissions, so without them no listener is added and no
 * updates flow.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.location.Location
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.common.ErrorManager
import com.selrator.sensor.beans.SensorError
import com.selrator.sensor.listener.ISensorListener
import java.util.concurrent.CopyOnWriteArraySet

class FusedLocationDataManager(private val context: Context) {

    // Receives fused location updates and errors from the sensor provider
    private val sensorListener: ISensorListener<List<*>> = object : ISensorListener<List<*>> {
        override fun onSensorUpdate(locationList: List<*>) {
            listeners.forEach {
                // The list is cast without checking its elements, so a non-Location element would
                // only fail once a listener reads it.
                @Suppress("UNCHECKED_CAST")
                it?.onLocationUpdate(locationList as List<Location>)
            }
        }

        override fun onSensorError(sensorError: SensorError) {
            CoreLogger.logError(
                TAG,
                "onSensorError",
                "" + sensorError.errorCode
            )
            // Provider code 220100 is republished under engine code 70001 with the provider's
            // LocalizedDescription, while every other code passes through unchanged below; the
            // return keeps the error from being published twice.
            if (220100 == sensorError.errorCode) {
                ErrorManager.getInstance()
                    .publishError(
                        CoreEngineError(
                            70001,
                            sensorError.additionalInfo["LocalizedDescription"] as String?
                        )
                    )
                return
            }
            ErrorManager.getInstance()
                .publishError(
                    CoreEngineError(
                        sensorError.errorCode,
                        sensorError.additionalInfo["LocalizedDescription"] as String?
                    )
                )
        }
    }

    /**
     * Copy-on-write lets the sensor callback iterate while listeners register or unregister, and
     * being a set makes a duplicate registration a no-op.
     */
    private val listeners: CopyOnWriteArraySet<FusedLocationUpdateListener?> =
        CopyOnWriteArraySet()

    /**
     * interface to send the fused location data to the sdk
     *
     * @property onLocationUpdate implementations of this method should
     * override to receive fused location data
     */
    fun interface FusedLocationUpdateListener {
        fun onLocationUpdate(locationList: List<Location>)
    }

    fun unregisterForFusedLocationUpdates(fusedLocationUpdateListener: FusedLocationUpdateListener) {
        // Fetching stops only when this call actually removed the listener and left the set empty;
        // removing an unknown listener changes nothing.
        if (listeners.remove(fusedLocationUpdateListener) && listeners.isEmpty()) {
            stopFusedLocationFetch()
            CoreLogger.logError(
                TAG,
                "unRegisterForFusedLocationUpdates",
                "Unregistered from fused location updates"
            )
        }
    }

    fun registerForFusedLocationUpdates(fusedLocationUpdateListener: FusedLocationUpdateListener) {
        if (TimeUtils.hasLocationPermissions()) {
            val r = listeners.add(fusedLocationUpdateListener)
            // add returns false for a listener already present, so fetching starts only on the
            // change from zero to one listener and is never restarted.
            if (r && listeners.size == 1) {
                startFusedLocationFetch()
                CoreLogger.logError(
                    TAG,
                    "registerForFusedLocationUpdates",
                    "Registered for fused location updates"
                )
            }
        } else {
            CoreLogger.logError(
                TAG,
                "registerForFusedLocationUpdates",
                "Location permission is missing"
            )
        }
    }

    /**
     * Method to stop fused location fetching.
     */
    private fun stopFusedLocationFetch() {
        val simulatedGravityProvider = SensorProviderImpl.getInstance(context)
        // If the provider instance is null, the elvis branch only logs and no stop is attempted.
        simulatedGravityProvider?.stopFusedLocationUpdates()
            ?: CoreLogger.logError(TAG, "stopFusedLocationFetch", "Sensor Provider instance is NULL")
    }

    /**
     * Method to start fused location fetching.
     */
    private fun startFusedLocationFetch() {
        if (TimeUtils.hasLocationPermissions()) {
            val simulatedGravityProvider = SensorProviderImpl.getInstance(context)
            // With a null provider instance nothing starts, yet the registration above still
            // stands, so the listener stays in the set without receiving updates.
            simulatedGravityProvider?.startFusedLocationUpdates(
                sensorListener,
                1000L,
                100
            ) ?: CoreLogger.logError(
                TAG,
                "startFusedLocationFetch",
                "Sensor Provider instance is NULL"
            )
        }
    }

    companion object {
        private const val TAG = "FLDM"
    }
}
