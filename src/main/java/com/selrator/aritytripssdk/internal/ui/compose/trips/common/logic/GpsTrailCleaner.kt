/*
 * Trims the stationary tail off a GPS trail. It scans the points backwards for the last one faster
 * than a threshold and keeps everything up to and including that point. A trail with no points, or
 * with no point above the threshold, comes back as an empty TrailModel.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic

import com.selrator.aritytripssdk.internal.models.TrailModel
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity

internal class GpsTrailCleaner {

    // Cuts the trail after the last point whose speed is above the threshold.
    fun removeNonDrivingTail(
        minimumTailSpeedThreshold: Double,
        originalTrailModel: TrailModel
    ): TrailModel {
        if (originalTrailModel.details.size == 0) {
            return TrailModel()
        }

        val iterator = originalTrailModel.details.listIterator(originalTrailModel.details.size)
        val greaterThanThresholdTrailIndex = run {
            while (iterator.hasPrevious()) {
                if (iterator.previous().speedMph > minimumTailSpeedThreshold) {
                    // previous() moves the cursor back, so nextIndex() is the index of the point
                    // just read. For example, speeds [10, 3, 2] with threshold 5 give index 0, and
                    // one point is kept.
                    return@run iterator.nextIndex()
                }
            }

            -1
        }

        if (greaterThanThresholdTrailIndex == -1) {
            return TrailModel()
        } else {
            val slicedTrail: ArrayList<TrailEntity> = ArrayList()
            slicedTrail.addAll(
                originalTrailModel.details
                    .subList(0, greaterThanThresholdTrailIndex + 1)
            )
            return TrailModel(slicedTrail)
        }
    }

    companion object {
        const val NON_DRIVING_SPEED_THRESHOLD_IN_MPH = 5f
    }
}
