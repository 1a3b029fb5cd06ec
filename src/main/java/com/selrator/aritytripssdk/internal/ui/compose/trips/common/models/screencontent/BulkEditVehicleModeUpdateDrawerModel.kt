package com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.screencontent

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.routelytoolkitui.external.models.ConfirmVMTypeChangeDialogModel

/**
 * Model for the bulk edit vehicle mode update drawer
 *
 * @param drawerTitle The title of the drawer
 * @param subtitle The subtitle of the drawer
 * @param tripIds The list of trip ids that are being updated
 * @param[selectedHexColour] Optional Param: hex colour to be used in all of the text that is
 * selected within the modes present in the drawer
 * @param[unselectedHexColour] Optional Param: hex colour to be used in all of the text that is
 * unselected within the modes present in the drawer
 * @param[updateVehicleModeSelectionCallback] a lambda that will callback on item having been
 * selected with the VehicleModeType presented
 * @param currentVehicleModeType the current vehicle mode types of the trips that are being updated
 * @param isDisplayDarkMode is the display in dark mode
 * @param[confirmVMTypeChangeDialogModel] Optional Param: set of passed through values to generate
 * the dialog to confirm the change of vehicle mode type
 * @param onDialogDismissed called when the dialog is dismissed
 */
data class BulkEditVehicleModeUpdateDrawerModel(
    val drawerTitle: String,
    val subtitle: String,
    val tripIds: List<String>,
    val selectedHexColour: String = "#FF00529E",
    val unselectedHexColour: String = "#FF63727E",
    val currentVehicleModeType: List<VehicleModeType>,
    val isDisplayDarkMode: Boolean = false,
    val updateVehicleModeSelectionCallback: (vehicleModeType: VehicleModeType) -> Unit,
    val confirmVMTypeChangeDialogModel: ConfirmVMTypeChangeDialogModel? = null,
    val onDialogDismissed: () -> Unit
)
