/*
 * Records a trip detection trigger with optional location and GPS strength.
 */
package com.selrator.coreengine.obfuscated

internal data class TripDetectionData(
    val detectionType: TriggerType,
    val startLocation: String?,
    val endLocation: String?,
    val gpsStrength: Int?
) {
    /**
     * Trigger only; the other three stay null.
     */
    constructor(detectionType: TriggerType) : this(detectionType, null, null, null)
}
