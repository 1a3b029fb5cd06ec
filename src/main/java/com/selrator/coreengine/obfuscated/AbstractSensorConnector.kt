package com.selrator.coreengine.obfuscated

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.selrator.sensor.listener.ISensorListener

/**
 * This is an abstract class to support registering and unregistering any type of sensor listener
 */
internal abstract class AbstractSensorConnector(private val sensorManager: SensorManager) : ChannelProcessor<SensorEvent>() {

    /**
     * returns sensor type, acceleration, gyro and so forth
     */
    protected abstract fun getSensorType(): Int

    private var sensorListener: ISensorListener<Any?>? = null

    /**
     * Sensor callbacks only queue events through send. Delivery to the listener happens later in
     * process.
     */
    private val sensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(sensorEvent: SensorEvent) {
            send(sensorEvent)
        }

        override fun onAccuracyChanged(sensor: Sensor, i: Int) {
        }
    }

    override fun process(t: SensorEvent) {
        // Events that are processed while no listener is set are dropped.
        sensorListener?.onSensorUpdate(t)
    }

    /**
     * Register the Sensor with the SensorManager
     */
    fun connect(sensorListener: ISensorListener<Any?>, sensorRate: Int) {
        CoreLogger.logError(TAG, "connect", "")
        val sensor = sensorManager.getDefaultSensor(getSensorType())
        // On reconnect the old registration is removed first, so the one SensorEventListener is
        // not registered twice for the sensor.
        if (this.sensorListener != null) {
            sensorManager.unregisterListener(sensorEventListener, sensor)
        }
        this.sensorListener = sensorListener
        sensorManager.registerListener(sensorEventListener, sensor, sensorRate)
    }

    /**
     * UnRegister the Sensor with the SensorManager
     */
    fun disconnect(sensorType: Int) {
        CoreLogger.logError(TAG, "disconnect", "")
        // To undo connect, the type passed here must match getSensorType(). The stored listener is
        // not cleared.
        val sensor = sensorManager.getDefaultSensor(sensorType)
        sensorManager.unregisterListener(sensorEventListener, sensor)
    }

    companion object {
        private const val TAG = "MS_MGR_B"
    }
}
