package com.selrator.appex.core.api.driving

/**
 * Every callback has an empty default body, so implementers override only the ones they need.
 */
interface PostTripEvent {
    /**
     * Called after trip summary is available
     * @param tripSummary post-trip summary details
     */
    fun onTripSummary(tripSummary: TripSummary){}

    /**
     * Called after Collision summary is available
     * @param collisionSummary post collision summary details
     */
    fun onCollision(collisionSummary: CollisionSummary){}

    /**
     * Called when ADID changes.
     * @param summary ad ID change details
     */
    fun onAdIdChanged(summary : String){}
}
