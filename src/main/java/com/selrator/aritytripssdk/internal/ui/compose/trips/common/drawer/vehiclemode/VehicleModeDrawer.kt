/*
 * Renders the single-trip vehicle-mode drawer by turning the incoming drawer model into a view
 * model and passing it to the shared ViewCreator.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode

import androidx.compose.runtime.Composable

import com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.screencontent.VehicleModeUpdateDrawerModel
import com.selrator.routelytoolkitui.external.ViewCreator

class VehicleModeDrawer(
    private val vehicleModeDrawerViewCreatorModelGenerator: VehicleModeDrawerViewCreatorModelGenerator,
    private val viewCreator: ViewCreator,
) {
    @Composable
    fun Create(vehicleModeUpdateDrawerModel: VehicleModeUpdateDrawerModel) {
        // Not wrapped in remember, so the model is rebuilt on every recomposition.
        val vehicleModeDrawerModel =
            vehicleModeDrawerViewCreatorModelGenerator.generate(
                vehicleModeUpdateDrawerModel,
            )
        viewCreator.Create(
            model = vehicleModeDrawerModel,
        )
    }
}
