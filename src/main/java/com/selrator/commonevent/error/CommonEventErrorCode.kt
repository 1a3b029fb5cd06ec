package com.selrator.commonevent.error

/**
 * Common platform error codes to be conveyed via ICommonEventListener receivers.
 *
 * @property ACCEL_MISCALIBRATED Sensor accelerometer appears to be miscalibrated.
 * @property CONFIGURATION_NOT_SET Invalid configuration.
 * @property MODEL_FILE_NOT_SET Tensorflow Model file not specified.
 * @property MODEL_FILE_LOAD_ERROR Failed to load the provided model file, or the default included model.
 * @property MODEL_FILE_PREDICTION_ERROR Failed to run Tensorflow Model prediction.
 * @property MODEL_FILE_ERROR Unsupported, corrupted, or model with unsupported format provided.
 * @property MODEL_FILE_OUTPUT_TENSOR_ERROR Unable to identify model output tensor.
 * @property MODEL_OUTPUT_PROCESSING_ERROR Duplicate or undefined model output detected, indifferent of logic.
 * @property DATA_COLLECTION_ERROR Missing sensor data provided.
 */
object CommonEventErrorCode {

    /**
     * Codes run consecutively from 20001 to 20009 and reach listeners as the raw Int inside
     * EventError, so renumbering one changes what receivers that match on it see.
     */
    const val ACCEL_MISCALIBRATED = 20001

    // INITIALIZATION FAILURES
    const val CONFIGURATION_NOT_SET = 20002
    const val MODEL_FILE_NOT_SET = 20003

    // TENSORFLOW FAILURES
    const val MODEL_FILE_LOAD_ERROR = 20004
    /**
     * Used for a model input name missing from the required set, for unreadable output signatures
     * and for a failed signature run.
     */
    const val MODEL_FILE_PREDICTION_ERROR = 20005
    const val MODEL_FILE_ERROR = 20006
    const val MODEL_FILE_OUTPUT_TENSOR_ERROR = 20007
    const val MODEL_OUTPUT_PROCESSING_ERROR = 20008

    // SENSOR DATA PROVIDER FAILURES
    const val DATA_COLLECTION_ERROR = 20009
}
