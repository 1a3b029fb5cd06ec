package com.selrator.commonevent.prediction

import com.selrator.commonevent.logger.CommonEventLogger
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.LongBuffer
import org.tensorflow.lite.DataType

/**
 * Takes the raw output buffers of a model
 * and parses them into their corresponding types
 * (e.g. Integer or Float arrays). Allows for simple retrieval
 * of singular values or entire output tensors via the
 * provided getters.
 *
 * @property outputBuffers Output buffers of the model in a Map<String, ByteBuffer>
 * @property outputTypes Output data types of the model in a Map<String, DataType>
 * @property commonEventLogger [CommonEventLogger] instance used for logging errors.
 */
open class ModelOutputProcessor(

    outputs: Pair<Map<String, DataType>, Map<String, ByteBuffer>>,
    private val expectedOutputKeys: Set<String>,
    private val commonEventLogger: CommonEventLogger

) {

    /**
     * These two must stay declared above the parsed maps. Kotlin runs property initializers in
     * declaration order, so the parse functions called below would otherwise read them before they
     * are assigned.
     */
    private val outputTypes: Map<String, DataType> = outputs.first
    private val outputBuffers: Map<String, ByteBuffer> = outputs.second

    /**
     *  Integer outputs parsed from [outputBuffers].
     *
     */
    private val integerOutputs: Map<String, IntArray?> = parseIntegerTensors()

    /**
     *  Long outputs parsed from [outputBuffers].
     *
     */
    private val longOutputs: Map<String, LongArray?> = parseLongTensors()

    /**
     *  Float outputs parsed from [outputBuffers].
     *
     */
    private val floatOutputs: Map<String, FloatArray?> = parseFloatTensors()

    /**
     *  Boolean / Binary outputs parsed from [outputBuffers].
     *
     */
    private val booleanOutputs: Map<String, BooleanArray?> = parseBooleanTensors()

    /**
     * This runs after every property initializer above, so unknown names are reported only once
     * parsing has finished. Those outputs are still parsed and stay reachable through the getters.
     */
    init {
        validateOutputNames(outputs.first)
    }

    /**
     * Parses Set of [outputBuffers] considered to be of Type Boolean / Binary
     * (e.g. 0 or 1)
     */
    private fun parseBooleanTensors(): Map<String, BooleanArray?> {

        val result = HashMap<String, BooleanArray?>()
        // Only BOOL outputs land here. An output of any type other than BOOL, FLOAT32, INT32 or
        // INT64 goes into no map, so every getter returns null for it.
        val booleanOutputs = outputTypes.filter { it.value == DataType.BOOL }

        booleanOutputs.forEach { output ->

            val buffer = outputBuffers[output.key]

            // Rewinding sets the position to 0. The copy needs this because it reads limit() bytes
            // from the current position, so a partly read buffer would underflow and yield null.
            if (buffer != null)
                buffer.rewind()
            else
                commonEventLogger.error(20007, "Unable to parse output Tensor: ${output.key}", true)

            // A missing buffer is still stored, as a null entry, so the getter for this key logs
            // again and returns null.
            result[output.key] = copyToBooleanArray(buffer)

        }

        return result

    }

    /**
     * Parses Set of [outputBuffers] considered to be of Type Float
     *
     */
    private fun parseFloatTensors(): Map<String, FloatArray?> {

        val result = HashMap<String, FloatArray?>()
        val floatOutputs = outputTypes.filter { it.value == DataType.FLOAT32 }

        floatOutputs.forEach { output ->

            val buffer = outputBuffers[output.key]

            // The view is taken after the rewind, so it starts at byte 0 and holds remaining bytes
            // / 4 floats, in the byte order already set on the source buffer. A 16-byte buffer
            // gives 4 floats, and trailing bytes that do not fill a whole float are left out.
            val floatBuffer = buffer?.let {
                it.rewind()
                it.asFloatBuffer()
            }

            if (floatBuffer == null)
                commonEventLogger.error(20007, "Unable to parse output Tensor: ${output.key}", true)

            result[output.key] = copyToFloatArray(floatBuffer)

        }

        return result

    }

    /**
     * Parses Set of [outputBuffers] considered to be of Type Integer
     *
     */
    private fun parseIntegerTensors(): Map<String, IntArray?> {

        val result = HashMap<String, IntArray?>()
        val integerOutputs = outputTypes.filter { it.value == DataType.INT32 }

        integerOutputs.forEach { output ->

            val buffer = outputBuffers[output.key]

            // This follows the float case with 4 bytes per Int, so a 12-byte buffer yields 3
            // values.
            val intBuffer = buffer?.let {
                it.rewind()
                it.asIntBuffer()
            }

            if (intBuffer == null)
                commonEventLogger.error(20007, "Unable to parse output Tensor: ${output.key}", true)

            result[output.key] = copyToIntArray(intBuffer)

        }

        return result

    }

    /**
     * Parses Set of [outputBuffers] considered to be of Type Long
     *
     */
    private fun parseLongTensors(): Map<String, LongArray?> {

        val result = HashMap<String, LongArray?>()
        val integerOutputs = outputTypes.filter { it.value == DataType.INT64 }

        integerOutputs.forEach { output ->

            val buffer = outputBuffers[output.key]

            // This follows the float case with 8 bytes per Long, so a 16-byte buffer yields 2
            // values and up to 7 trailing bytes are left out.
            val longBuffer = buffer?.let {
                it.rewind()
                it.asLongBuffer()

            }

            if (longBuffer == null)
                commonEventLogger.error(20007, "Unable to parse output Tensor: ${output.key}", true)

            result[output.key] = copyToLongArray(longBuffer)

        }

        return result

    }

    /**
     * Gets Boolean/Binary based output tensor. If key provided
     * does not exist in the [booleanOutputs], null is returned.
     *
     * @param key Output tensor name that is used as a key for the [outputBuffers]
     * @return Values of the tensor if key exists within the [booleanOutputs].
     */
    protected fun getBooleanArray(key: String): BooleanArray? =
        booleanOutputs[key] ?: run {
            // This is reached both when no BOOL output has this name and when one does but its
            // parse stored null.
            commonEventLogger.error(20007, "No Boolean Output Tensor found for key: $key", true)
            null
        }

    /**
     * Gets single Boolean/Binary output value based on what is in the BooleanArray.
     * If the BooleanArray is greater than 1, only the first position is considered (implicit).
     * If key provided does not exist in the [booleanOutputs], null is returned.
     *
     * @param key Output tensor name that is used as a key for the [outputBuffers]
     * @return First value of the tensor if key exists within the [booleanOutputs].
     */
    protected fun getBooleanScalar(key: String): Boolean? = getBooleanArray(key)?.get(0)

    /**
     * Gets Float based output tensor. If key provided
     * does not exist in the [floatOutputs], null is returned.
     *
     * @param key Output tensor name that is used as a key for the [outputBuffers]
     * @return Values of the tensor if key exists within the [floatOutputs].
     */
    protected fun getFloatArray(key: String): FloatArray? =
        floatOutputs[key] ?: run {
            commonEventLogger.error(20007, "No Float Output Tensor found for key: $key", true)
            null
        }

    /**
     * Gets single Float based output value based on what is in the FloatArray.
     * If the FloatArray is greater than 1, only the first position is considered (implicit).
     * If key provided does not exist in the [floatOutputs], null is returned.
     *
     * @param key Output tensor name that is used as a key for the [outputBuffers]
     * @return First value of the tensor if key exists within the [floatOutputs].
     */
    protected fun getFloatScalar(key: String): Float? = getFloatArray(key)?.get(0)

    /**
     * Gets Integer based output tensor. If key provided
     * does not exist in the [integerOutputs], null is returned.
     *
     * @param key Output tensor name that is used as a key for the [outputBuffers]
     * @return Values of the tensor if key exists within the [integerOutputs].
     */
    protected fun getIntegerArray(key: String): IntArray? =
        integerOutputs[key] ?: run {
            commonEventLogger.error(20007, "No Integer Output Tensor found for key: $key", true)
            null
        }

    /**
     * Gets single Integer based output value based on what is in the IntegerArray.
     * If the IntegerArray is greater than 1, only the first position is considered (implicit).
     * If key provided does not exist in the [integerOutputs], null is returned.
     *
     * @param key Output tensor name that is used as a key for the [outputBuffers]
     * @return First value of the tensor if key exists within the [integerOutputs].
     */
    protected fun getIntegerScalar(key: String): Int? = getIntegerArray(key)?.get(0)

    /**
     * Gets Long based output tensor. If key provided
     * does not exist in the [longOutputs], null is returned.
     *
     * @param key Output tensor name that is used as a key for the [outputBuffers]
     * @return Values of the tensor if key exists within the [longOutputs].
     */
    protected fun getLongArray(key: String): LongArray? =
        longOutputs[key] ?: run {
            commonEventLogger.error(20007, "No Integer Output Tensor found for key: $key", true)
            null
        }

    /**
     * Gets single Long based output value based on what is in the LongArray.
     * If the LongArray is greater than 1, only the first position is considered (implicit).
     * If key provided does not exist in the [longOutputs], null is returned.
     *
     * @param key Output tensor name that is used as a key for the [outputBuffers]
     * @return First value of the tensor if key exists within the [longOutputs].
     */
    protected fun getLongScalar(key: String): Long? = getLongArray(key)?.get(0)

    /**
     * Logs an error for every output name that is not
     * contained in [expectedOutputKeys].
     *
     * @param outputs Output names mapped to their data types
     */
    private fun validateOutputNames(outputs: Map<String, DataType>) {

        val unknownKeys = ArrayList<String>()
        outputs.keys.forEach {
            // Only names the model produced but the caller did not expect are reported. Expected
            // names that are absent from the model outputs are not logged here.
            if (!expectedOutputKeys.contains(it))
                unknownKeys.add(it)
        }

        unknownKeys.forEach {
            //errors output name
            commonEventLogger.error(20007, "Unknown output tensor name: \"$it\"", true)
        }

    }

    /**
     * Copies [IntBuffer] to [IntArray]
     *
     * @param intBuffer Buffer provided from [parseIntegerTensors]
     * @return IntArray based on result of [intBuffer], or null if it is empty or the copy fails
     */
    private fun copyToIntArray(intBuffer: IntBuffer?): IntArray? {

        // Returning null for a missing or empty buffer means every stored array has at least one
        // element. The scalar getters rely on this when they read index 0.
        if (intBuffer == null || intBuffer.limit() == 0)
            return null

        val bufferSize = intBuffer.limit()
        val result = IntArray(bufferSize)

        if (bufferSize != 0) {

            try {
                // Reading from the view advances only the view's own position, not that of the
                // source ByteBuffer.
                intBuffer.get(result)
            } catch (e: Exception) {
                //log error
                commonEventLogger.error(
                    20007,
                    "Unable to copy IntBuffer to IntArray. Exception: ${e.localizedMessage}",
                    true
                )
                // The null is stored in the result map, so to callers a failed copy looks the same
                // as a missing output.
                return null
            }

        }

        return result

    }

    /**
     * Copies [LongBuffer] to [LongArray]
     *
     * @param longBuffer Buffer provided from [parseLongTensors]
     * @return LongArray based on result of [longBuffer], or null if it is empty or the copy fails
     */
    private fun copyToLongArray(longBuffer: LongBuffer?): LongArray? {

        if (longBuffer == null || longBuffer.limit() == 0)
            return null

        val bufferSize = longBuffer.limit()
        val result = LongArray(bufferSize)

        if (bufferSize != 0) {

            try {
                longBuffer.get(result)
            } catch (e: Exception) {
                //log error
                commonEventLogger.error(
                    20007,
                    "Unable to copy LongBuffer to LongArray. Exception: ${e.localizedMessage}",
                    true
                )
                return null
            }

        }

        return result

    }

    /**
     * Copies [FloatBuffer] to [FloatArray]
     *
     * @param floatBuffer Buffer provided from [parseFloatTensors]
     * @return FloatArray based on result of [floatBuffer], or null if it is empty or the copy fails
     */
    private fun copyToFloatArray(floatBuffer: FloatBuffer?): FloatArray? {

        if (floatBuffer == null || floatBuffer.limit() == 0)
            return null

        val bufferSize = floatBuffer.limit()
        val result = FloatArray(bufferSize)

        if (bufferSize != 0) {

            try {
                floatBuffer.get(result)
            } catch (e: Exception) {
                //log error
                commonEventLogger.error(
                    20007,
                    "Unable to copy FloatBuffer to FloatArray. Exception: ${e.localizedMessage}",
                    true
                )
                return null
            }

        }

        return result

    }

    /**
     * Copies [ByteBuffer] to [BooleanArray]
     *
     * @param byteBuffer Buffer provided from [parseBooleanTensors]
     * @return BooleanArray based on result of [byteBuffer], or null if it is empty or the copy fails
     */
    private fun copyToBooleanArray(byteBuffer: ByteBuffer?): BooleanArray? {

        if (byteBuffer == null || byteBuffer.limit() == 0)
            return null

        val bufferSize = byteBuffer.limit()
        var result: BooleanArray? = null

        var tempResult = ByteArray(bufferSize)

        try {

            if (bufferSize != 0) {
                // Unlike the numeric cases, this reads the source buffer itself, so after parsing
                // its position sits at the limit.
                byteBuffer.get(tempResult)
            }

            // The array is allocated only after the byte copy succeeds, so an exception from the
            // copy leaves result null and null is returned.
            result = BooleanArray(bufferSize)

            // A byte value of exactly 1 is true, anything else is false
            for (i in 0 until bufferSize) {
                result[i] = (tempResult[i].toInt() == 1)
            }

        } catch (e: Exception) {
            //log error
            commonEventLogger.error(
                20007,
                "Unable to copy ByteBuffer to BooleanArray. Exception: ${e.localizedMessage}",
                true
            )
        }


        return result

    }

}
