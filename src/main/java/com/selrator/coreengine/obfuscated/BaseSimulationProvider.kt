/*
 * Replays rows of a mock file to an ISensorListener on a background thread, while subclasses check
 * the comma-split header, parse each row into a SimulationPoint and supply a provider name.
 * startFeeding resets any earlier run, opens the file, validates the header and starts the thread.
 * Clearing feedThread in resetProvider is the stop signal that isStopped checks. The first point
 * is peeked to register the provider or seed the shared MockTripManager offsets. Each point is
 * then delivered either once timeOffset allows it or by stepping the manager's offsets with paced
 * waits, and failures are published as CoreEngineError 20001.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.common.ErrorManager
import com.selrator.sensor.listener.ISensorListener
import java.io.BufferedReader
import java.nio.file.Files
import java.nio.file.Path

/**
 * timedReplay picks the path for the whole run: false gates each point on timeOffset and registers
 * a data type, while true steps the shared offsets, paces with waitUntil and gets a sentinel point
 * when data runs out.
 */
internal abstract class BaseSimulationProvider(
    private val sensorListener: ISensorListener<Any?>,
    private val timedReplay: Boolean = false
) {
    /**
     * Returning null for a row makes readPoint report a parse error, and in plain mode that also
     * ends the feed.
     */
    protected abstract fun parsePoint(line: String): SimulationPoint?
    protected abstract fun validateHeaders(headers: List<String>): Boolean
    /**
     * The name prefixes every error message and is the key passed to addDataType and
     * removeDataType.
     */
    protected abstract fun getProviderName(): String

    private var reader: BufferedReader? = null
    private var feedThread: Thread? = null
    /**
     * Never read or written here; subclasses reach it as a JvmField or through getCache.
     */
    @JvmField
    protected val cache: HashMap<Any, Int> = hashMapOf()

    private fun reportParseError() {
        publishError(CoreEngineError(20001,
        "${getProviderName()}: Mock file data row could not be parsed"))
    }

    private fun reportEndOfFile() {
        publishError(CoreEngineError(20001,
        "${getProviderName()} : End of file reached, no more data found"))
    }

    private fun reportMissingFile() {
        publishError(CoreEngineError(20001,
        "${getProviderName()}: Mock file is missing"))
    }

    private fun reportInvalidHeader(): Boolean {
        publishError(CoreEngineError(20001,
            "${getProviderName()}: Mock file header data missing or incorrect"))
        return false
    }

    private fun reportUnreadable() {
        publishError(CoreEngineError(20001,
            "${getProviderName()}: Mock file cannot be read or accessible"))
    }

    /**
     * Once the trip has ended, timestampEpoch times 1,000,000 is used in place of
     * elapsedRealtimeNanos; data goes unchanged to onSensorUpdate.
     */
    data class SimulationPoint(
        val elapsedRealtimeNanos: Long,
        val timestampEpoch: Long,
        val data: Any?
    )

    // When fromMark is false the line is only peeked: the reader is reset to where it was.
    private fun readNonEmptyLine(fromMark: Boolean): String? {
        var result: String? = null
        try {
            if (!fromMark) {
                reader?.mark(8192)
            }
            var line = reader?.readLine()
            while (line != null && line.isBlank()) {
                line = reader?.readLine()
            }
            if (!fromMark) {
                reader?.reset()
            }
            result = line
        } catch (ex: Exception) {
            CoreLogger.logInfo("BaseSimulationProvider", "readNonEmptyLine", "Exception: $ex")
        }
        return result
    }

    private fun readPoint(fromMark: Boolean): SimulationPoint? {
        // A stopped thread gets null even in timed mode, which is what lets the feed loop exit.
        if (isStopped()) return null
        var point: SimulationPoint? = null
        val line = readNonEmptyLine(fromMark)
        if (line == null) {
            reportEndOfFile()
        } else {
            point = parsePoint(line)
            if (point == null) {
                reportParseError()
            }
        }

        // Timed replay gets a sentinel point with maximal timestamps when no data is left.
        if (point == null && timedReplay) {
            point = SimulationPoint(Long.MAX_VALUE, 9223372036854L, null)
        }
        return point
    }

    private fun initializeOffsets(point: SimulationPoint) {
        // Each value is written only while it is still negative. Example: at normal speed,
        // startTime 5000 and a first timestampEpoch of 2000 give lastTimestamp 3000, and if the
        // trip has ended, timeOffset becomes 1,000,000 × (2000 + 3000) = 5,000,000,000.
        if (MockTripManager.getInstance().lastTimestamp < 0) {
            MockTripManager.getInstance().lastTimestamp =
                if (MockTripManager.getInstance().isNormalSpeed) {
                    MockTripManager.getInstance().startTime -
                            point.timestampEpoch
                } else {
                    0
                }
        }
        if (MockTripManager.getInstance().timeOffset < 0) {
            MockTripManager.getInstance().timeOffset =
                if (MockTripManager.getInstance().isTripEnded) {
                    1_000_000L * (point.timestampEpoch +
                            MockTripManager.getInstance().lastTimestamp)
                } else {
                    point.elapsedRealtimeNanos
                }
        }
    }

    private fun dispatchNext(): SimulationPoint? {
        // The first point is only peeked, so the same line is read again below and the loop
        // receives a consumed point.
        val point = readPoint(false)
            ?: return null
        if (!timedReplay) {
            MockTripManager.getInstance().addDataType(getProviderName())
        } else {
            initializeOffsets(point)
        }
        return readPoint(true)
    }

    private fun emitPoint(point: SimulationPoint) {
        val timeStamp =
            if (MockTripManager.getInstance().isTripEnded) {
                1_000_000L * point.timestampEpoch
            } else {
                point.elapsedRealtimeNanos
            }

        // Waits in awaitMockThreads rounds until timeOffset reaches the point's time; a false
        // return stops waiting, but the data is still delivered.
        while (timeStamp > MockTripManager.getInstance().timeOffset) {
            if (!MockTripManager.getInstance().awaitMockThreads()) {
                break
            }
        }
        sensorListener.onSensorUpdate(point.data)
    }

    private fun replayPoint(point: SimulationPoint) {
        // Each round syncs, delivers if the point is within nextTimeOffset, then advances; it ends
        // once the advanced offset reaches the point or the thread is stopped.
        while (!isStopped()) {
            MockTripManager.getInstance().syncThreads()
            val timeStamp =
                if (MockTripManager.getInstance().isTripEnded) {
                    1_000_000L * point.timestampEpoch
                } else {
                    point.elapsedRealtimeNanos
                }
            if (timeStamp <= MockTripManager.getInstance().nextTimeOffset) {
                sensorListener.onSensorUpdate(point.data)
            }
            if (timeStamp <= MockTripManager.getInstance().advanceTimeOffset()) {
                break
            }
        }
    }

    private fun waitUntil(targetNanos: Long) {
        // Spins until one playback interval past targetNanos; with playbackSpeed 2 the interval is
        // 500,000,000 ns, so the loop runs until half a second after the previous wait ended.
        val interval = (1_000_000_000L /
                MockTripManager.getInstance().playbackSpeed).toLong()
        val next = targetNanos + interval
        while (true) {
            val now = System.nanoTime()
            if (now > next) break
        }
    }

    private fun isStopped(): Boolean {
        // A thread that is not the current feedThread counts as stopped, so once resetProvider
        // runs, any running loop ends.
        val current = Thread.currentThread()
        return !MockTripManager.getInstance().isRunning || feedThread !== current ||
                current.isInterrupted
    }

    private fun resetProvider() {
        CoreLogger.logError("BaseSimulationProvider",
            "resetProvider","Resetting simulation provider: ${getProviderName()}")
        try {
            // Nulling feedThread makes the old loop's isStopped return true, and the closed,
            // nulled reader makes later reads yield null.
            feedThread?.interrupt()
            feedThread = null
            reader?.close()
            reader = null
        } catch (ex: Exception) {
            CoreLogger.logInfo("BaseSimulationProvider","resetProvider","Exception: $ex")
        }
    }

    private fun startFeedingThread() {
        // feedThread is assigned before start, so the thread's first isStopped call already
        // matches it.
        feedThread = Thread {
            try {
                var point = dispatchNext()
                var lastTarget = System.nanoTime()
                // In timed mode, missing data becomes the sentinel point, so null comes only once
                // the thread is stopped; in plain mode, end of file or a bad row also ends the
                // loop.
                while (point != null) {
                    if (timedReplay) {
                        replayPoint(point)
                        waitUntil(lastTarget)
                        lastTarget = System.nanoTime()
                    } else {
                        emitPoint(point)
                    }
                    point = readPoint(true)
                }
                // Only a plain-mode loop that ends without an exception deregisters the data type.
                if (!timedReplay) {
                    MockTripManager.getInstance().removeDataType(getProviderName())
                }
            } catch (ex: Exception) {
                CoreLogger.logInfo("BaseSimulationProvider",
                    "startFeeding::${getProviderName()}","Exception: $ex")
            }
        }
        feedThread?.start()
    }

    protected fun startFeeding(path: Path?) {
        // Resetting first makes any earlier run's thread count as stopped before the new one
        // starts.
        resetProvider()

        if (path == null || path.toString().isBlank() || !Files.exists(path)) {
            reportMissingFile()
            return
        }

        CoreLogger.logError("BaseSimulationProvider",
            "startFeedingInternal","Starting simulation provider: ${getProviderName()}")
        try {
            reader = BufferedReader(
                Files.newInputStream(path).reader(), 8192)

            // The header row is consumed, so the thread begins at the first data row.
            val headerLine = readNonEmptyLine(true)

            if (headerLine == null) {
                CoreLogger.logInfo("BaseSimulationProvider",
                "startFeedingInternal", "Header is null")
                reportInvalidHeader()
                resetProvider()
                return
            }

            // For example, "Time,AxisX" reaches validateHeaders as [time, axisx].
            val headers = headerLine.split(",").map {
                it.lowercase()
            }
            if (headers.isEmpty() || !validateHeaders(headers)) {
                CoreLogger.logInfo("BaseSimulationProvider",
                    "startFeedingInternal","Invalid headers")
                reportInvalidHeader()
                resetProvider()
                return
            }

            startFeedingThread()
        } catch (ex: Exception) {
            CoreLogger.logInfo("BaseSimulationProvider",
                "startFeedingInternal","Exception: $ex")
            // A failure opening or reading the file is reported as unreadable, and the reader is
            // closed.
            reportUnreadable()
            resetProvider()
        }
    }

    /**
     * Gets cache
     * @return The Simulation Provider's cache.
     */
    protected fun getCache(): HashMap<Any, Int>{
        return cache
    }

    protected fun stopFeeding() {
        resetProvider()
        CoreLogger.logError("BaseSimulationProvider",
            "stopFeedingInternal","Simulation provider is interrupted: ${getProviderName()}")
    }

    private fun publishError(e: CoreEngineError) {
        // A zero code is only logged; other codes are logged with "key : value " pairs and
        // published, as every report function here passes 20001.
        if (e.errorCode == 0)  {
            CoreLogger.logError("BaseSimulationProvider", "pushError",
                "Null or Zero Error Code")
        } else {
            val additionalInfo = StringBuilder()
            e.additionalInfo.forEach { (k, v) -> additionalInfo.append("$k : $v ") }
            CoreLogger.logError("BaseSimulationProvider", "pushError",
                "Error Code is: ${e.errorCode} " +
                    "Additional Info: " + additionalInfo
            )
            ErrorManager.getInstance().publishError(e)
        }
    }
}
