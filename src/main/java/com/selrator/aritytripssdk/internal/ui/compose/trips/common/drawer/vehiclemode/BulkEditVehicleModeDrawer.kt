/*
 * Turns a bulk-edit vehicle mode drawer model into a ViewCreator model through the injected
 * generator, then renders it. Nothing is kept between calls, so each Create works only from its
 * argument.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode

import androidx.compose.runtime.Composable
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.screencontent.BulkEditVehicleModeUpdateDrawerModel
import com.selrator.routelytoolkitui.external.ViewCreator

class BulkEditVehicleModeDrawer(
    private val bulkEditVehicleModeDrawerViewCreatorModelGenerator: BulkEditVehicleModeDrawerViewCreatorModelGenerator,
    private val viewCreator: ViewCreator
) {

    @Composable
    fun Create(bulkEditVehicleModeUpdateDrawerModel: BulkEditVehicleModeUpdateDrawerModel) {
        bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode
        // Generated again on every recomposition from the incoming drawer model.
        val model =
            bulkEditVehicleModeDrawerViewCreatorModelGenerator.generate(
                bulkEditVehicleModeUpdateDrawerModel
            )
        return viewCreator.Create(model)
    }
}
