/*
 * Payload record for a trigger event. It is built from an EventTrigger snapshot by converting its
 * accelerometer samples and location data into their payload forms.
 */
package com.selrator.collisionevent.detection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.collisionevent.beans.payload.TriggerData")
data class TriggerData(
    val eventTime: Long,
    val accelData: MotionData,
    // Serialized under the payload's "gpsData" key.
    @SerialName("gpsData")
    val locationData: LocationPayloadData
) {
    companion object {
        /**
         * Takes the snapshot's timestamp, accel data and location data.
         */
        fun fromTriggerSnapshot(triggerSnapshot: EventTrigger): TriggerData {
            return TriggerData(
                triggerSnapshot.eventTimestamp,
                MotionData.fromSensorData(triggerSnapshot.eventAccelData),
                LocationPayloadData.fromLocationData(triggerSnapshot.eventLocData)
            )
        }
    }
}
