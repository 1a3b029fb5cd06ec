/*
 * Pairs a model name with its float output as a serializable value, with equality and hashing
 * based on both fields.
 */
package com.selrator.collisionevent.detection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.collisionevent.beans.payload.ModelDetail")
class ModelDetail(
    private val modelName: String,
    private val modelOutput: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelDetail) return false

        if (modelName != other.modelName) return false
        // compareTo treats NaN as equal to NaN and tells 0.0f from -0.0f, which matches
        // Float.hashCode below.
        if (modelOutput.compareTo(other.modelOutput) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = modelName.hashCode()
        result = 31 * result + modelOutput.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModelDetail(modelName=$modelName, modelOutput=$modelOutput)"
    }
}
