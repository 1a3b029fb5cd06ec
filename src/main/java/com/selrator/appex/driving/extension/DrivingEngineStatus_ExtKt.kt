/*
 * Maps the core engine's mode to the public DrivingEngineStatus. RECORDING becomes DRIVING,
 * SHUTDOWN, IDLE and DETECTION keep their names, and any other mode yields UNKNOWN.
 */
@file:JvmName("DrivingEngineStatus_ExtKt")

package com.selrator.appex.driving.extension

import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.coreengine.constants.CoreEngineMode

internal fun DrivingEngineStatus.Companion.fromEnum(state: CoreEngineMode): DrivingEngineStatus =
    when (state) {
        CoreEngineMode.SHUTDOWN -> DrivingEngineStatus.SHUTDOWN
        CoreEngineMode.IDLE -> DrivingEngineStatus.IDLE
        CoreEngineMode.RECORDING -> DrivingEngineStatus.DRIVING
        CoreEngineMode.DETECTION -> DrivingEngineStatus.DETECTION
        else -> DrivingEngineStatus.UNKNOWN
    }
