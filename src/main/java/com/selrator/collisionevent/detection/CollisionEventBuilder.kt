package com.selrator.collisionevent.detection

import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.beans.EventInfo

internal class CollisionEventBuilder(
    private val modelObjectName: String,
) {
    /**
     * Build Collision Event Data
     *
     * @param eventInfo        : EventInfo describes the event
     * @param accelData        : Accelerometer Sensor Data with timestamp
     * @param gyroData         : Gyroscope Sensor data with timestamp
     * @param pressureData     : Pressure Sensor Data with timestamp
     * @param locationData     : GPS location Data with timestamp
     * @param triggerData      : Accel trigger time and acceleration
     * @param modelOutputs     : ML model outputs
     * @param config           : Collision Event detection Config
     **/
    fun buildEvent(
        eventInfo: EventInfo,
        accelData: MotionData,
        gyroData: MotionData,
        pressureData: PressureData,
        locationData: LocationPayloadData,
        triggerData: TriggerData,
        modelOutputs: CollisionModelOutputs,
        config: CollisionConfiguration,
    ): EventPayload {
        // The model name and the whole detection configuration go with every event payload.
        val modelInfo = ModelObjectInfo(modelObjectName, config)
        // There is one ModelDetail per configured model, paired with its prediction by index.
        // Missing predictions become 0f. If predictions exist, they must have at least as many
        // entries as modelParameters, or get(i) fails.
        val modelOut = ArrayList<ModelDetail>(config.modelParameters.size)
        for (i in config.modelParameters.indices) {
            modelOut += ModelDetail(
                config.modelParameters[i].modelName,
                modelOutputs.modelPredictions?.get(i) ?: 0f,
            )
        }

        // Missing data-quality flags become an empty list, so the payload never carries null here.
        val qualityFlags = modelOutputs.dataQuality?.toList() ?: emptyList()
        return EventPayload(
            startLatitude = eventInfo.startLatitude,
            startLongitude = eventInfo.startLongitude,
            endLatitude = eventInfo.endLatitude,
            endLongitude = eventInfo.endLongitude,
            startTime = eventInfo.startTime,
            endTime = eventInfo.endTime,
            confidence = eventInfo.confidence,
            sampleSpeed = eventInfo.sampleSpeed,
            speedChange = eventInfo.speedChange,
            schemaVersion = "2.0.0",
            modelObjectInfo = modelInfo,
            accelData = accelData,
            gyroData = gyroData,
            baroData = pressureData,
            locationData = locationData,
            triggerData = triggerData,
            modelDetails = modelOut,
            dataQuality = qualityFlags,
        )
    }
}
