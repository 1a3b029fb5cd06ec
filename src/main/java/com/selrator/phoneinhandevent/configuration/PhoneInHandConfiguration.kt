package com.selrator.phoneinhandevent.configuration

import kotlinx.serialization.Serializable

/**
 * Configuration for [PhoneInHandEventManager].
 *
 * @property sampleWindowSeconds The sampling window in seconds for each data point.
 * @property modelFrequencySeconds The frequency in seconds for each model inference.
 */
@Serializable
data class PhoneInHandConfiguration(
    val sampleWindowSeconds: Float = 5.0f,
    val modelFrequencySeconds: Float = 5.0f
)
