package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization

import androidx.compose.ui.geometry.Offset
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.models.screenSetup.BatteryOptimizationScreenSetupModel

/**
 * A long press on the battery optimization screen opens the debug screen; the position is ignored.
 */
internal class BatteryOptimizationScreenDisplayTapHandler(
    private val setupModel: BatteryOptimizationScreenSetupModel
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        setupModel.debugCallback(0)
    }
}
