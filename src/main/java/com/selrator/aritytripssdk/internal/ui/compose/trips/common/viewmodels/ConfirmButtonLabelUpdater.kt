/*
 * Two-string callback that drops its first argument and stores the second as the model's
 * confirm-button label.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class ConfirmButtonLabelUpdater(
    private val model: TripDisplayViewModel
) : Function2<String, String, Unit> {
    override fun invoke(
        ignored: String,
        value: String
    ) {
        model.vehicleModeDrawerDialogConfirmButtonLabel = value
    }
}
