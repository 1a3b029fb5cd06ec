package com.selrator.appex.core.api.driving

/**
 * Ids are not contiguous: 2 is unused and DETECTION takes 4, after SHUTDOWN's 3.
 */
private const val ENGINE_MODE_UNKNOWN = -1
private const val ENGINE_MODE_IDLE = 0
private const val ENGINE_MODE_DRIVING = 1
private const val ENGINE_MODE_DETECTION = 4
private const val ENGINE_MODE_SHUTDOWN = 3

/**
 * An enum representing the various status states of the driving engine.
 */
enum class DrivingEngineStatus(internal val drivingEngineStatusId: Int) {
    /**
     * Indicates that the driving engine status is unknown.
     */
    UNKNOWN(ENGINE_MODE_UNKNOWN),

    /**
     * Indicates that the driving engine is idle.
     */
    IDLE(ENGINE_MODE_IDLE),

    /**
     * Indicates that the driving engine is actively driving.
     */
    DRIVING(ENGINE_MODE_DRIVING),

    /**
     * Indicates that the driving engine is in detection mode.
     */
    DETECTION(ENGINE_MODE_DETECTION),

    /**
     * Indicates that the driving engine is shut down.
     */
    SHUTDOWN(ENGINE_MODE_SHUTDOWN);

    companion object {
        /**
         * Null, -1, 2 and any other unlisted value all map to UNKNOWN. Nothing is ever thrown.
         */
        fun fromInt(driveEngineStatus: Int?): DrivingEngineStatus {
            return when (driveEngineStatus) {
                ENGINE_MODE_IDLE -> IDLE
                ENGINE_MODE_DRIVING -> DRIVING
                ENGINE_MODE_SHUTDOWN -> SHUTDOWN
                ENGINE_MODE_DETECTION -> DETECTION
                else -> UNKNOWN
            }
        }
    }
}
