package com.selrator.commonevent.prediction

import com.selrator.commonevent.error.CommonEventErrorCode
import com.selrator.commonevent.logger.CommonEventLogger
import com.selrator.commonevent.util.SafeInterpreter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.tensorflow.lite.DataType

/**
 * Parent class for use to perform execution of the Tensorflow models [Interpreter].
 *
 * @param interpreter [Interpreter] instantiated from the ML model file for predictions.
 * @param commonEventLogger Centralized logger class, which is passed into the helper.
 */
open class CommonEventPredictor(
    private val interpreter: SafeInterpreter,
    commonEventLogger: CommonEventLogger,
) {
    private val logger = commonEventLogger

    companion object

    /**
     * Logs details of the input and output tensors and of the first signature.
     *
     */
    private fun logTensorDetails() {
        try {
            // The !! and [0] throw for a model without signatures; the catch below reduces that to
            // one log line, so debug logging never stops a prediction.
            val signatureKeys: Array<String> = interpreter.getSignatureKeys()!!
            // Only the first signature is inspected
            val key = signatureKeys[0]

            // Get input names, types, and shapes
            for (i in 0 until interpreter.getInputTensorCount()) {
                logger.logIfDebug(
                    "ML_PRDCTR",
                    "predict",
                    "${interpreter.getInputTensor(i).name()} Dim:${interpreter.getInputTensor(i).numDimensions()} Elem:${interpreter.getInputTensor(i).numElements()} Data:${interpreter.getInputTensor(i).dataType().name}"
                )
                logger.logIfDebug("ML_PRDCTR", "predict", "Shape: ${interpreter.getInputTensor(i).shape().contentToString()}")
                logger.logIfDebug("ML_PRDCTR", "predict", "Shape Signature: ${interpreter.getInputTensor(i).shapeSignature().contentToString()}")
            }
            for (i in 0 until interpreter.getOutputTensorCount()) {
                logger.logIfDebug(
                    "ML_PRDCTR",
                    "predict",
                    "${interpreter.getOutputTensor(i).name()} Dim:${interpreter.getOutputTensor(i).numDimensions()} Elem:${interpreter.getOutputTensor(i).numElements()} Data:${interpreter.getOutputTensor(i).dataType().name}"
                )
                logger.logIfDebug("ML_PRDCTR", "predict", "Output Shape: ${interpreter.getOutputTensor(i).shape().contentToString()}")
                logger.logIfDebug("ML_PRDCTR", "predict", "Output Shape Signature: ${interpreter.getOutputTensor(i).shapeSignature().contentToString()}")
            }
            val signatureInputs = interpreter.getSignatureInputs(key)
            logger.logIfDebug("ML_PRDCTR", "predict", "Signature Inputs: ${signatureInputs.contentToString()}")
            val signatureOutputs = interpreter.getSignatureOutputs(key)
            logger.logIfDebug("ML_PRDCTR", "predict", "Signature Outputs: ${signatureOutputs.contentToString()}")
        } catch (e: Exception) {
            logger.log("ML_PRDCTR", "printDebugInfo", "Exception: ${e.message}")
        }
    }

    /**
     * Checks the passed list (input tensor names) for keys missing from the required set, and reports each one.
     *
     * @param inputSignatureKeys List<String> of keys to be supplied to the model.
     * @param requiredInputKeys Set of keys that are supported by the usage of being supplied to the Predictor on intialization.
     * @return True if there is at least one unsupported key.
     */
    protected fun checkForUnknownInputTensors(
        inputSignatureKeys: List<String>,
        requiredInputKeys: Set<String>
    ): Boolean {

        // Only names the model asks for that are absent from requiredInputKeys count, and extra
        // required keys are ignored. Example: model inputs ["a", "b"] with required {"a"} reports
        // "b" and returns true. A name listed twice is reported twice.
        val missingKeys = inputSignatureKeys.filter { it !in requiredInputKeys }

        for (key in missingKeys) {
            logger.error(
                CommonEventErrorCode.MODEL_FILE_PREDICTION_ERROR,
                "Required input tensor name not provided: \"$key\"",
                false
            )
        }
        return missingKeys.isNotEmpty()
    }

    /**
     * Generates array of output data buffers.
     *
     * @return [Pair] of outputMap [Map] and outputBuffers [Map].
     */
    fun generateOutputMaps(): Pair<Map<String, DataType>, Map<String, ByteBuffer>>? {
        val outputMap = hashMapOf<String, DataType>()
        val outputBuffers = hashMapOf<String, ByteBuffer>()

        try {
            val signatureKeys: Array<String> = interpreter.getSignatureKeys()!!
            // Only the first signature is used
            val key = signatureKeys[0]

            // Get the outputs
            val signatureOutputs: Array<String> = interpreter.getSignatureOutputs(key)!!
            // Both maps are keyed by signature output name, the same keys runSignature fills.
            for (signatureOutput in signatureOutputs) {
                val tensor = interpreter.getOutputTensorFromSignature(signatureOutput, key)

                // numBytes covers the whole output tensor, so a float32 output of shape [1, 4]
                // gets a 16-byte buffer.
                val byteAllocate = tensor.numBytes()
                val dataType = tensor.dataType()
                outputMap[signatureOutput] = dataType

                // Native byte order matches what TensorFlow Lite expects for raw ByteBuffer data,
                // so values can be read back without reordering.
                val outputBuffer = ByteBuffer.allocate(byteAllocate).order(ByteOrder.nativeOrder())
                outputBuffers[signatureOutput] = outputBuffer
            }
        } catch (e: Exception) {
            logger.log("ML_PRDCTR", "generateOutputMaps", "Signature Outputs Exception: ${e.message}")
            logger.error(
                CommonEventErrorCode.MODEL_FILE_PREDICTION_ERROR,
                "Impossible to determine model output tensor signature.",
                false
            )
            // Any exception, including a model without signatures, gives null rather than partly
            // filled maps.
            return null
        }
        return Pair(outputMap, outputBuffers)
    }

    /**
     * Actual input tensor names needed by the Model.
     *
     * @return List<[String]> Input tensor names of the first signature.
     */
    protected fun getInputTensorNames(): List<String> {
        // Unlike the other signature lookups, this doesn't catch: a model without signatures or
        // inputs throws to the caller.
        val signatureKeys = interpreter.getSignatureKeys()!!
        val signatureInputs = interpreter.getSignatureInputs(signatureKeys[0])!!
        return signatureInputs.toList()
    }

    /**
     * Run Prediction function for the Tensorflow Interpreter.
     *
     * @param inputMap [Map] of signature name to input buffer {<name>: [ByteBuffer] } to be preprocessed.
     * @param outputMaps [Pair] of outputMap [Map] of signature name to output buffer, and {<name>: [ByteBuffer] }.
     * @return true if the signature ran successfully.
     */
    fun predict(
        inputMap: Map<String, Any>,
        outputMaps: Pair<Map<String, DataType>, Map<String, ByteBuffer>>
    ): Boolean  {

        // Tensor details are queried only with debug logs on, so normal runs skip the extra
        // interpreter calls.
        if (logger.enableDebugLogs) {
            logTensorDetails()
        }

        var didPredict = false
        try {
            val signatureKeys = interpreter.getSignatureKeys()!!
            val outputBuffers = outputMaps.second

            // Results are written into the passed buffers, not returned; false means the failure
            // has already been reported as MODEL_FILE_PREDICTION_ERROR.
            interpreter.runSignature(inputMap, outputBuffers, signatureKeys[0])
            didPredict = true
        } catch (e: Exception) {
            logger.log("ML_PRDCTR", "predict", "Run Signature Exception: ${e.message}")
            logger.error(
                CommonEventErrorCode.MODEL_FILE_PREDICTION_ERROR,
                "Failed to run the signature for outputs.",
                false
            )
        }

        return didPredict
    }
}
