package com.selrator.aritytripssdk.internal.library

import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity

class TrailCleaner() {

    /**
     * Removes the tail of data that is classed as walking
     *
     * Analyses the [originalTrail] of [TrailEntity] from the end.
     * When it reaches a speed higher than the [speedThreshold parameter] it will return the list up
     * until this point.
     *
     * @param originalTrail
     * @param speedThreshold
     *
     * @return a cleaned up version of the original trail of TrailEntities
     */
    fun removeWalkingTail(originalTrail: ArrayList<TrailEntity>, speedThreshold: Int) : ArrayList<TrailEntity>{
        if(originalTrail.size == 0){
            return arrayListOf<TrailEntity>()
        }

        val listIterator = originalTrail.listIterator(originalTrail.size)

        var indexToClipAt = -1

        while (listIterator.hasPrevious()) {
            val trail = listIterator.previous()
            if (trail.speedMph > speedThreshold) {
                // After previous(), nextIndex() is the index of the element just returned, which
                // is the last point above the threshold.
                indexToClipAt = listIterator.nextIndex()
                break
            }
        }

        // When no point is above the threshold, the whole trail is treated as walking and an empty
        // list is returned.
        if (indexToClipAt == -1) {
            return arrayListOf()
        } else {
            // The +1 keeps the last fast point. With 10 points and the last fast one at index 6,
            // points 0 to 6 are returned, 7 in all.
            return ArrayList(originalTrail.subList(0, indexToClipAt + 1))
        }
    }
}
