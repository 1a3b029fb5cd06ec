/*
 * Routes long presses on a pointer-input area to a handler built from the battery optimization
 * screen setup model.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.models.screenSetup.BatteryOptimizationScreenSetupModel

internal suspend fun PointerInputScope.detectBatteryOptimizationTapGestures(
    setupModel: BatteryOptimizationScreenSetupModel,
) {
    // Only onLongPress is given, so plain taps and double taps do nothing; this call keeps
    // suspending while it handles gestures until its coroutine is cancelled.
    detectTapGestures(onLongPress = BatteryOptimizationScreenDisplayTapHandler(setupModel))
}
