/*
 * Lists the driving Koin modules and reports whether the core engine exists in any mode other than
 * SHUTDOWN.
 */
package com.selrator.appex.driving

import com.selrator.appex.driving.dem.fetchDrivingEngineModule
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager

import org.koin.core.module.Module

val drivingModules: List<Module> = listOf(
    fetchDrivingModule(),
    fetchDrivingEngineModule()
)

fun isDrivingEngineEnabled(): Boolean {
    // Any exception raised while reaching the engine yields false, so callers never see a throw.
    return try {
        if(CoreEngineManager.getInstance() != null) {
            if (CoreEngineManager.getInstance().engineMode != CoreEngineMode.SHUTDOWN) {
                return true
            }
        }
        false
    } catch (e: Exception) {
        false
    }
}
