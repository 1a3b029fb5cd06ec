/*
 * Pairs a model name with its acceleration configuration for serialization.
 */
package com.selrator.accelerationevent.obfs

import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps the encoded type name independent of this class's own package.
 */
@Serializable
@SerialName("com.selrator.accelerationevent.beans.payload.ModelObjectInfo")
data class ModelObjectInfo(
    val modelName: String,
    val configuration: AccelerationConfiguration
)
