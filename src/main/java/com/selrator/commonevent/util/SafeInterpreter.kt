package com.selrator.commonevent.util

import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.Tensor

/**
 * Wraps a TensorFlow Lite Interpreter so that every call, including close, holds one shared lock.
 * Calls from several threads run one at a time.
 */
class SafeInterpreter {
    private val interpreter: Interpreter
    private val lock = ReentrantLock()

    /**
     * Loads the model from the file into an interpreter owned by this wrapper.
     */
    constructor(file: File) : this(Interpreter(file))

    /**
     * The given interpreter is used directly, so closing this wrapper closes it too.
     */
    constructor(interpreter: Interpreter) {
        this.interpreter = interpreter
    }

    /**
     * Release resources associated with the Interpreter.
     */
    fun close() = lock.withLock { interpreter.close() }

    /**
     * Gets the Tensor associated with the provided input index.
     *
     * @throws IllegalArgumentException if the index is a negative number or not less than the number of model inputs.
     */
    fun getInputTensor(index: Int): Tensor = lock.withLock {
        // Only the lookup holds the lock. The returned Tensor is used after the lock is released.
        return@withLock interpreter.getInputTensor(index)
    }

    /**
     * Gets the number of input tensors.
     */
    fun getInputTensorCount(): Int = lock.withLock {
        return@withLock interpreter.inputTensorCount
    }

    /**
     * Gets the Tensor associated with the provided output index.
     *
     * @throws IllegalArgumentException if the index is a negative number or not less than the number of model outputs.
     */
    fun getOutputTensor(index: Int): Tensor = lock.withLock {
        return@withLock interpreter.getOutputTensor(index)
    }

    /**
     * Gets the number of output tensors.
     */
    fun getOutputTensorCount(): Int = lock.withLock {
        return@withLock interpreter.outputTensorCount
    }

    /**
     * Gets the Tensor associated with the provided output name in the specified signature.
     */
    fun getOutputTensorFromSignature(it: String, signatureKey: String): Tensor =
        lock.withLock {
            return@withLock interpreter.getOutputTensorFromSignature(it, signatureKey)
        }

    /**
     * Gets the names of the inputs for the given signature.
     *
     * @throws IllegalArgumentException if the signature def cannot be found in the model.
     */
    fun getSignatureInputs(signatureKey: String): Array<String> = lock.withLock {
        return@withLock interpreter.getSignatureInputs(signatureKey)
    }

    /**
     * Gets the names of the SignatureDefs in the loaded model. Returns an empty array if there are
     * no SignatureDefs in the model.
     */
    fun getSignatureKeys(): Array<String> = lock.withLock {
        return@withLock interpreter.signatureKeys
    }

    /**
     * Gets the names of the outputs for the given signature.
     *
     * @throws IllegalArgumentException if the signature def cannot be found in the model.
     */
    fun getSignatureOutputs(signatureKey: String): Array<String> = lock.withLock {
        return@withLock interpreter.getSignatureOutputs(signatureKey)
    }

    /**
     * Runs model inference if the model takes multiple inputs or produces multiple outputs using the
     * SignatureDef identified by signatureKey. Null value is allowed in the `output` map, which will
     * cause the runtime to skip the computation of this specific output.
     *
     */
    fun runSignature(input: Map<String, Any>, output: Map<String, Any?>, signatureKey: String) =
        lock.withLock {
            // Holding the lock for the whole run keeps close and the other calls from interleaving
            // with inference.
            return@withLock interpreter.runSignature(input, output, signatureKey)
        }
}
