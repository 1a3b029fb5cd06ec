package com.selrator.accelerationevent.obfs

import com.selrator.commonevent.prediction.ModelOutputProcessor
import org.tensorflow.lite.DataType
import java.nio.ByteBuffer

/**
 * Reads the acceleration model's prediction outputs.
 *
 * @constructor
 */
internal class ModelOutputs(
    outputs: Pair<Map<String, DataType>, Map<String, ByteBuffer>>
) : ModelOutputProcessor(outputs, KEYS, AccelerationLogger) {

    /**
     * Value of the confidence output.
     */
    val confidence: Float? = getFloatScalar(CONFIDENCE_KEY)

    /**
     * Value of the event start timestamp output.
     */
    val eventStartTs: Long? = getLongScalar(EVENT_START_TS_KEY)

    /**
     * Value of the event end timestamp output.
     */
    val eventEndTs: Long? = getLongScalar(EVENT_END_TS_KEY)

    /**
     * Value of the event acceleration output.
     */
    val eventAcceleration: Float? = getFloatScalar(EVENT_ACCELERATION_KEY)

    /**
     * Indicates whether the model recognizes an acceleration event.
     */
    val createEvent: Boolean? = getBooleanScalar(CREATE_EVENT_KEY)

    /**
     * Indicates whether the model requests a payload creation.
     */
    val createPayload: Boolean? = getBooleanScalar(CREATE_PAYLOAD)

    /**
     * Value of the event type output.
     */
    val eventType: Int? = getIntegerScalar(EVENT_TYPE)

    /**
     * Value of the end trigger timestamp output.
     */
    val endTriggerTs: Long? = getLongScalar(EVENT_END_TRIGGER_TS)

    /**
     * Value of the model metrics output.
     */
    val modelMetrics = getFloatArray(MODEL_METRICS_KEY)

    /**
     * Value of the data quality output.
     */
    val dataQuality = getFloatArray(DATA_QUALITY)

    /**
     * KEYS is handed to the base class and should list every key read by the properties above.
     * Companion values are initialized when the class loads, so KEYS exists before the superclass
     * constructor runs. The superclass constructor runs before the property initializers, so the
     * base class has already received the outputs when each getter is called. Every property is
     * read once, at construction, and the values do not change afterwards.
     */
    companion object {

        /** Tensorflow key for confidence output */
        const val CONFIDENCE_KEY = "confidence"

        /** Tensorflow key for event start timestamp output */
        const val EVENT_START_TS_KEY = "event_start_ts"

        /** Tensorflow key for event end timestamp output */
        const val EVENT_END_TS_KEY = "event_end_ts"

        /** Tensorflow key for event acceleration output */
        const val EVENT_ACCELERATION_KEY = "event_acceleration"

        /** Tensorflow key for create_event output */
        const val CREATE_EVENT_KEY = "create_event"

        /** Tensorflow key for create_payload output */
        const val CREATE_PAYLOAD = "create_payload"

        /** Tensorflow key for event_type output */
        const val EVENT_TYPE = "event_type"

        /** Tensorflow key for end_trigger_ts output */
        const val EVENT_END_TRIGGER_TS = "end_trigger_ts"

        /** Tensorflow key for model_metrics output */
        const val MODEL_METRICS_KEY = "model_metrics"

        /** Tensorflow key for data_quality output */
        const val DATA_QUALITY = "data_quality"

        // Create KEYS set
        private val KEYS = setOf(
            CONFIDENCE_KEY,
            EVENT_START_TS_KEY,
            EVENT_END_TS_KEY,
            EVENT_ACCELERATION_KEY,
            CREATE_EVENT_KEY,
            CREATE_PAYLOAD,
            EVENT_TYPE,
            EVENT_END_TRIGGER_TS,
            MODEL_METRICS_KEY,
            DATA_QUALITY
        )
    }
}
