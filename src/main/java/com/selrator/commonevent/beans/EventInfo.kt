package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

/**
 * Defines values required by event models
 */
@Serializable
data class EventInfo(
    val eventType: Int,//1
    val confidence: Float,//2
    val outputArray: List<Float>,//3
    val sampleSpeed: Float,//4
    val sampleAccuracy: Float,//5
    val sensorType: Int,//6
    val sensorStartReading: Float,//7
    val sensorEndReading: Float,//8
    val speedChange: Float,//9
    val milesDriven: Float,//10
    val startTime: Long,//11
    val endTime: Long,//12
    val startLatitude: Double,//13
    val startLongitude: Double,//14
    val endLatitude: Double,//15
    val endLongitude: Double,//16
    val duration: Float//17
)
