/*
 * Serializable primary geofence settings; fields absent from JSON take the defaults, so a missing
 * block stays disabled.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.PrimaryGeofence")
data class PrimaryGeofence(
    val centerLocationAccuracy: Int = 75,
    val enterTimeoutSeconds: Int = 300,
    val geofenceRadiusInMeters: Int = 150,
    val enabled: Boolean = false
)
