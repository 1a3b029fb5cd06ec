/*
 * Carries what a bulk-edit menu needs: the checked count, wording and drawable ints for driver,
 * passenger and other choices, an enabled flag with hex colours, dialog data and callbacks.
 */
package com.selrator.routelytoolkitui.external.models

/**
 * Data-class equality includes both lambda fields, so two instances built with separately created
 * callbacks compare unequal.
 */
data class BulkEditMenuModel(
    val countOfChecked: Int,
    val driverWordingModel: WordingModel,
    val driverImage: Int,
    val driverIcon: Int,
    val passengerWordingModel: WordingModel,
    val passengerImage: Int,
    val passengerIcon: Int,
    val otherWordingModel: WordingModel,
    val otherImage: Int,
    val isEditMenuEnabled: Boolean = false,
    val colourWhileDisabled: String = "#97A0A9",
    val colourWhileEnabled: String = "#0070D6",
    val vehicleModeConfirmationDialogModel : VehicleModeConfirmationDialogModel,
    val onDialogDismiss: () -> Unit,
    val onClick: (String) -> Unit
) : ViewCreatorBaseModel()
