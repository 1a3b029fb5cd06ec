package com.selrator.accelerationevent.obfs

import com.selrator.commonevent.beans.LocationData
import java.util.Queue

/**
 * Helper for sliding window filter of raw locations
 * to check for various conditions that allows us to qualify
 * the event
 */
internal object LocationWindowFilter {

    /**
     * An empty window returns true; an accuracy exactly equal to maxAccuracy still passes.
     */
    fun allWithinAccuracy(locationWindow: Queue<LocationData>, maxAccuracy: Float): Boolean {
        for (location in locationWindow) {
            if (location.accuracy > maxAccuracy) return false
        }

        return true
    }

    /**
     * Strictly greater than threshold; an empty window returns false.
     */
    fun anySpeedAbove(locationWindow: Queue<LocationData>, threshold: Float): Boolean {
        for (location in locationWindow) {
            if (location.speed > threshold) return true
        }
        return false
    }
}
