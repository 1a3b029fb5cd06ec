/*
 * Reads four named model outputs into typed properties at construction. It takes one map of output
 * names to TensorFlow Lite data types and one to byte buffers. The base processor receives the
 * expected names, and the getters return nullable values, which the data manager checks before
 * use.
 */
package com.selrator.collisionevent.detection

import com.selrator.commonevent.logger.CommonEventLogger
import com.selrator.commonevent.prediction.ModelOutputProcessor
import java.nio.ByteBuffer
import org.tensorflow.lite.DataType

class CollisionModelOutputs(
    outputs: Pair<Map<String, DataType>, Map<String, ByteBuffer>>,
    commonEventLogger: CommonEventLogger
) : ModelOutputProcessor(outputs, OUTPUT_NAMES, commonEventLogger) {

    // Output variables
    val eventFlag          = getIntegerScalar(  "event_flag" )

    val createPayload      = getIntegerScalar(  "create_payload" )

    val modelPredictions   = getFloatArray( "model_predictions" )

    /**
     * Reported instead of model_predictions when event_flag is -4.
     */
    val dataQuality        = getFloatArray( "data_quality" )


    companion object {
        private val OUTPUT_NAMES = setOf(
            "model_predictions",
            "event_flag",
            "data_quality",
            "create_payload"
        )
    }

}
