package com.selrator.coreengine.constants

/**
 * Operating modes for CoreEngine.
 *
 * @property value Value of the [CoreEngineMode].
 * @constructor Create Core Engine mode enum with value.
 */
enum class CoreEngineMode(val value: Int) {
    IDLE(0),
    RECORDING(1),
    /**
     * No mode has value 2, so from here on the value differs from the ordinal, for example
     * SHUTDOWN has ordinal 2 and value 3.
     */
    SHUTDOWN(3),
    DETECTION(4)
}
