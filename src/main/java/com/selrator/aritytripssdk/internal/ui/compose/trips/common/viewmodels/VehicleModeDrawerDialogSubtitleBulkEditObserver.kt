/*
 * Callback that ignores its key and stores each value it receives in the view model's
 * vehicleModeDrawerDialogSubtitleBulkEdit, replacing the previous one.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class VehicleModeDrawerDialogSubtitleBulkEditObserver(
    private val viewModel: TripDisplayViewModel
) : Function2<String, String, Unit> {

    override fun invoke(key: String, value: String) {
        viewModel.vehicleModeDrawerDialogSubtitleBulkEdit = value
    }
}
