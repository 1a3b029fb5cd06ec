/*
 * Builds the view model for the vehicle-mode drawer used when editing several trips at once.
 * generate passes through the trip ids and drawer title, adds an icon and a caption for each of
 * seven vehicle modes, and fills in the confirmation dialog from the display and colours view
 * models. The helper builders give each icon and caption the mode's ordinal as its view id. The
 * selection callback maps a chosen position back through that same ordinal. The input's dark-mode
 * flag sets the icon tint and the dialog's enabled and disabled icon colours.
 */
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
 * Holds no state of its own. vehicleModeTypeLogic supplies icon tints and captions,
 * tripDisplayViewModel supplies the dialog strings and the do-not-show-again setting, and
 * tripColoursViewModel supplies hex colours, so every generate call reads their current values.
 */
class BulkEditVehicleModeDrawerViewCreatorModelGenerator(
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val tripDisplayViewModel: TripDisplayViewModel,
    private val tripColoursViewModel: TripColoursViewModel,
) {
    /**
     * doNotShowAgain is read once, when the model is built, so a later change only shows up after
     * generate runs again; doNotShowAgainCallback writes the checkbox state back through
     * updateVMDialogDoNotShowAgain. The selection callback ignores its first argument and indexes
     * VehicleModeType.values() by position, so position must lie in 0 until values().size or the
     * lookup throws; for example, the position equal to BUS's ordinal resolves to BUS, matching
     * the view id given to the bus icon and caption. isBulkEdit is fixed to true, and the dialog
     * text uses the bulk-edit subtitle. onDialogDismissed wraps the input's callback, so it is
     * looked up only at dismissal time.
     */
    internal fun generate(bulkEditVehicleModeUpdateDrawerModel: BulkEditVehicleModeUpdateDrawerModel) =
        VehicleModeBulkEditModel(
            tripIds = bulkEditVehicleModeUpdateDrawerModel.tripIds,
            title =
                WordingModel(
                    words = bulkEditVehicleModeUpdateDrawerModel.drawerTitle,
                    style = WordingStyle.h6,
                    align = TextAlign.Start,
                    colour = WordingColour.ON_BACKGROUND,
                ),
            trainImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.TRAIN,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            trainTitle =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.TRAIN,
                ),
            busImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BUS,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            busTitle =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BUS,
                ),
            bikeImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BICYCLE,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            bikeTitle =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BICYCLE,
                ),
            motorcycleImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.MOTORCYCLE,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            motorcycleTitle =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.MOTORCYCLE,
                ),
            boatImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BOAT,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            boatTitle =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.BOAT,
                ),
            planeImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.AIRPLANE,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            planeTitle =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.AIRPLANE,
                ),
            otherImage =
                imageModelForVehicleMode(
                    vehicleModeType = VehicleModeType.OTHER,
                    bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode,
                ),
            otherTitle =
                wordingModelForVehicleMode(
                    vehicleModeType = VehicleModeType.OTHER,
                ),
            callback = { _, position ->
                // The selected position is the vehicle mode's ordinal
                val vehicleMode = VehicleModeType.values()[position]
                bulkEditVehicleModeUpdateDrawerModel.updateVehicleModeSelectionCallback.invoke(
                    vehicleMode,
                )
            },
            vehicleModeConfirmationDialogModel =
                VehicleModeConfirmationDialogModel(
                    isBulkEdit = true,
                    confirmDialogTitle = tripDisplayViewModel.vehicleModeDrawerDialogTitle,
                    confirmDialogText = tripDisplayViewModel.vehicleModeDrawerDialogSubtitleBulkEdit,
                    doNotShowAgainTextLabel = tripDisplayViewModel.vehicleModeDrawerDialogDoNotShowAgain,
                    confirmButtonText = tripDisplayViewModel.vehicleModeDrawerDialogConfirmButtonLabel,
                    dismissButtonText = tripDisplayViewModel.vehicleModeDrawerDialogCancelButtonLabel,
                    doNotShowAgain = tripDisplayViewModel.getDoNotShowVehicleModeDialogAgainCheckboxSelected(),
                    vehicleModeIconHex = tripColoursViewModel.fetchVehicleModeIconTintColourHex(bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode),
                    vehicleModeIconDisabledHex = tripColoursViewModel.fetchNeutralGrey(bulkEditVehicleModeUpdateDrawerModel.isDisplayDarkMode),
                    doNotShowAgainCallback = { checked ->
                        tripDisplayViewModel.updateVMDialogDoNotShowAgain(checked)
                    },
                ),
            onDialogDismissed = {
                bulkEditVehicleModeUpdateDrawerModel.onDialogDismissed.invoke()
            },
        )

    /**
     * Every mode gets the same colour, because colourHex never receives the mode. The selected
     * flag is fixed to false, so only the display dark-mode flag changes the tint. For
     * example, TRAIN and BOAT images differ only in icon.
     */
    internal fun imageModelForVehicleMode(
        vehicleModeType: VehicleModeType,
        isDisplayDarkMode: Boolean,
    ) = ImageModel(
        imageId = vehicleModeType.iconId,
        iconTintColourHex =
            vehicleModeTypeLogic.colourHex(
                selected = false,
                darkMode = isDisplayDarkMode,
            ),
        uniqueViewId = vehicleModeType.ordinal,
    )

    /**
     * The caption text comes from displayDescription for the given mode, while style, colour and
     * centred alignment are the same for every mode. uniqueViewId is the mode's ordinal, the same
     * value imageModelForVehicleMode gives that mode's icon, so each icon and caption pair shares
     * one id.
     */
    internal fun wordingModelForVehicleMode(
        vehicleModeType: VehicleModeType,
    ) = WordingModel(
        words = vehicleModeTypeLogic.displayDescription(vehicleModeType),
        style = WordingStyle.body2,
        colour = WordingColour.ON_PRIMARY,
        align = TextAlign.Center,
        uniqueViewId = vehicleModeType.ordinal,
    )

    /**
     * Compares the two enum values by equality. For example, TRAIN against TRAIN gives true and
     * TRAIN against BUS gives false, with no dependency on dark mode or any view model.
     */
    internal fun selectedVehicleMode(
        currentVehicleModeType: VehicleModeType,
        gridPlaceVehicleModeType: VehicleModeType,
    ) = (currentVehicleModeType == gridPlaceVehicleModeType)
}
