/*
 * Holds one detected event for kotlinx.serialization: start and end position and time, confidence,
 * speed figures, sensor series, trigger, model details and quality values.
 */
package com.selrator.collisionevent.detection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name identifies the class in polymorphic output, and two fields are written
 * under the keys gpsData and eventTrigger.
 */
@Serializable
@SerialName("com.selrator.collisionevent.beans.payload.EventPayload")
data class EventPayload(
    val startLatitude: Double,
    val startLongitude: Double,
    val endLatitude: Double,
    val endLongitude: Double,
    val startTime: Long,
    val endTime: Long,
    val confidence: Float,
    val sampleSpeed: Float,
    val speedChange: Float,
    val schemaVersion : String,
    val modelObjectInfo: ModelObjectInfo,
    val accelData: MotionData,
    val gyroData: MotionData,
    val baroData: PressureData,
   @SerialName("gpsData")
    val locationData: LocationPayloadData,
    @SerialName("eventTrigger")
    val triggerData: TriggerData,
    val modelDetails: List<ModelDetail>,
    val dataQuality : List<Float>
)
