package com.selrator.coreengine.obfuscated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines configuration parameters for phone movement event detection.
 * Controls sensitivity and timing of phone movement detection algorithm.
 */
@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneMovementEventConfig")
data class PhoneMovementEventConfig  (
    val angleChangeRadians: Float,
    val timeWindowSeconds: Float,
    val tolerance: Float,
    val sampleFrequency: Float,
    val eventType: Int
) {
    companion object {
        /**
         * Creates default configuration for phone movement detection.
         */
        @JvmStatic
        fun createDefault(): PhoneMovementEventConfig = PhoneMovementEventConfig(
        angleChangeRadians = 0.6f,
        timeWindowSeconds = 0.5f * 60,
        tolerance = 0.9f,
        sampleFrequency = 1.0f,
        eventType = 103
        )

        /**
         * Returns the generated serializer of this class.
         */
        @JvmStatic
        fun getSerializer(): KSerializer<PhoneMovementEventConfig> = serializer()
    }
}
