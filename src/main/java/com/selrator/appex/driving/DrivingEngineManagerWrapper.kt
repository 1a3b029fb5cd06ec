/*
 * Forwards the device compatibility check to CoreEngineManager and holds shared constants for
 * second-to-millisecond conversion and a minimum speed multiplier.
 */
package com.selrator.appex.driving

import android.content.Context

import com.selrator.coreengine.driving.CoreEngineManager

object DrivingEngineManagerWrapper {

    const val SEC_TO_MILLISEC = 1000L
    const val MIN_SPEED_MULT_VALUE = 1.0f

    fun isDeviceCompatible(context: Context): Boolean {
        return CoreEngineManager.isDeviceCompatible(context)
    }

}
