/*
 * Two-string callback that drops its first argument and stores the second as the model's
 * vehicleModeDrawerDialogSubtitle.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class VehicleModeDrawerDialogSubtitleUpdater(
    private val model: TripDisplayViewModel
) : Function2<String, String, Unit> {
    override fun invoke(
        ignored: String,
        value: String
    ) {
        model.vehicleModeDrawerDialogSubtitle = value
    }
}
