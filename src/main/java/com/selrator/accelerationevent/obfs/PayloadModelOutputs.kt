/*
 * Carries the model outputs of an event session as kotlinx-serializable lists, one property per
 * output kind; modelMetrics and dataQuality nest a list per entry.
 */
package com.selrator.accelerationevent.obfs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name keeps the older class name, so serialized output names the type ModelOutputs
 * rather than PayloadModelOutputs.
 */
@Serializable
@SerialName("com.selrator.accelerationevent.beans.payload.ModelOutputs")
data class PayloadModelOutputs(
    val confidence: List<Float>,
    val eventStartTs: List<Long>,
    val eventEndTs: List<Long>,
    val eventAcceleration: List<Float>,
    val createEvent: List<Boolean>,
    val createPayload: List<Boolean>,
    val eventType: List<Int>,
    val endTriggerTs: List<Long>,
    val modelMetrics: List<List<Float>>,
    val dataQuality: List<List<Float>>
) {
    /**
     * Replaces the data-class default so the printed name is ModelOutputs, matching the serial
     * name; it lists the properties in constructor order, and any property added later must also
     * be added here to appear.
     */
    override fun toString(): String =
        "ModelOutputs(confidence=" + confidence + ", eventStartTs=" + eventStartTs + ", eventEndTs=" + eventEndTs +
            ", eventAcceleration=" + eventAcceleration + ", createEvent=" + createEvent + ", createPayload=" +
            createPayload + ", eventType=" + eventType + ", endTriggerTs=" + endTriggerTs + ", modelMetrics=" +
            modelMetrics + ", dataQuality=" + dataQuality + ")"

    companion object
}
