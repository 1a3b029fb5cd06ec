package com.selrator.accelerationevent.obfs

import com.selrator.commonevent.beans.SensorData
import java.util.Queue

/**
 * Statistics over the magnitude of buffered sensor samples. The queue is only read, never drained.
 */
object SensorMagnitudeStats {
    /**
     * Returns the maximum magnitude in the datapoints.
     * Throws NoSuchElementException if the window is empty.
     */
    fun getMaxMagnitude(window: Queue<SensorData>): Float {
        return window.maxOf { it.magnitude }
    }

    /**
     * Returns the maximum average magnitude value in the datapoints given a window size.
     */
    fun getMaxWindowAverage(window: Queue<SensorData>, windowSize: Int): Float {
        // Starting at 0 means the result is 0 when the queue holds fewer than windowSize samples,
        // and it never goes below 0.
        var maxAverage = 0.0

        // Full sliding windows, one sample apart. For example, 5 samples with windowSize 3 give 3
        // windows: samples 1–3, 2–4 and 3–5. windowSize must be positive, or windowed throws
        // IllegalArgumentException.
        window.windowed(windowSize, step=1, partialWindows = false)  { subWindow ->
            val subWindowData = subWindow.map { it.magnitude }
            // Averaged in Double, then narrowed to Float once at the end.
            val averageMagnitude = subWindowData.average()
            if (maxAverage < averageMagnitude) {
                maxAverage = averageMagnitude
            }
        }

        return maxAverage.toFloat()
    }
}
