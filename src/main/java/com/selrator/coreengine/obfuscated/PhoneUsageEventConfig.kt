package com.selrator.coreengine.obfuscated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Structure where phone usage events are configured
 * [timeWindowSeconds] - Time window in seconds for phone usage events
 * [eventType] - The common event type to be represented by phone usage events
 */
@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneUsageEventConfig")
internal data class PhoneUsageEventConfig(val timeWindowSeconds: Float, val eventType: Int) {
    companion object {
        /**
         * Get a default configuration for phone usage events
         */
        @JvmStatic
        fun createDefault(): PhoneUsageEventConfig {
            // Defaults: a 30-second window, reported as common event type 104.
            return PhoneUsageEventConfig(timeWindowSeconds = 30F,
                eventType = 104
            )
        }

        /**
         * Get an Instance of our serializer
         */
        @JvmStatic
        fun serializerInstance(): KSerializer<PhoneUsageEventConfig> {
            // Exposed as a static method so Java callers can reach the plugin-generated
            // serializer.
            return serializer()
        }
    }
}
