package com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode

import androidx.compose.ui.text.style.TextAlign

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.screencontent.BulkEditVehicleModeUpdateDrawerModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.VehicleModeBulkEditModel
import com.selrator.routelytoolkitui.external.models.VehicleModeConfirmationDialogModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * Builds the bulk-edit drawer model: one image and one description for each of the seven vehicle
 * modes, plus the confirmation dialog wording and colours.
 */
class BulkEditVehicleModeDrawerViewCreatorModelGenerator(
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val tripDisplayViewModel: TripDisplayViewModel,
    private val tripColoursViewModel: TripColoursViewModel,
) {
    /**
     * The ids set here are each mode's ordinal, and a picked position is read back through
     * VehicleModeType.values(). Reordering or inserting enum entries therefore changes which mode
     * a grid position selects. A position outside the enum range throws
     * ArrayIndexOutOfBoundsException.
     */
    internal fun generate(bulkEditVehicleModeUpdateDrawerModel: BulkEditVehicleModeUpdateDrawerModel) =
        VehicleModeBulkEditModel(
            tripIds = bulkEditVehicleModeUpdateDrawerModel.tripIds,
            title =
                WordingModel(
                    displayText = bulkEditVehicleModeUpdateDrawerModel.drawerTitle,
                    wordingStyle = WordingStyle.h6,
                    textAlignment = TextAlign.Start,
                    wordingColour = WordingColour.ON_BACKGROUND,
                ),
            trainColorImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.TRAIN,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            trainDescription =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.TRAIN,
                ),
            busColorImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BUS,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            busDescription =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BUS,
                ),
            bicycleColorImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BICYCLE,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            bicycleDescription =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BICYCLE,
                ),
            motorcycleColorImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.MOTORCYCLE,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            motorcycleDescription =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.MOTORCYCLE,
                ),
            boatColorImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BOAT,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            boatDescription =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BOAT,
                ),
            airplaneColorImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.AIRPLANE,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            airplaneDescription =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.AIRPLANE,
                ),
            otherColorImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.OTHER,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            otherDescription =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.OTHER,
                ),
            updateVehicleModeSelection = { _, position ->
                // The selected position is the vehicle mode's ordinal
                val vehicleMode = VehicleModeType.values()[position]
                bulkEditVehicleModeUpdateDrawerModel.updateVehicleModeSelectionCallback.invoke(
                    vehicleMode,
                )
            },
            vehicleModeConfirmationDialogModel =
                VehicleModeConfirmationDialogModel(
                    shouldShowDialog = true,
                    drawerDialogTitle = tripDisplayViewModel.vehicleModeDrawerDialogTitle,
                    drawerDialogSubtitle = tripDisplayViewModel.vehicleModeDrawerDialogSubtitleBulkEdit,
                    drawerDialogDoNotShowAgain = tripDisplayViewModel.vehicleModeDrawerDialogDoNotShowAgain,
                    drawerDialogConfirmButtonLabel = tripDisplayViewModel.vehicleModeDrawerDialogConfirmButtonLabel,
                    drawerDialogCancelButtonLabel = tripDisplayViewModel.vehicleModeDrawerDialogCancelButtonLabel,
                    doNotShowDialogAgainCheckboxSelected = tripDisplayViewModel.getDoNotShowVehicleModeDialogAgainCheckboxSelected(),
                    checkedColor = tripColoursViewModel.fetchVehicleModeIconTintColourHex(bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode),
                    uncheckedColor = tripColoursViewModel.fetchNeutralGrey(bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode),
                    onDoNotShowDialogAgainCheckedChange = { checked ->
                        tripDisplayViewModel.updateVMDialogDoNotShowAgain(checked)
                    },
                ),
            onDialogDismiss = {
                bulkEditVehicleModeUpdateDrawerModel.onDialogDismissed.invoke()
            },
        )

    /**
     * Every mode gets the same colour, because colourHex never receives the mode. User-interface
     * dark mode is fixed to false, so only the display dark-mode flag changes the tint. For
     * example, TRAIN and BOAT images differ only in icon.
     */
    internal fun imageModelForVehicleMode(
        vehicleModeType: VehicleModeType,
        isDisplayDarkMode: Boolean,
    ) = ImageModel(
        imageResId = vehicleModeType.iconId,
        colorHex =
            vehicleModeTypeLogic.colourHex(
                isUserInterfaceDarkMode = false,
                isDisplayDarkMode = isDisplayDarkMode,
            ),
        id = vehicleModeType.ordinal,
    )

    /**
     * The id is the mode's ordinal, matching the id of the same mode's image so the two pair up in
     * the grid.
     */
    internal fun wordingModelForVehicleMode(
        vehicleModeType: VehicleModeType,
    ) = WordingModel(
        displayText = vehicleModeTypeLogic.displayDescription(vehicleModeType),
        wordingStyle = WordingStyle.body2,
        wordingColour = WordingColour.ON_PRIMARY,
        textAlignment = TextAlign.Center,
        id = vehicleModeType.ordinal,
    )

    /**
     * True only when both arguments are the same enum entry.
     */
    internal fun selectedVehicleMode(
        currentVehicleModeType: VehicleModeType,
        gridPlaceVehicleModeType: VehicleModeType,
    ) = (currentVehicleModeType == gridPlaceVehicleModeType)
}
