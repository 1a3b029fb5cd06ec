/*
 * Serializable pairing of a model object name with the collision configuration, stored under a
 * fixed serial type name.
 */
package com.selrator.collisionevent.detection

import com.selrator.collisionevent.configuration.CollisionConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.collisionevent.beans.payload.ModelObjectInfo")
data class ModelObjectInfo(
    private val modelName: String,
    private val configuration: CollisionConfiguration,
)
