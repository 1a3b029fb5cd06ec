/*
 * Two-string callback that drops its first argument and stores the second as the model's
 * vehicleModeDrawerDialogDoNotShowAgain text.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class VehicleModeDrawerDialogDoNotShowAgainUpdater(
    private val model: TripDisplayViewModel
) : Function2<String, String, Unit> {
    override fun invoke(
        ignored: String,
        value: String
    ) {
        model.vehicleModeDrawerDialogDoNotShowAgain = value
    }
}
