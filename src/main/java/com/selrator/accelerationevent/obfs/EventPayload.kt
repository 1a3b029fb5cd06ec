/*
 * Holds one detected event's start and end coordinates and times, model confidence, speed
 * measures, schema version and nested model info and outputs as read-only properties serialized
 * with kotlinx.serialization. Its equals, hashCode and toString are written by hand over all
 * thirteen constructor properties, so equal payloads hash alike and logging shows every field.
 */
package com.selrator.accelerationevent.obfs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fixes the serial name that kotlinx.serialization writes for this type, independent of the Kotlin
 * package the class lives in.
 */
@SerialName("com.selrator.accelerationevent.beans.payload.EventPayload")
@Serializable
class EventPayload(
  private val startLatitude: Double,
  private val startLongitude: Double,
  private val endLatitude: Double,
  private val endLongitude: Double,
  private val startTime: Long,
  private val endTime: Long,
  private val confidence: Float,
  private val sampleSpeed: Float,
  private val duration: Float,
  private val speedChange: Float,
  private val schemaVersion: String,
  private val modelObjectInfo: ModelObjectInfo,
  private val modelOutputs: PayloadModelOutputs
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EventPayload) return false

    // Floating fields are compared with compareTo rather than ==, so NaN equals NaN and 0.0
    // differs from -0.0, which matches how Double.hashCode and Float.hashCode treat them below.
    if (startLatitude.compareTo(other.startLatitude) != 0) return false
    if (startLongitude.compareTo(other.startLongitude) != 0) return false
    if (endLatitude.compareTo(other.endLatitude) != 0) return false
    if (endLongitude.compareTo(other.endLongitude) != 0) return false
    if (startTime != other.startTime) return false
    if (endTime != other.endTime) return false
    if (confidence.compareTo(other.confidence) != 0) return false
    if (sampleSpeed.compareTo(other.sampleSpeed) != 0) return false
    if (duration.compareTo(other.duration) != 0) return false
    if (speedChange.compareTo(other.speedChange) != 0) return false
    if (schemaVersion != other.schemaVersion) return false
    if (modelObjectInfo != other.modelObjectInfo) return false
    return modelOutputs == other.modelOutputs
  }

  /**
   * Folds each field's hash in declaration order as result = 31 * result + h, wrapping silently on
   * Int overflow; the fields used here must stay in step with equals.
   */
  override fun hashCode(): Int {
    var result = startLatitude.hashCode()
    result = 31 * result + startLongitude.hashCode()
    result = 31 * result + endLatitude.hashCode()
    result = 31 * result + endLongitude.hashCode()
    result = 31 * result + startTime.hashCode()
    result = 31 * result + endTime.hashCode()
    result = 31 * result + confidence.hashCode()
    result = 31 * result + sampleSpeed.hashCode()
    result = 31 * result + duration.hashCode()
    result = 31 * result + speedChange.hashCode()
    result = 31 * result + schemaVersion.hashCode()
    result = 31 * result + modelObjectInfo.hashCode()
    result = 31 * result + modelOutputs.hashCode()
    return result
  }

  override fun toString(): String {
    return "EventPayload(startLatitude=$startLatitude, startLongitude=$startLongitude, endLatitude=$endLatitude, endLongitude=$endLongitude, startTime=$startTime, endTime=$endTime, confidence=$confidence, sampleSpeed=$sampleSpeed, duration=$duration, speedChange=$speedChange, schemaVersion=$schemaVersion, modelObjectInfo=$modelObjectInfo, modelOutputs=$modelOutputs)"
  }
}
