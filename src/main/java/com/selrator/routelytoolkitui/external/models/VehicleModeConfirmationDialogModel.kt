/*
 * Bundles a confirmation dialog's labels, two icon hex strings, bulk-edit and do-not-show-again
 * flags, plus a callback that receives a Boolean checked state.
 */
package com.selrator.routelytoolkitui.external.models

data class VehicleModeConfirmationDialogModel(
    val isBulkEdit: Boolean,
    val confirmDialogTitle: String,
    val confirmDialogText: String,
    val doNotShowAgainTextLabel: String,
    val confirmButtonText: String,
    val dismissButtonText: String,
    val doNotShowAgain: Boolean,
    val vehicleModeIconHex: String,
    val vehicleModeIconDisabledHex: String,
    val doNotShowAgainCallback: (isCheckedResponse: Boolean) -> Unit
)
