/*
 * Serializable holder for a model name and score threshold, both defaulted.
 */
package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable

@Serializable
data class ModelParameters(
    val modelName: String = "twenty_sec_master",
    val modelThreshold: Float = 0.83f
)
