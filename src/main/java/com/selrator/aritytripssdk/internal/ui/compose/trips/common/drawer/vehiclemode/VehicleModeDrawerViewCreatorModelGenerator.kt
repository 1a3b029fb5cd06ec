/*
 * Turns a VehicleModeUpdateDrawerModel into the VehicleModeModel that the vehicle-mode drawer
 * renders: a title, an icon and a label for each of ten modes, the index of the current mode, a
 * selection callback and a confirmation-dialog model. generate does the whole build in one pass
 * and calls the three helpers below for each mode. Enum ordinals are the shared key: each icon and
 * label gets its mode's ordinal as uniqueViewId, the current mode is sent as its ordinal, and a
 * tapped index is turned back into a VehicleModeType through values(). Analytics events go to
 * TripsAnalogueRecorder twice: once when the model is built and once each time a mode is picked.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode

import androidx.compose.ui.text.style.TextAlign
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.screencontent.VehicleModeUpdateDrawerModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.VehicleModeConfirmationDialogModel
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * vehicleModeTypeLogic supplies icon tints and label text. tripsAnalogueRecorder receives the
 * display and change events. tripDisplayViewModel supplies the dialog strings and holds the
 * do-not-show-again state. tripColoursViewModel supplies the dialog's icon colours.
 */
class VehicleModeDrawerViewCreatorModelGenerator(
    val vehicleModeTypeLogic: VehicleModeTypeLogic,
    val tripsAnalogueRecorder: TripsAnalogueRecorder,
    val tripDisplayViewModel: TripDisplayViewModel,
    val tripColoursViewModel: TripColoursViewModel
) {

    /**
     * Each call records one display event before it builds anything, so calling this method is not
     * free of side effects even if its result is thrown away.
     */
    internal fun generate(vehicleModeUpdateDrawerModel: VehicleModeUpdateDrawerModel): VehicleModeModel{
        val currentVehicleModeType = vehicleModeUpdateDrawerModel.currentVehicleModeType
        // The event gets the enum constant's name as a String, not the type itself.
        tripsAnalogueRecorder.analogueEventVehicleModeDisplayDrawer(
            currentVehicleModeType.name
        )
        // The trip id is copied into the result unchanged. The selection callback gets its trip id
        // from the caller of that callback instead.
        val tripId = vehicleModeUpdateDrawerModel.tripId

        // The title is left-aligned h6 text, unlike the centred body2 labels built by
        // wordingModelForVehicleMode.
        val titleModel = WordingModel(
            words = vehicleModeUpdateDrawerModel.drawerTitle,
            style = WordingStyle.h6,
            align = TextAlign.Start,
            colour = WordingColour.ON_BACKGROUND
        )

        // Every grid place follows the same pattern: an icon whose selected flag is true only when
        // the place's type equals the current type, plus a label. For example, if the current type
        // is BUS, only busVehicleModeIconModel gets the selected tint. If the current type is none
        // of the ten placed here, no icon is shown as selected.
        val automobileDriverVehicleModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.AUTOMOBILE_DRIVER,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.AUTOMOBILE_DRIVER
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val automobileDriverVehicleModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.AUTOMOBILE_DRIVER
        )

        val automobilePassengerVehicleModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.AUTOMOBILE_PASSENGER,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.AUTOMOBILE_PASSENGER
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val automobilePassengerVehicleModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.AUTOMOBILE_PASSENGER
        )

        val trainVehicleModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.TRAIN,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.TRAIN
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val trainVehicleModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.TRAIN
        )

        val busVehicleModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.BUS,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.BUS
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val busVehicleModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.BUS
        )

        val bicycleVehicleModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.BICYCLE,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.BICYCLE
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val bicycleVehicleModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.BICYCLE
        )

        val motorcycleVehicleModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.MOTORCYCLE,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.MOTORCYCLE
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val motorcycleVehicleModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.MOTORCYCLE
        )

        val boatVehicleModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.BOAT,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.BOAT
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val boatVehicleModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.BOAT
        )

        val airplaneVehicleModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.AIRPLANE,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.AIRPLANE
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val airplaneVehicleModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.AIRPLANE
        )

        // PREDICTION_PENDING has its own grid place, so a trip still waiting for a prediction
        // shows that icon as the selected one.
        val predictionPendingVehicleModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.PREDICTION_PENDING,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.PREDICTION_PENDING
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val predictionPendingVehicleModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.PREDICTION_PENDING
        )

        val otherModeIconModel = imageModelForVehicleMode(
            vehicleModeType = VehicleModeType.OTHER,
            selected = selectedVehicleMode(
                currentVehicleModeType = currentVehicleModeType,
                gridPlaceVehicleModeType = VehicleModeType.OTHER
            ),
            darkMode = vehicleModeUpdateDrawerModel.isDisplayDarkMode
        )

        val otherModeWordingModel = wordingModelForVehicleMode(
            VehicleModeType.OTHER
        )

        // Passes the checkbox's new value straight to tripDisplayViewModel. The dialog model below
        // reads the stored value only once, when generate runs.
        val onCheckBoxCheckedChange: (newValue: Boolean) -> Unit = {
            tripDisplayViewModel.updateVMDialogDoNotShowAgain(it)
        }

        // The ordinal is the index the UI uses to mark the current mode. It matches the
        // uniqueViewId on each icon and label and the index that onVehicleModeTextPressed decodes.
        // Reordering VehicleModeType's constants changes all of these together.
        val selectedVehicleModeIndexModel =
            vehicleModeUpdateDrawerModel.currentVehicleModeType.ordinal

        // The first parameter is named text, but it is passed on as the trip id to both the
        // selection callback and the recorder.
        val onVehicleModeTextPressed: (tripId: String, vehicleModeIndex: Int) -> Unit =
            { text, vehicleModeIndex ->
                val type = VehicleModeType.values()[vehicleModeIndex]
                vehicleModeUpdateDrawerModel.updateVehicleModeSelectionCallback.invoke(
                    text,
                    type
                )
                tripsAnalogueRecorder.analogueEventChangedVehicleMode(
                    beforeMode = currentVehicleModeType.name,
                    afterMode = type.name,
                    tripId = text
                )
            }

        // isBulkEdit is fixed to false for this single-trip drawer. doNotShowAgain is a snapshot
        // taken now, so later checkbox changes are not reflected until generate runs again.
        val vehicleModeConfirmationDialogModel = VehicleModeConfirmationDialogModel(
            isBulkEdit = false,
            confirmDialogTitle = tripDisplayViewModel.vehicleModeDrawerDialogTitle,
            confirmDialogText = tripDisplayViewModel.vehicleModeDrawerDialogSubtitle,
            doNotShowAgainTextLabel = tripDisplayViewModel.vehicleModeDrawerDialogDoNotShowAgain,
            confirmButtonText = tripDisplayViewModel.vehicleModeDrawerDialogConfirmButtonLabel,
            dismissButtonText = tripDisplayViewModel.vehicleModeDrawerDialogCancelButtonLabel,
            doNotShowAgain = tripDisplayViewModel.getDoNotShowVehicleModeDialogAgainCheckboxSelected(),
            vehicleModeIconHex = tripColoursViewModel.fetchVehicleModeIconTintColourHex(
                vehicleModeUpdateDrawerModel.isDisplayDarkMode),
            vehicleModeIconDisabledHex = tripColoursViewModel.fetchNeutralGrey(
                vehicleModeUpdateDrawerModel.isDisplayDarkMode
            ),
            doNotShowAgainCallback = onCheckBoxCheckedChange
        )


        // Each of the ten modes fills one image/title pair of fields. The index, the callback and
        // the dialog model built above complete the model.
        val vehicleModeModel = VehicleModeModel(
            tripId = tripId,
            title = titleModel,
            driverImage = automobileDriverVehicleModeIconModel,
            driverTitle = automobileDriverVehicleModeWordingModel,
            passengerImage = automobilePassengerVehicleModeIconModel,
            passengerTitle = automobilePassengerVehicleModeWordingModel,
            trainImage = trainVehicleModeIconModel,
            trainTitle = trainVehicleModeWordingModel,
            busImage = busVehicleModeIconModel,
            busTitle = busVehicleModeWordingModel,
            bikeImage = bicycleVehicleModeIconModel,
            bikeTitle = bicycleVehicleModeWordingModel,
            motorcycleImage = motorcycleVehicleModeIconModel,
            motorcycleTitle = motorcycleVehicleModeWordingModel,
            boatImage = boatVehicleModeIconModel,
            boatTitle = boatVehicleModeWordingModel,
            planeImage = airplaneVehicleModeIconModel,
            planeTitle = airplaneVehicleModeWordingModel,
            pendingImage = predictionPendingVehicleModeIconModel,
            pendingTitle = predictionPendingVehicleModeWordingModel,
            otherImage = otherModeIconModel,
            otherTitle = otherModeWordingModel,
            currentVehicleMode = selectedVehicleModeIndexModel,
            callback = onVehicleModeTextPressed,
            vehicleModeConfirmationDialogModel = vehicleModeConfirmationDialogModel,
            onDialogDismissed = {
                vehicleModeUpdateDrawerModel.onDialogDismissed.invoke()
            }
        )

        return vehicleModeModel
    }

    /**
     * The tint depends only on selected and darkMode. The mode type supplies only the icon
     * resource and the ordinal used as uniqueViewId.
     */
    internal fun imageModelForVehicleMode(vehicleModeType: VehicleModeType,
                                          selected: Boolean,
                                          darkMode: Boolean): ImageModel {
        // colourHex is not given the mode type, so in one theme every unselected icon shares one
        // tint and every selected icon shares another.
        val color = vehicleModeTypeLogic.colourHex(
            selected = selected,
            darkMode = darkMode
        )
        return ImageModel(
            imageId = vehicleModeType.iconId,
            iconTintColourHex = color,
            uniqueViewId = vehicleModeType.ordinal)
    }

    /**
     * Uses the same ordinal-based uniqueViewId as the icon, so a mode's icon and label share
     * one index.
     */
    internal fun wordingModelForVehicleMode(vehicleModeType: VehicleModeType): WordingModel {
        // The label text comes from vehicleModeTypeLogic.displayDescription. Unlike the title, no
        // colour is passed here.
        return WordingModel(
            words = vehicleModeTypeLogic.displayDescription(
                vehicleModeType
            ),
            style = WordingStyle.body2,
            align = TextAlign.Center,
            uniqueViewId = vehicleModeType.ordinal
        )
    }

    /**
     * This is plain enum equality. Within one generate call it is true for at most one of the ten
     * grid places, because each place passes a different constant.
     */
    internal fun selectedVehicleMode(currentVehicleModeType: VehicleModeType,
                                     gridPlaceVehicleModeType: VehicleModeType): Boolean {
        return (currentVehicleModeType == gridPlaceVehicleModeType)
    }
}
