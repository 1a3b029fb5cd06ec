/*
 * Holds two geofence settings as a serializable value; each field falls back to a
 * default-constructed instance when absent, and the fixed serial name keeps the encoded type name
 * independent of this class's package.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.GeofenceEventConfig")
class GeofenceEventConfig constructor(
    val circleOfCircles: CircleOfCircles = CircleOfCircles(),
    val primaryGeofence: PrimaryGeofence = PrimaryGeofence()
) {
    /**
     * Equal only when both nested settings are equal by their own equals, giving value semantics.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeofenceEventConfig) return false
        if (circleOfCircles != other.circleOfCircles) return false
        if (primaryGeofence != other.primaryGeofence) return false
        return true
    }

    /**
     * Mixes both field hashes with the usual 31 multiplier, so configs that are equal hash alike.
     */
    override fun hashCode(): Int {
        var result = circleOfCircles.hashCode()
        result = 31 * result + primaryGeofence.hashCode()
        return result
    }

    override fun toString(): String {
        return "GeofenceEventConfig(circleOfCircles=$circleOfCircles, primaryGeofence=$primaryGeofence)"
    }
}
