/*
 * Each sensor and location callback appends to its own concurrent queue, then drops head entries
 * older than the buffer window, measured back from the new entry's sensor time. Requests wait in a
 * separate queue, and only accelerometer arrivals release them: any request whose after-end time
 * the new sample's received time has reached is built and sent. Building filters every buffer by
 * received time against the request's window and hands six CSV lists to the request's listener.
 * start clears all state, while stop first sends every pending request and then clears.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.commonevent.beans.SensorData
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

// Buffers recent sensor and location samples and builds CSV snapshots for pending requests.
class MemsDataManager {

    /**
     * Called from sendMemsData on whichever thread released the request, either an accelerometer
     * callback or stop.
     */
    interface MemsDataListener {
        fun onMemsData(memsSensorData: MemsSensorDataCsv)
    }

    /**
     * Each queue keeps arrival order and is trimmed only from its head, so the window holds only
     * while samples arrive in non-decreasing sensor time.
     */
    private val accelerometerData = ConcurrentLinkedQueue<SensorData>()
    private val gyroscopeData = ConcurrentLinkedQueue<SensorData>()
    private val magnetometerData = ConcurrentLinkedQueue<SensorData>()
    private val barometerData = ConcurrentLinkedQueue<SensorData>()
    private val locationData = ConcurrentLinkedQueue<com.selrator.commonevent.beans.LocationData>()
    private val memsDataRequests = ConcurrentLinkedQueue<MemsDataRequest>()
    /**
     * Read once at construction, twice the configured raw window in nanoseconds; for example, 10
     * seconds gives 2 * 10 * 1,000,000,000 = 20,000,000,000 ns.
     */
    private val bufferWindowNanos = 2 * ConfigManager.getMaxRawWindowSeconds() * 1000_000_000L

    fun start() {
        // Also drops any requests left from an earlier run without notifying their listeners.
        clearContainers()
        CoreLogger.logError("MDM", "start", "Mems data manager started")
    }

    fun stop() {
        // Sends each pending request with whatever is buffered now, even before its after-end
        // time, so listeners get a result before the queues are cleared.
        while (memsDataRequests.isNotEmpty())
            memsDataRequests.poll()?.apply {
                CoreLogger.logError("MDM", "stop", "Processing pending mems data request on trip stop")
               sendMemsData(this)
            }
        clearContainers()
        CoreLogger.logError("MDM", "stop", "Mems data manager stopped")
    }

    fun onAccelerometerData(sensorData: SensorData) {
        accelerometerData.add(sensorData)
        // Checks every pending request, not just the head: return@pendingRequests only moves on to
        // the next one, and the concurrent queue's iterator tolerates removal inside the loop.
        memsDataRequests.iterator().forEach pendingRequests@ { memsRequest ->
            if (sensorData.timeReceived >= memsRequest.timestampAfterEventEnd) {
                sendMemsData(memsRequest)
                memsDataRequests.remove(memsRequest)
            } else return@pendingRequests
        }
        // Trimming runs after release, so a request sent by this sample still sees the samples
        // that are about to expire.
        discardExpiredSensorData(sensorData.sensorTime -  bufferWindowNanos, accelerometerData)
    }

    /**
     * Gyroscope, magnetometer, barometer and location only buffer, so a request keeps waiting for
     * accelerometer data even while these keep arriving.
     */
    fun onGyroscopeData(sensorData: SensorData) {
        gyroscopeData.add(sensorData)
        discardExpiredSensorData(sensorData.sensorTime -  bufferWindowNanos, gyroscopeData)
    }

    fun onMagnetometerData(sensorData: SensorData) {
        magnetometerData.add(sensorData)
        discardExpiredSensorData(sensorData.sensorTime -  bufferWindowNanos, magnetometerData)
    }

    fun onBarometerData(sensorData: SensorData) {
        barometerData.add(sensorData)
        discardExpiredSensorData(sensorData.sensorTime -  bufferWindowNanos, barometerData)
    }

    fun onLocationData(location: com.selrator.commonevent.beans.LocationData) {
        locationData.add(location)
        discardExpiredLocationData(location.sensorTime -  bufferWindowNanos, locationData)
    }

    /**
     * A request is not checked on entry; if its after-end time has already passed, the next
     * accelerometer sample releases it.
     */
    fun addRequest(request: MemsDataRequest) {
        memsDataRequests.add(request)
    }

    /**
     * The six lists come from the current buffers, and each filter compares the window with
     * timeReceived, which is the systemTime column, not sensorTime.
     */
    private fun buildMemsData(request: MemsDataRequest) : MemsSensorDataCsv {
        CoreLogger.logError("MDM",
            "buildMemsData", "Begins")

        val locationDataList = buildLocationDataAsCsv(locationData, request)
        val accelDataList = buildSensorDataAsCsv(accelerometerData, request)
        val magnetoDataList = buildSensorDataAsCsv(magnetometerData, request)
        val gyroDataList = buildSensorDataAsCsv(gyroscopeData, request)
        val baroDataList = buildBarometerDataAsCsv(barometerData, request)
        // The activity CSV is only its header row; no activity samples are buffered here.
        val activityData = listOf(
            "systemTime," +
                    "confidence," +
                    "unknown," +
                    "stationary," +
                    "walking," +
                    "running," +
                    "automotive," +
                    "cycling")

        return (MemsSensorDataCsv(locationDataList, accelDataList, magnetoDataList, gyroDataList, baroDataList, activityData))
    }

    /**
     * An exception while building or notifying falls to the catch, which notifies the listener
     * with six empty lists that lack even header rows.
     */
    private fun sendMemsData(memsDataRequest: MemsDataRequest) {
        try {
            val memsData = buildMemsData(memsDataRequest)
            memsDataRequest.memsDataListener.onMemsData(memsData)
            CoreLogger.logError("MDM",
                "buildMemsData", "mems data sent")
        }
        catch (e: Exception) {
            CoreLogger.logInfo("MDM",
                "buildMemsData", "Exception: ${e.localizedMessage}")

            val memsData = MemsSensorDataCsv(listOf(), listOf(), listOf(), listOf(), listOf(), listOf())
            memsDataRequest.memsDataListener.onMemsData(memsData)
        }
    }

    // Drops samples from the head of the queue whose sensor time is at or before the threshold.
    private fun discardExpiredSensorData(threshold: Long, data: Queue<SensorData>) {
        if (data.isEmpty()) return
        var headElement = data.peek()
        // Stops at the first sample newer than the threshold; an older sample behind it stays
        // until it reaches the head.
        while(headElement != null && headElement.sensorTime <= threshold) {
            data.poll()
            headElement = data.peek()
        }
    }

    /**
     * Uses the same head trimming on location sensor times; with a 20 s window and a new fix at
     * 50e9 ns, fixes at or before 30e9 ns are dropped.
     */
    private fun discardExpiredLocationData(threshold: Long, data: Queue<com.selrator.commonevent.beans.LocationData>) {
        if (data.isEmpty()) return
        var headElement = data.peek()
        while(headElement != null && headElement.sensorTime <= threshold) {
            data.poll()
            headElement = data.peek()
        }
    }

    /**
     * The header row goes in first, so the result is never empty. Rows are samples whose
     * timeReceived lies in the inclusive window: with before 100 and after 200, times 100 through
     * 200 are kept, and an inverted window leaves only the header.
     */
    private fun buildSensorDataAsCsv(sensorData: ConcurrentLinkedQueue<SensorData>, request: MemsDataRequest): List<String> {
        CoreLogger.logError("MDM",
            "buildSensorDataAsCsv", "sensorData size ${sensorData.size}")

        val listOfData = LinkedList<String>()
        StringBuilder().run {
            listOfData.add("axisX,axisY,axisZ,sensorTime,systemTime")
            sensorData.forEach {
                val withinEvent = it.timeReceived in request.timestampBeforeEventEnd..request.timestampAfterEventEnd

                if (withinEvent) {
                    append(it.xAxis).append(",")
                    .append(it.yAxis).append(",")
                    .append(it.zAxis).append(",")
                    .append(it.sensorTime).append(",")
                    .append(it.timeReceived)

                    listOfData.add(this.toString())
                    // Resetting the shared builder after each row keeps rows from running
                    // together, and trimToSize then shrinks its buffer.
                    setLength(0)
                    trimToSize()
                }
            }
        }
        return listOfData
    }

    /**
     * Pressure is read from xAxis, giving rows such as 1013.2,500,900 under the
     * pressure,sensorTime,systemTime header.
     */
    private fun buildBarometerDataAsCsv(sensorData: ConcurrentLinkedQueue<SensorData>, request: MemsDataRequest): List<String> {
        CoreLogger.logError("MDM",
            "buildBarometerDataAsCsv", "sensorData size ${sensorData.size}")

        val listOfData = LinkedList<String>()
        StringBuilder().run {
            listOfData.add("pressure,sensorTime,systemTime")
            sensorData.forEach {
                if (it.timeReceived in request.timestampBeforeEventEnd..request.timestampAfterEventEnd) {
                    append(it.xAxis).append(",")
                        .append(it.sensorTime).append(",")
                        .append(it.timeReceived)

                    listOfData.add(this.toString())
                    setLength(0)
                    trimToSize()
                }
            }
        }
        return listOfData
    }

    private fun buildLocationDataAsCsv(sensorData: ConcurrentLinkedQueue<com.selrator.commonevent.beans.LocationData>, request: MemsDataRequest): List<String> {
        CoreLogger.logError("MDM",
            "buildLocationDataAsCsv", "sensorData size ${sensorData.size}")

        val listOfData = LinkedList<String>()
        StringBuilder().run {
            listOfData.add("altitude,bearing,horizontalAccuracy,latitude,longitude,rawSpeed,sensorTime,systemTime")
            sensorData.forEach {
                if (it.timeReceived in request.timestampBeforeEventEnd..request.timestampAfterEventEnd) {
                    // The append order must match the header: accuracy fills horizontalAccuracy
                    // and speed fills rawSpeed.
                    append(it.altitude).append(",")
                        .append(it.bearing).append(",")
                        .append(it.accuracy).append(",")
                        .append(it.latitude).append(",")
                        .append(it.longitude).append(",")
                        .append(it.speed).append(",")
                        .append(it.sensorTime).append(",")
                        .append(it.timeReceived)

                    listOfData.add(this.toString())
                    setLength(0)
                    trimToSize()
                }
            }
        }
        return listOfData
    }

    /**
     * Pending requests are cleared too, so a start drops them without a callback, while stop sends
     * them before calling this.
     */
    private fun clearContainers() {
        accelerometerData.clear()
        gyroscopeData.clear()
        magnetometerData.clear()
        barometerData.clear()
        locationData.clear()
        memsDataRequests.clear()
        CoreLogger.logError("MDM",
            "clearMemsDataContainers", "reset containers")
    }

    companion object
}
