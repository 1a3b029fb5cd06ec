/*
 * Two-string callback that drops its first argument and stores the second as the model's
 * cancel-button label.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class CancelButtonLabelUpdater(
    private val model: TripDisplayViewModel
) : Function2<String, String, Unit> {
    override fun invoke(
        ignored: String,
        value: String
    ) {
        model.vehicleModeDrawerDialogCancelButtonLabel = value
    }
}
