/*
 * Renders a title over a grid of seven vehicle-mode tiles in three rows, and turns a tile tap into
 * a call of model.callback with the model's trip ids and the tapped tile's uniqueViewId. Create
 * keeps two remembered states, a dialog flag and the chosen id. When the confirmation model's
 * doNotShowAgain is true, a tap calls the callback at once. Otherwise the tap stores the id and
 * raises the flag, so the next composition shows a ConfirmVMTypeChangeDialogView. VehicleModeTile
 * draws each icon and label in one tint colour, and Preview feeds Create a fixed sample model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ConfirmVMTypeChangeDialogModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.VehicleModeBulkEditModel
import com.selrator.routelytoolkitui.external.models.VehicleModeConfirmationDialogModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * A composable view for the Vehicle Mode Bulk Edit screen.
 */
class VehicleModeBulkEditView : ViewCreatorBaseView() {

    /**
     * Test tags are built from the base class's tag when the view is constructed, so a base tag
     * "X" gives the train tile "X-VehicleModeView-Train". Each mode has its own tag so a test can
     * tap a single tile, while both placeholder tiles share tagVehicleModeEmpty.
     */
    internal val tagVehicleMode: String = "$tag-VehicleModeView"
    internal val tagVehicleModeTrain: String = "$tag-VehicleModeView-Train"
    internal val tagVehicleModeBus: String = "$tag-VehicleModeView-Bus"
    internal val tagVehicleModeBike: String = "$tag-VehicleModeView-Bicycle"
    internal val tagVehicleModeMotorcycle: String = "$tag-VehicleModeView-Motorcycle"
    internal val tagVehicleModeBoat: String = "$tag-VehicleModeView-Boat"
    internal val tagVehicleModePlane: String = "$tag-VehicleModeView-Plane"
    internal val tagVehicleModeOther: String = "$tag-VehicleModeView-Other"
    internal val tagVehicleModeEmpty: String = "$tag-VehicleModeView-Empty"

    /**
     * Maps the title WordingModel's colour and style enums to Compose values; one instance per
     * view, reused across compositions.
     */
    private val wordingLogic :WordingLogic = WordingLogic()
    /**
     * Holds only fillMaxWidth, so the outer box takes no clicks itself. Reading it before the
     * first Create call would throw UninitializedPropertyAccessException, since it is only
     * assigned inside Create.
     */
    private lateinit var clickableModifier: Modifier
    /**
     * Composable function to create the Vehicle Mode Bulk Edit view.
     *
     * @param model The [VehicleModeBulkEditModel] containing customization data.
     */
    @Composable
    fun Create(model: VehicleModeBulkEditModel) {

        // Remembered so that a tap's request to show the dialog survives the recomposition that
        // the tap triggers; the dialog branch above the grid reads it.
        val showDialog = remember{ mutableStateOf(false) }
        // Holds the uniqueViewId of the last tapped tile and starts at -1. It is set together with
        // showDialog, so the dialog and its confirm callback use the id of the tile that opened
        // it.
        val selectedVehicleMode = remember{ mutableIntStateOf(-1) }
        // Read from the model on each composition rather than remembered, so every tile lambda
        // below captures the current model's value; a new value takes effect only when Create runs
        // again with that model.
        var doNotShowAgain = model.vehicleModeConfirmationDialogModel.doNotShowAgain

        // The dialog is composed only while the flag is true; setting the flag false in any dialog
        // callback removes the dialog on the next recomposition.
        if(showDialog.value) {

            // Matches the stored id against the seven titles in declaration order, so if two
            // titles share an id the earlier one wins (train before bus, and so on). With the
            // preview ids, a stored 4 yields ("bus", busImage.imageId). An id that matches none,
            // such as -1, falls back to the fixed "Driver" label and driver drawable. The pair
            // goes to the dialog as updateVMInfo, next to countOfUpdate, which is the number of
            // trip ids.
            val entry = when(selectedVehicleMode.intValue){
                model.trainTitle.uniqueViewId -> model.trainTitle.words to model.trainImage.imageId
                model.busTitle.uniqueViewId -> model.busTitle.words to model.busImage.imageId
                model.bikeTitle.uniqueViewId -> model.bikeTitle.words to model.bikeImage.imageId
                model.motorcycleTitle.uniqueViewId -> model.motorcycleTitle.words to model.motorcycleImage.imageId
                model.boatTitle.uniqueViewId -> model.boatTitle.words to model.boatImage.imageId
                model.planeTitle.uniqueViewId -> model.planeTitle.words to model.planeImage.imageId
                model.otherTitle.uniqueViewId -> model.otherTitle.words to model.otherImage.imageId
                else -> "Driver" to R.drawable.ic_bulk_edit_driver
            }

            // Composed before the grid and only while showDialog is true. On confirm the callback
            // gets the id stored when the tile was tapped, not one read at confirm time.
            // Afterwards the dialog is closed. Dismiss notifies the model before hiding the
            // dialog; close just hides it.
            ConfirmVMTypeChangeDialogView().Create(
                ConfirmVMTypeChangeDialogModel(
                    isBulkEditVMUpdate = model.vehicleModeConfirmationDialogModel.isBulkEdit,
                    countOfUpdate = model.tripIds.size,
                    updateVMInfo = entry,
                    vehicleModeIconHex = model.vehicleModeConfirmationDialogModel.vehicleModeIconHex,
                    vehicleModeIconDisabledHex = model.vehicleModeConfirmationDialogModel.vehicleModeIconDisabledHex,
                    title = model.vehicleModeConfirmationDialogModel.confirmDialogTitle,
                    text = model.vehicleModeConfirmationDialogModel.confirmDialogText,
                    doNotShowAgainTextLabel = model.vehicleModeConfirmationDialogModel.doNotShowAgainTextLabel,
                    confirmButtonText = model.vehicleModeConfirmationDialogModel.confirmButtonText,
                    dismissButtonText = model.vehicleModeConfirmationDialogModel.dismissButtonText,
                    confirmButtonCallback = {
                        showDialog.value = false
                        model.callback.invoke(model.tripIds, selectedVehicleMode.intValue)
                    },
                    onDismiss = {
                        model.onDialogDismissed()
                        showDialog.value = false
                    },
                    closeDialogCallback = remember { { showDialog.value = false } },
                    doNotShowAgainCallback = {
                        model.vehicleModeConfirmationDialogModel.doNotShowAgainCallback.invoke(it)
                    }
                )
            )
        }


        // Rebuilt on every composition before the outer Box reads it, so the field never carries a
        // modifier from an earlier pass.
        clickableModifier = Modifier
            .fillMaxWidth()

        // The outer box carries tagVehicleMode, the tag a test uses to find the whole view.
        Box(
            modifier = clickableModifier.testTag(tagVehicleMode),
            contentAlignment = Alignment.TopStart
        ) {
            // Horizontal padding comes from the shared ComposeConstants value, and 4 dp of
            // vertical padding frames the title and all three rows.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = 4.dp)
            ) {
                // Title block: text colour and style pass through wordingLogic, while weight and
                // alignment are taken from the WordingModel unchanged.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = model.title.words,
                        modifier = Modifier.fillMaxWidth(),
                        color = wordingLogic.fetchColour(model.title.colour),
                        fontWeight = model.title.weight,
                        textAlign = model.title.align,
                        style = wordingLogic.fetchStyle(model.title.style)
                    )
                    // Puts a 12 dp gap between the title and the first tile row, wider than the 8
                    // dp gaps between rows.
                    SpaceView().Create(
                        SpaceModel(
                            12.dp
                        )
                    )
                }
                //endregion Title

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {

                    //region Train
                    VehicleModeTile(
                        modifier = Modifier.weight(1F),
                        imageId = model.trainImage.imageId,
                        iconTint = model.trainImage.iconTintColourHex,
                        wording = model.trainTitle,
                        tag = tagVehicleModeTrain
                    ) {
                        // All seven tiles share this tap flow. With doNotShowAgain true, the
                        // callback fires at once with all trip ids and this tile's id, and no
                        // dialog appears. In the preview, tapping train would then give
                        // callback(["this-is-the-trip-id"], 3).
                        if (doNotShowAgain) {
                            model.callback.invoke(model.tripIds, model.trainTitle.uniqueViewId)
                        } else {
                            // The id is stored before showDialog is raised. Both are state writes
                            // in the same click handler, so the recomposition that builds the
                            // dialog already sees the new id when it picks the entry.
                            selectedVehicleMode.intValue = model.trainTitle.uniqueViewId
                            showDialog.value = true
                        }
                    }
                    //endregion Train
                    //region Bus
                    VehicleModeTile(
                        modifier = Modifier.weight(1F),
                        imageId = model.busImage.imageId,
                        iconTint = model.busImage.iconTintColourHex,
                        wording = model.busTitle,
                        tag = tagVehicleModeBus
                    ) {
                        if (doNotShowAgain) {
                            model.callback.invoke(model.tripIds, model.busTitle.uniqueViewId)
                        } else {
                            selectedVehicleMode.intValue = model.busTitle.uniqueViewId
                            showDialog.value = true
                        }
                    } // endregion Bus
                    //region Bike
                    VehicleModeTile(
                        modifier = Modifier.weight(1F),
                        imageId = model.bikeImage.imageId,
                        iconTint = model.bikeImage.iconTintColourHex,
                        wording = model.bikeTitle,
                        tag = tagVehicleModeBike
                    ) {
                        if (doNotShowAgain) {
                            model.callback.invoke(model.tripIds, model.bikeTitle.uniqueViewId)
                        } else {
                            selectedVehicleMode.intValue = model.bikeTitle.uniqueViewId
                            showDialog.value = true
                        }
                    } // endregion Bike
                }// endregion Row 1
                // The 8 dp gap separates rows; because every tile is weighted 1F, each takes a
                // third of its row's width and the columns line up.
                SpaceView().Create(SpaceModel(8.dp))

                // The second row holds motorcycle, boat and plane, with the same weighting as row
                // one, so each sits under a tile above.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {

                    //region Motorcycle
                    VehicleModeTile(
                        modifier = Modifier.weight(1F),
                        imageId = model.motorcycleImage.imageId,
                        iconTint = model.motorcycleImage.iconTintColourHex,
                        wording = model.motorcycleTitle,
                        tag = tagVehicleModeMotorcycle
                    ) {
                        if (doNotShowAgain) {
                            model.callback.invoke(model.tripIds, model.motorcycleTitle.uniqueViewId)
                        } else {
                            selectedVehicleMode.intValue = model.motorcycleTitle.uniqueViewId
                            showDialog.value = true
                        }
                    }
                    //endregion Motorcycle
                    //region Boat
                    VehicleModeTile(
                        modifier = Modifier.weight(1F),
                        imageId = model.boatImage.imageId,
                        iconTint = model.boatImage.iconTintColourHex,
                        wording = model.boatTitle,
                        tag = tagVehicleModeBoat
                    ) {
                        if (doNotShowAgain) {
                            model.callback.invoke(model.tripIds, model.boatTitle.uniqueViewId)
                        } else {
                            selectedVehicleMode.intValue = model.boatTitle.uniqueViewId
                            showDialog.value = true
                        }
                    } // endregion Boat
                    //region Plane
                    VehicleModeTile(
                        modifier = Modifier.weight(1F),
                        imageId = model.planeImage.imageId,
                        iconTint = model.planeImage.iconTintColourHex,
                        wording = model.planeTitle,
                        tag = tagVehicleModePlane
                    ) {
                        if (doNotShowAgain) {
                            model.callback.invoke(model.tripIds, model.planeTitle.uniqueViewId)
                        } else {
                            selectedVehicleMode.intValue = model.planeTitle.uniqueViewId
                            showDialog.value = true
                        }
                    } // endregion Plane
                }// endregion Row 2
                SpaceView().Create(SpaceModel(8.dp))

                // The third row holds Other plus two placeholder tiles. Without the placeholders,
                // Other's weight of 1F would stretch it across the whole row instead of one third,
                // and it would no longer line up under train and motorcycle.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    //region Other
                    VehicleModeTile(
                        modifier = Modifier.weight(1F),
                        imageId = model.otherImage.imageId,
                        iconTint = model.otherImage.iconTintColourHex,
                        wording = model.otherTitle,
                        tag = tagVehicleModeOther
                    ) {
                        // Other follows the same tap flow as the other modes, unlike the two
                        // placeholders beside it, whose click handlers are empty.
                        if (doNotShowAgain) {
                            model.callback.invoke(model.tripIds, model.otherTitle.uniqueViewId)
                        } else {
                            selectedVehicleMode.intValue = model.otherTitle.uniqueViewId
                            showDialog.value = true
                        }
                    }
                    //endregion Other

                    VehicleModeTile(
                        modifier = Modifier.weight(1F),
                        imageId = R.drawable.ic_empty_icon,
                        iconTint = model.otherImage.iconTintColourHex,
                        wording = WordingModel(""),
                        tag = tagVehicleModeEmpty
                    ) {

                    }

                    // Second placeholder: empty icon drawable, empty label, a click that does
                    // nothing, the same tag as the first, and Other's tint so it matches the row.
                    VehicleModeTile(
                        modifier = Modifier.weight(1F),
                        imageId = R.drawable.ic_empty_icon,
                        iconTint = model.otherImage.iconTintColourHex,
                        wording = WordingModel(""),
                        tag = tagVehicleModeEmpty
                    ) {

                    }
                }// endregion Row 3
                // Adds a trailing 8 dp gap below the last row, inside the padded column.
                SpaceView().Create(SpaceModel(8.dp))
            }
        }
        //endregion Main containing Column
    }


    /**
     * Composable function to create a vehicle mode tile.
     *
     * @param modifier Optional [Modifier] for the tile.
     * @param imageId The resource ID for the image.
     * @param iconTint The hex color string for the icon tint.
     * @param wording The [WordingModel] for the label text.
     * @param tag The unique tag for the tile.
     * @param onClick Callback invoked when the tile is clicked.
     */
    @Composable
    fun VehicleModeTile(modifier: Modifier = Modifier,
                        imageId: Int,
                        iconTint: String,
                        wording: WordingModel,
                        tag: String,
                        onClick: () -> Unit) {
        // The caller's modifier, a weight from the enclosing Row in Create, goes on this outer box
        // so the tile claims its share of the row; content is centred within that share.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ){
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth()
            ) {
                // A new ToolkitUITheme is built on each composition only to convert the hex
                // string; the resulting colour tints both the icon and the label, so the two
                // always match.
                val theme = ToolkitUITheme()
                val colour = theme.hexToColour(iconTint)
                // Only the icon is clickable, so taps on the label text do nothing. The label
                // doubles as the icon's content description, and the test tag sits on the same
                // icon node that receives the clicks.
                Icon(
                    painter = painterResource(id = imageId),
                    contentDescription = wording.words,
                    modifier = Modifier.testTag(tag)
                        .clickable(onClick = onClick),
                    tint = colour
                )
                // The label uses only the tint colour. The WordingModel's style, weight and
                // alignment are not applied here, unlike the title in Create.
                Text(
                    text = wording.words,
                    color = colour
                )
            }
        }

    }

    /**
     * The annotation excludes it from the coverage report; it draws Create with a fixed sample
     * model.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview(){
        // Sample ids run from 3 to 8 for train through plane, and 0 for Other. All are distinct,
        // so each tile maps to its own dialog entry. With one trip id, the dialog's countOfUpdate
        // would be 1. The empty lambdas mean taps and dialog actions change only the view's own
        // state.
        Create(
            VehicleModeBulkEditModel(
                listOf("this-is-the-trip-id"),
                WordingModel("Hello Bobbins",  WordingStyle.h4,
                    TextAlign.Center, WordingColour.ON_BACKGROUND),
                trainImage = ImageModel(
                    R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FF0000FF"
                ),
                trainTitle = WordingModel("train", WordingStyle.body2, TextAlign.Center, uniqueViewId =  3),
                busImage = ImageModel(
                    R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FFFF00FF"
                ),
                busTitle = WordingModel("bus", WordingStyle.body2, TextAlign.Center,uniqueViewId = 4),
                bikeImage = ImageModel(
                    R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FFFFFF00"
                ),
                bikeTitle = WordingModel("bike", WordingStyle.body2, TextAlign.Center, uniqueViewId = 5),
                motorcycleImage = ImageModel(
                    R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FF00FFFF"
                ),
                motorcycleTitle = WordingModel("motorcycle", WordingStyle.body2, TextAlign.Center, uniqueViewId = 6),
                boatImage = ImageModel(
                    R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FFFFFFFF"
                ),
                boatTitle = WordingModel("boat", WordingStyle.body2, TextAlign.Center, uniqueViewId = 7),
                planeImage = ImageModel(
                    R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FF000000"
                ),
                planeTitle = WordingModel("plane", WordingStyle.body2, TextAlign.Center, uniqueViewId = 8),
                otherImage = ImageModel(
                    R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FF676767"
                ),
                otherTitle = WordingModel("other", WordingStyle.body2, TextAlign.Center, uniqueViewId = 0),
                callback = { _ , _ -> },
                vehicleModeConfirmationDialogModel = VehicleModeConfirmationDialogModel(
                    true,
                    "Confirm Vehicle Mode Change",
                    "Are you sure you want to change the vehicle mode?",
                    "Do not show this again",
                    "Confirm",
                    "Cancel",
                    false,
                    "#0070D6",
                    "#97A0A9",
                    {}
                ),
                onDialogDismissed = { }
            )
        )
    }
}
