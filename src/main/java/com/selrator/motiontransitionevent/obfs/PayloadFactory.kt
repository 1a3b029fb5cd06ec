/*
 * Builds an EventPayload from an EventInfo, an instance history and a configuration, tagging it
 * with the model name given at construction.
 */
package com.selrator.motiontransitionevent.obfs

import com.selrator.commonevent.beans.EventInfo
import com.selrator.motiontransitionevent.configuration.MotionTransitionConfiguration

internal class PayloadFactory(private val modelObjectName: String) {

     fun createPayload(
        eventInfo: EventInfo,
        instanceHistory : List<FloatArray>,
        configuration: MotionTransitionConfiguration
    ): EventPayload {
         val modelObjectInfo = ModelObjectInfo(modelObjectName, configuration)

         // Arguments are positional and must follow EventPayload's parameter order: start then end
         // latitude, then start then end longitude. The string "1.0" is the same for every
         // payload.
         return EventPayload(
                eventInfo.startLatitude,
                eventInfo.endLatitude,
                eventInfo.startLongitude,
                eventInfo.endLongitude,
                eventInfo.startTime,
                eventInfo.endTime,
                eventInfo.confidence,
                eventInfo.sampleSpeed,
                eventInfo.speedChange,
                eventInfo.duration,
                "1.0",
                modelObjectInfo,
                instanceHistory
            )
    }

    companion object
}
