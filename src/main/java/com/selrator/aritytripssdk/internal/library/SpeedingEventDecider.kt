/*
 * Decides whether single trail points count as contextual speeding (over their speed limit) or
 * high speeding (over a fixed speed), and groups consecutive contextual-speeding points into
 * sections. identifyContextualSpeedingSections uses isTrailContextualSpeeding for each point and
 * keeps only the runs that addValidatedSection accepts by size.
 * hasTripGotContextualOrHighSpeedingEvents decides from trip totals whether any speeding event
 * exists.
 */
package com.selrator.aritytripssdk.internal.library

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity

class SpeedingEventDecider {

    fun isTrailContextualSpeeding(trial: TrailEntity, speedOverLimitThreshold: Double): Boolean {
        // A limit of 0 or less counts as unknown and never gives contextual speeding. Example:
        // limit 30 with threshold 5 flags 35 and above.
        return trial.speedLimitMph > 0 && trial.speedMph >= (trial.speedLimitMph + speedOverLimitThreshold)
    }

    fun isTrailHighSpeeding(trial: TrailEntity, highSpeedThreshold: Int): Boolean {
        // Strictly greater than, so a speed equal to the threshold is not high speeding.
        return trial.speedMph > highSpeedThreshold
    }

    fun shouldContextualSpeedBeShown(isContextualSpeedEnabled: Boolean, vehicleMode: VehicleModeType): Boolean {
        return isContextualSpeedEnabled && vehicleMode == VehicleModeType.AUTOMOBILE_DRIVER
    }

    /**
     * Example: flags T,T,F,T with minimum size 2 keep the first two points as one section and drop
     * the lone last point.
     */
    fun identifyContextualSpeedingSections(trailList: List<TrailEntity>, speedThreshold: Double, minimumSectionSize: Int): ArrayList<List<TrailEntity>> {
        var allSpeedingSections = arrayListOf<List<TrailEntity>>()

        val currentSpeedingSection = ArrayList<TrailEntity>()
        // A section is closed by a non-speeding point. A section still open after the last
        // point is closed at the end of the list.
        for(trail in trailList) {
            if(isTrailContextualSpeeding(trail, speedThreshold)) {
                currentSpeedingSection.add(trail)
            } else if (currentSpeedingSection.isNotEmpty()) {
                allSpeedingSections = addValidatedSection(currentSpeedingSection, minimumSectionSize, allSpeedingSections)
                // The stored section is a copy, so clearing the buffer for the next run leaves it
                // intact.
                currentSpeedingSection.clear()
            }
        }
        if (currentSpeedingSection.isNotEmpty()) {
            allSpeedingSections = addValidatedSection(currentSpeedingSection, minimumSectionSize, allSpeedingSections)
        }
        return allSpeedingSections
    }

    fun addValidatedSection(currentSection: ArrayList<TrailEntity>, minimumSectionSize: Int, allSections: ArrayList<List<TrailEntity>>): ArrayList<List<TrailEntity>> {
        if (currentSection.size >= minimumSectionSize) {
            // toList copies the buffer so that later clear calls do not empty stored sections.
            allSections.add(currentSection.toList())
        }
        return allSections
    }

    fun hasTripGotContextualOrHighSpeedingEvents(
        totalHighSpeedingDistance: Double,
        isContextualSpeedEnabled: Boolean,
        hasContextualSpeedBeenCalled: Boolean,
        contextualSpeedDistance: String
    ): Boolean {
        // Any positive high-speeding distance decides the result. Otherwise contextual speeding
        // counts only if it is enabled, has been called, and its distance text, after trimming, is
        // not empty and not "0", "0.0" or "0.00".
        return if (totalHighSpeedingDistance > 0.0) {
            true
        } else {
            isContextualSpeedEnabled &&
            hasContextualSpeedBeenCalled &&
            contextualSpeedDistance.isNotEmpty() &&
            contextualSpeedDistance.trim() != "0" &&
            contextualSpeedDistance.trim() != "0.0" &&
                    contextualSpeedDistance.trim() != "0.00"
        }
    }
}
