/*
 * Relays readings from a DataReceiver to any number of common-event receivers and to a
 * MemsDataManager. Outside code uses sensorDataRequestor to add or remove receivers in one of six
 * sets, one set per kind of data. start hooks six fixed listener objects into the DataReceiver.
 * When a listener fires, the matching dispatch method converts the incoming object into a
 * SensorData, LocationData or NotificationData. It hands the result to every receiver in the set
 * and, for all kinds except notifications, then to the MemsDataManager.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.NotificationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.ICommonEventSensorReceiver
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Forwards accelerometer, gyroscope, gravity, barometer, location and system notification data
 * from [DataReceiver] to the registered common-event receivers and to the [MemsDataManager].
 */
class SensorProvider(
    context: Context,
    private val dataReceiver: DataReceiver = DataReceiver.getInstance(context),
    private val memsDataManager: MemsDataManager = MemsDataManager(),
) {

    // --- receivers registered through [sensorDataRequestor] -------------------------------------
    private val accelerometerReceivers: MutableSet<ICommonEventSensorReceiver> =
        CopyOnWriteArraySet()
    /**
     * Each set is a CopyOnWriteArraySet, so a receiver added twice is kept once. Dispatch loops
     * iterate over a snapshot, so adding or removing a receiver while a reading is being delivered
     * does not disturb that loop.
     */
    private val barometerReceivers: MutableSet<ICommonEventSensorReceiver> = CopyOnWriteArraySet()
    private val gravityReceivers: MutableSet<ICommonEventSensorReceiver> = CopyOnWriteArraySet()
    private val gyroscopeReceivers: MutableSet<ICommonEventSensorReceiver> = CopyOnWriteArraySet()
    private val locationReceivers: MutableSet<ICommonEventSensorReceiver> = CopyOnWriteArraySet()
    private val notificationReceivers: MutableSet<ICommonEventSensorReceiver> =
        CopyOnWriteArraySet()

    // --- listeners registered with the DataReceiver -------------------------------------------
    private val accelerometerListener =
        SensorCoordinator.SensorUpdateListener { dispatchAccelerometer(it as AbstractLocationRecord?) }
    /**
     * The casts accept null, which the dispatch method then drops, but any other unexpected type
     * throws ClassCastException. Keeping each listener in a field lets stop hand the DataReceiver
     * the identical instance that start registered.
     */
    private val gyroscopeListener =
        SensorCoordinator.SensorUpdateListener { dispatchGyroscope(it as TransitionReading?) }
    private val gravityListener = SensorCoordinator.SensorUpdateListener { dispatchGravity(it as MotionReading?) }
    private val barometerListener =
        SensorCoordinator.SensorUpdateListener { dispatchBarometer(it as SensorSample?) }
    private val locationListener = GpsFixDispatcher.GpsFixListener(::dispatchLocation)
    /**
     * Notifications arrive through a separate listener interface whose onEvent always receives a
     * non-null SystemNotificationData.
     */
    private val notificationListener = object : SystemNotificationMonitor.SystemNotificationListener {
        override fun onEvent(event: SystemNotificationData) = dispatchNotification(event)
    }

    /**
     * Each method here only adds to or removes from one receiver set and starts or stops nothing
     * in the DataReceiver, so a receiver gets data only between start and stop.
     */
    val sensorDataRequestor: ICommonEventSensorDataRequestor = object : ICommonEventSensorDataRequestor {
        override fun registerForAccelerometerData(
            receiver: ICommonEventSensorReceiver,
            sensorDelayMicroseconds: Int,
        ) {
            accelerometerReceivers.add(receiver)
        }

        override fun unregisterFromAccelerometerData(receiver: ICommonEventSensorReceiver) {
            // Removing a receiver that was never added leaves the set unchanged.
            accelerometerReceivers.remove(receiver)
        }

        override fun registerForGyroscopeData(
            receiver: ICommonEventSensorReceiver,
            sensorDelayMicroseconds: Int,
        ) {
            gyroscopeReceivers.add(receiver)
        }

        override fun unregisterFromGyroscopeData(receiver: ICommonEventSensorReceiver) {
            gyroscopeReceivers.remove(receiver)
        }

        override fun registerForGravityData(
            receiver: ICommonEventSensorReceiver,
            sensorDelayMicroseconds: Int,
        ) {
            gravityReceivers.add(receiver)
        }

        override fun unregisterFromGravityData(receiver: ICommonEventSensorReceiver) {
            gravityReceivers.remove(receiver)
        }

        override fun registerForBarometerData(
            receiver: ICommonEventSensorReceiver,
            sensorDelayMicroseconds: Int,
        ) {
            barometerReceivers.add(receiver)
        }

        override fun unregisterFromBarometerData(receiver: ICommonEventSensorReceiver) {
            barometerReceivers.remove(receiver)
        }

        override fun registerForLocationData(
            receiver: ICommonEventSensorReceiver,
            sensorDelayMicroseconds: Int,
        ) {
            locationReceivers.add(receiver)
        }

        override fun unregisterFromLocationData(receiver: ICommonEventSensorReceiver) {
            locationReceivers.remove(receiver)
        }

        // Notification receivers are later called through onSystemNotification rather than
        // onSensorEvent.
        override fun registerForSystemNotificationData(receiver: ICommonEventSensorReceiver) {
            notificationReceivers.add(receiver)
        }

        override fun unregisterFromSystemNotificationData(receiver: ICommonEventSensorReceiver) {
            notificationReceivers.remove(receiver)
        }
    }

    // --- dispatch ------------------------------------------------------------------------------

    private fun dispatchAccelerometer(reading: AbstractLocationRecord?) {
        // A null reading ends dispatch before any receiver or the MEMS manager is called.
        val sample = reading ?: return
        val data = sample.toAccelerometerData()
        // Receivers are called one after another on the thread that invoked the listener, in
        // insertion order. If one throws, the remaining receivers and the MEMS manager are skipped
        // for that reading.
        for (r in accelerometerReceivers) r?.onSensorEvent(data)
        // The MEMS manager receives the same SensorData object, after all receivers have seen it.
        memsDataManager.onAccelerometerData(data)
    }

    private fun dispatchGyroscope(reading: TransitionReading?) {
        val sample = reading ?: return
        val data = sample.toGyroscopeData()
        for (r in gyroscopeReceivers) r?.onSensorEvent(data)
        memsDataManager.onGyroscopeData(data)
    }

    private fun dispatchGravity(reading: MotionReading?) {
        val sample = reading ?: return
        val data = sample.toGravityData()
        for (r in gravityReceivers) r?.onSensorEvent(data)
        memsDataManager.onMagnetometerData(data)
    }

    private fun dispatchBarometer(reading: SensorSample?) {
        val sample = reading ?: return
        val data = sample.toBarometerData()
        for (r in barometerReceivers) r?.onSensorEvent(data)
        memsDataManager.onBarometerData(data)
    }

    private fun dispatchLocation(reading: GpsFix?) {
        // A GpsFix without a current location converts to null and is dropped before reaching
        // receivers or the MEMS manager.
        val data = reading!!.toLocationData() ?: return
        for (r in locationReceivers) r?.onLocationUpdate(data)
        memsDataManager.onLocationData(data)
    }

    private fun dispatchNotification(note: SystemNotificationData) {
        val data = note.toNotificationData()
        // Notifications go only to the registered receivers; the MEMS manager is not told about
        // them.
        for (r in notificationReceivers) r?.onSystemNotification(data)
    }

    /** Starts the MEMS data manager and registers the sensor, location and notification listeners. */
    fun start() {
        // The manager is started before any listener is attached, so it is already running when
        // the first dispatch forwards data to it.
        memsDataManager.start()
        dataReceiver.startSensorBroadcast(accelerometerListener, 40_000)
        dataReceiver.startTransitionCallbacks(gyroscopeListener, 40_000)
        dataReceiver.startMotionCallbacks(gravityListener, 40_000)
        dataReceiver.startLocationBroadcasts(barometerListener, 40_000)
        // The location and notification listeners are registered without a rate value, unlike the
        // four sample streams above.
        dataReceiver.registerListener(locationListener)
        dataReceiver.registerListener(notificationListener)
    }

    /**
     * Detaches the listeners registered in [start], stops the MEMS data manager and clears all
     * receiver sets.
     */
    fun stop() {
        // Each stop call passes the same listener instance that the matching start call
        // registered.
        dataReceiver.stopSensorBroadcast(accelerometerListener)
        dataReceiver.stopTransitionCallbacks(gyroscopeListener)
        dataReceiver.stopMotionCallbacks(gravityListener)
        dataReceiver.stopLocationBroadcasts(barometerListener)
        dataReceiver.unregisterListener(locationListener)
        dataReceiver.unregisterListener(notificationListener)
        memsDataManager.stop()
        // Clearing the sets drops every receiver, so after a later start none is called until it
        // registers again through sensorDataRequestor.
        accelerometerReceivers.clear()
        gyroscopeReceivers.clear()
        gravityReceivers.clear()
        barometerReceivers.clear()
        locationReceivers.clear()
        notificationReceivers.clear()
    }

    /** Passes a [MemsDataRequest] on to the MEMS data manager. */
    fun requestData(memsDataRequest: MemsDataRequest) {
        // The request is handed to the manager as is; this class neither reads nor checks it.
        memsDataManager.addRequest(memsDataRequest)
    }

    // --- POJO translators ----------------------------------------------------------------------
    // The last SensorData argument is the Android Sensor.TYPE_* value of the source sensor.

    private fun AbstractLocationRecord.toAccelerometerData(): SensorData =
        SensorData(
            getXAxis(),
            getYAxis(),
            getZAxis(),
            getSensorTime(),
            getSystemTimeStamp(),
            1,
        )

    /**
     * Gyroscope samples use the same axis and time layout as accelerometer samples and differ only
     * in the type value.
     */
    private fun TransitionReading.toGyroscopeData(): SensorData =
        SensorData(
            getXAxis(),
            getYAxis(),
            getZAxis(),
            getSensorTime(),
            getSystemTimeStamp(),
            4,
        )

    private fun MotionReading.toGravityData(): SensorData =
        SensorData(
            getXAxis(),
            getYAxis(),
            getZAxis(),
            getSensorTime(),
            getSystemTimeStamp(),
            9,
        )

    /**
     * Pressure fills the first value slot and the other two slots are zero. The times come from
     * the sensorTime and receivedTime properties instead of getter methods.
     */
    private fun SensorSample.toBarometerData(): SensorData =
        SensorData(
            pressure,
            0.0f,
            0.0f,
            sensorTime,
            receivedTime,
            6,
        )

    /**
     * Returns null when the fix has no currentLocation. Otherwise it keeps both of the location's
     * timestamps, elapsedRealtimeNanos and time, plus the fix's own timeReceived.
     */
    private fun GpsFix.toLocationData(): LocationData? {
        val loc = currentLocation ?: return null
        return LocationData(
            loc.latitude,
            loc.longitude,
            loc.speed,
            loc.accuracy,
            loc.verticalAccuracyMeters,
            loc.altitude,
            loc.bearing,
            loc.elapsedRealtimeNanos,
            timeReceived,
            loc.time,
        )
    }

    /**
     * Copies the name and both timestamps unchanged.
     */
    private fun SystemNotificationData.toNotificationData(): NotificationData =
        NotificationData(
            notificationName,
            elapsedRealtimeNanos,
            timestampEpoch,
        )
}
