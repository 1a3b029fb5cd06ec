/*
 * Holds the acceleration and braking thresholds and event type codes, with a factory for a default
 * set.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.Serializable

/**
 * Configuration thresholds for acceleration and braking event detection
 */
@Serializable
internal data class AccelerationEventConfig(
    val accelThreshold: Float,
    val deaccelThreshold: Float,
    val suppressionWindowSeconds: Int,
    val brakingEventType: Int,
    val accelerationEventType: Int,
) {
    companion object {
        @JvmStatic
        fun createDefault(): AccelerationEventConfig {
            // The deceleration threshold is the acceleration threshold negated; braking is type 1
            // and acceleration type 2, with a 10-second suppression window.
            return AccelerationEventConfig(3.17398f, -3.17398f, 10, 1, 2)
        }
    }
}
