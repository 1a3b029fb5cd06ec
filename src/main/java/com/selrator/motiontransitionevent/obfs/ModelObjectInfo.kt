/*
 * Pairs a model name with its configuration for kotlinx serialization; SerialName fixes the
 * serialized type name independently of this class's package.
 */
package com.selrator.motiontransitionevent.obfs

import com.selrator.motiontransitionevent.configuration.MotionTransitionConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.motiontransitionevent.beans.payload.ModelObjectInfo")
data class ModelObjectInfo(
    val modelName: String,
    val configuration : MotionTransitionConfiguration
)
