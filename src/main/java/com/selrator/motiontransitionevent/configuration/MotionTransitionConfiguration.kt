package com.selrator.motiontransitionevent.configuration

import kotlinx.serialization.Serializable

/**
 * Settings of the motion transition detector; every field has a default, so decoding fills in any
 * missing key. Durations are whole seconds.
 */
@Serializable
data class MotionTransitionConfiguration(
    val sampleWindowSeconds: Int = 10,
    val modelFrequencySeconds: Int = 1,
    val instanceHistoryCount: Int = 5,
    val initialInstanceHistory: List<Float> = listOf(0f),
    val payloadCreationRate: Float = 0f,
    val stopModuleEvent: Boolean = false
)
