/*
 * Immutable state for a drawer where a vehicle mode is picked for one trip, carrying the titles,
 * colour strings and flags it renders, plus callbacks that report a selection with the trip ID or
 * a dialog dismissal.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.screencontent

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.routelytoolkitui.external.models.ConfirmVMTypeChangeDialogModel

/**
 * As a data class, copy() yields updated state, and equality compares every field, including both
 * lambdas by reference.
 */
data class VehicleModeUpdateDrawerModel(
    val drawerTitle: String,
    val drawerSubtitle: String,
    val tripId: String = "",
    val selectedHexColour: String = "#FF00529E",
    val unselectedHexColour: String = "#FF63727E",
    val currentVehicleModeType: VehicleModeType = VehicleModeType.AUTOMOBILE_DRIVER,
    val isDisplayDarkMode: Boolean = false,
    val showVMTypeChangeDialog: Boolean = true,
    val doNotShowAgainChecked: Boolean = false,
    val updateVehicleModeSelectionCallback: (tripId: String, selectedVehicleModeType: VehicleModeType) -> Unit,
    val confirmVMTypeChangeDialogModel: ConfirmVMTypeChangeDialogModel? = null,
    val onDialogDismissed: () -> Unit,
)
