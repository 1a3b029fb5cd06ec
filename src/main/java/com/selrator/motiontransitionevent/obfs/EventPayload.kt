package com.selrator.motiontransitionevent.obfs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Event payload; the serial name keeps the original class name.
 */
@Serializable
@SerialName("com.selrator.motiontransitionevent.beans.payload.EventPayload")
data class EventPayload(
    val startLatitude: Double,
    val endLatitude: Double,
    val startLongitude: Double,
    val endLongitude: Double,
    val startTime: Long,
    val endTime: Long,
    val confidence: Float,
    val sampleSpeed: Float,
    val speedChange: Float,
    val duration: Float,
    val schemaVersion: String,
    val modelObjectInfo: ModelObjectInfo,
    val instanceHistory: List<FloatArray>
)
