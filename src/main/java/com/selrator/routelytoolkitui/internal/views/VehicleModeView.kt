/*
 * Renders a panel where the user picks one of nine vehicle modes for a trip: a title, a subtitle
 * with the word "once" in bold, and three rows of three tappable icon tiles. When the tap happens
 * with the do-not-show-again flag set, the tile's uniqueViewId goes straight to model.callback
 * together with model.tripId. Otherwise the id is stored and a confirmation dialog opens; that
 * dialog sends the same callback only on confirm. Two remembered states link the tap and the
 * dialog: openDialog decides whether the dialog is composed, and triggeredVehicleMode carries the
 * tapped id. Test tags for the panel and every tile are built from the base view's tag.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ConfirmVMTypeChangeDialogModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.VehicleModeConfirmationDialogModel
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * Holds the per-instance helpers as fields: the wording helper, the outer modifier and the test
 * tags. All UI state lives in remember blocks inside Create, so it survives recomposition and is
 * not stored on the object.
 */
internal class VehicleModeView: ViewCreatorBaseView() {
    /**
     * Draws the whole panel in one pass. Each tile's click lambda reads isDNSAEnabled to decide
     * between reporting at once and opening the dialog. Because openDialog is Compose state,
     * setting it to true recomposes this function, and on that pass the dialog branch at the top
     * is composed alongside the grid.
     */
    @Composable
    fun Create(
        model: VehicleModeModel
    ) {
        // Remembered across recompositions. It is set to true by a tile tap and back to false by
        // any of the three dialog callbacks.
        val openDialog = remember { mutableStateOf(false) }
        // -1 means no tile has been tapped yet. A tap writes that tile's uniqueViewId here before
        // opening the dialog, so the dialog lookup below and the confirm callback both see the
        // same id. For example, tapping the bus tile whose id is 4 stores 4, and confirming sends
        // (tripId, 4).
        val triggeredVehicleMode = remember { mutableIntStateOf(-1) }
        // A plain local, not remembered, so it is read again from the model each time Create runs.
        // The dialog's checkbox callback writes to this local, and the confirm lambda passes the
        // written value to doNotShowAgainCallback.
        var isDNSAEnabled = model.vehicleModeConfirmationDialogModel.doNotShowAgain

        // Composed only while openDialog is true, so the title and icon lookup below runs only
        // after a tap has stored an id.
        if (openDialog.value) {
            val dialogTitle: String
            val vmIcon: Int
            // Picks the new mode's label and icon by comparing the stored id with each tile's
            // uniqueViewId, top to bottom. The first matching branch wins, so if two titles share
            // an id, the earlier one (in driver, passenger, train order) is used.
            when(triggeredVehicleMode.intValue){
                model.driverTitle.uniqueViewId -> {
                    dialogTitle = model.driverTitle.words
                    vmIcon = model.driverImage.imageId
                }
                model.passengerTitle.uniqueViewId -> {
                    dialogTitle = model.passengerTitle.words
                    vmIcon = model.passengerImage.imageId
                }
                model.trainTitle.uniqueViewId -> {
                    dialogTitle = model.trainTitle.words
                    vmIcon = model.trainImage.imageId
                }
                model.busTitle.uniqueViewId -> {
                    dialogTitle = model.busTitle.words
                    vmIcon = model.busImage.imageId
                }
                model.bikeTitle.uniqueViewId -> {
                    dialogTitle = model.bikeTitle.words
                    vmIcon = model.bikeImage.imageId
                }
                model.motorcycleTitle.uniqueViewId -> {
                    dialogTitle = model.motorcycleTitle.words
                    vmIcon = model.motorcycleImage.imageId
                }
                model.boatTitle.uniqueViewId -> {
                    dialogTitle = model.boatTitle.words
                    vmIcon = model.boatImage.imageId
                }
                model.planeTitle.uniqueViewId -> {
                    dialogTitle = model.planeTitle.words
                    vmIcon = model.planeImage.imageId
                }
                model.otherTitle.uniqueViewId -> {
                    dialogTitle = model.otherTitle.words
                    vmIcon = model.otherImage.imageId
                }
                else -> {
                    // Reached when the stored id matches no tile, for example the initial -1. It
                    // falls back to the driver label but uses a fixed drawable instead of
                    // model.driverImage.
                    dialogTitle = model.driverTitle.words
                    vmIcon = R.drawable.ic_bulk_edit_driver
                }
            }

            // The icon of the mode the trip already has, which the dialog shows next to the new
            // mode passed in updateVMInfo.
            val currentVMIcon = getCurrentVMIcon(model)
            // Both tint values are passed to the dialog unchanged; this view does not parse them.
            val dialogTitleHexColor = model.vehicleModeConfirmationDialogModel.vehicleModeIconHex
            val dialogTitleDisabledHexColor = model.vehicleModeConfirmationDialogModel.vehicleModeIconDisabledHex

            // On confirm, the selection is sent with the id stored when the icon was tapped.
            // doNotShowAgainCallback then receives the flag as the dialog's checkbox last set it,
            // and the dialog closes last. On dismiss, onDialogDismissed runs before the dialog
            // closes.
            val dialogModel = ConfirmVMTypeChangeDialogModel(
                title = model.vehicleModeConfirmationDialogModel.confirmDialogTitle,
                text = model.vehicleModeConfirmationDialogModel.confirmDialogText,
                doNotShowAgainTextLabel = model.vehicleModeConfirmationDialogModel.doNotShowAgainTextLabel,
                confirmButtonText = model.vehicleModeConfirmationDialogModel.confirmButtonText,
                dismissButtonText = model.vehicleModeConfirmationDialogModel.dismissButtonText,
                updateVMInfo = Pair(dialogTitle,vmIcon),
                currentVMIcon = currentVMIcon,
                confirmButtonCallback = {
                    model.callback(model.tripId, triggeredVehicleMode.intValue)
                    model.vehicleModeConfirmationDialogModel.doNotShowAgainCallback(isDNSAEnabled)
                    openDialog.value = false
                },
                onDismiss = {
                    model.onDialogDismissed()
                    openDialog.value = false
                },
                vehicleModeIconDisabledHex = dialogTitleDisabledHexColor,
                vehicleModeIconHex = dialogTitleHexColor,
                closeDialogCallback = {
                    openDialog.value = false
                },
                doNotShowAgainCallback = { isDNSAEnabled = it }
            )
            // A new dialog view object is built on every recomposition while the dialog is open.
            // Its content comes entirely from dialogModel.
            ConfirmVMTypeChangeDialogView().Create(model = dialogModel)
        }
        // Assigned here on each Create call. This lateinit field must be set before the Box below
        // reads it, and reading it before Create has ever run would throw
        // UninitializedPropertyAccessException.
        clickableModifier = Modifier
            .testTag(tag)
            .fillMaxWidth()

        // Used only for hexToColour, to turn each tile's iconTintColourHex into the colour used
        // for both its icon and its label.
        val compose = ToolkitUITheme()

        // The outermost container carries the base tag, while the inner Column carries
        // tagVehicleMode, so tests can target the panel at either level.
        Box(
            modifier = clickableModifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Stacks, in order: the title, the subtitle, and the three tile rows separated by
            // spacers. It ends with a bottom spacer whose height depends on the system bar inset.
            Column(
               modifier = Modifier
                   .fillMaxWidth()
                   .padding(
                       horizontal = ComposeConstants.Common.standardHorizontalPadding,
                       vertical = 4.dp
                   )
                   .testTag(
                       tag = tagVehicleMode
                   ),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start
            ) {
                // Groups the title with the 12 dp gap that follows it.
                Column (
                    modifier = Modifier
                       .fillMaxWidth(),
                       verticalArrangement = Arrangement.Top,
                       horizontalAlignment = Alignment.Start
                ) {
                    // The title takes colour and style from wordingLogic, mapping the model's enum
                    // values, while weight and alignment come straight from the model.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = model.title.words,
                        color = wordingLogic.fetchColour(model.title.colour),
                        fontWeight = model.title.weight,
                        textAlign = model.title.align,
                        style = wordingLogic.fetchStyle(model.title.style)
                    )

                    // A 12 dp gap between the title and the subtitle.
                    SpaceView().Create(
                        SpaceModel(
                            height = 12.dp
                        )
                    )

                }

                // Renders model.subtitle with "once" emphasised, at a fixed 16 sp size that
                // overrides the style's font size.
                VehicleModeDrawerSubtitleText(
                    model
                )

                // A 12 dp gap between the subtitle and the first row of tiles.
                SpaceView().Create(
                    SpaceModel(
                        height = 12.dp
                    )
                )

                // First row: driver, passenger and train. Each tile has weight(1f), so the three
                // tiles split the row width equally.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                ) {

                    //Driver
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Computed once per tile per composition and shared by the icon tint and
                        // the label colour, so the two always match.
                        val iconColor = compose.hexToColour(colourHexCode = model.driverImage.iconTintColourHex)
                        // Centres the icon above its label inside the tile's third of the row.
                        Column(
                            modifier = Modifier
                               .fillMaxWidth(),
                               horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The icon is the tap target; the label under it has no click handler.
                            // Its content description reuses the label text.
                            Icon(
                                painter = painterResource(id = model.driverImage.imageId),
                                contentDescription = model.driverTitle.words,
                                modifier = Modifier
                                   .testTag(
                                       tag = tagVehicleModeDriver
                                   )
                                   .clickable(
                                       onClick = {
                                           if (isDNSAEnabled) {
                                               // With the flag set, the choice is reported at once
                                               // with the driver id; no dialog opens and
                                               // triggeredVehicleMode stays unchanged.
                                               model.callback(model.tripId, model.driverTitle.uniqueViewId)
                                           } else {
                                               // The id must be stored before the dialog opens,
                                               // because the dialog lookup and the confirm callback
                                               // read it.
                                               triggeredVehicleMode.intValue = model.driverTitle.uniqueViewId
                                               // Triggers recomposition, and on that pass the
                                               // dialog branch at the top of Create is composed.
                                               openDialog.value = true
                                           }
                                       }
                                   ),
                                tint = iconColor
                            )
                            // Uses the same text as the icon's content description, coloured with
                            // the icon's tint rather than a wording style.
                            Text(
                                text = model.driverTitle.words,
                                color = iconColor
                            )
                        }
                    }

                    //Passenger
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The passenger tile follows the same pattern as the driver tile, with its
                        // own image, title id and tag.
                        val iconColor = compose.hexToColour(colourHexCode = model.passengerImage.iconTintColourHex)
                        Column(
                            modifier = Modifier
                               .fillMaxWidth(),
                               horizontalAlignment = Alignment.CenterHorizontally,


                            ) {
                            Icon(
                                painter = painterResource(id = model.passengerImage.imageId),
                                contentDescription = model.passengerTitle.words,
                                modifier = Modifier
                                   .testTag(
                                       tag = tagVehicleModePassenger
                                   )
                                   .clickable(
                                       onClick = {
                                           if (isDNSAEnabled) {
                                               // Reports the passenger id immediately, skipping the
                                               // dialog.
                                               model.callback(model.tripId, model.passengerTitle.uniqueViewId)
                                           } else {
                                               // Stores the passenger id for the dialog lookup and
                                               // for the confirm callback.
                                               triggeredVehicleMode.intValue = model.passengerTitle.uniqueViewId
                                               openDialog.value = true
                                           }
                                       }
                                   ),
                                tint = iconColor
                            )
                            Text(
                                text = model.passengerTitle.words,
                                color = iconColor
                            )
                        }
                    }

                    //Train
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The train tile is the third tile of the first row and follows the same
                        // tap logic.
                        val iconColor = compose.hexToColour(colourHexCode = model.trainImage.iconTintColourHex)
                        Column(
                            modifier = Modifier
                               .fillMaxWidth(),
                               horizontalAlignment = Alignment.CenterHorizontally,


                            ) {
                            Icon(
                                painter = painterResource(id = model.trainImage.imageId),
                                contentDescription = model.trainTitle.words,
                                modifier = Modifier
                                   .testTag(
                                       tag = tagVehicleModeTrain
                                   )
                                   .clickable(onClick = {
                                       if (isDNSAEnabled) {
                                           // Reports the train id immediately, skipping the
                                           // dialog.
                                           model.callback(model.tripId, model.trainTitle.uniqueViewId)
                                       } else {
                                           triggeredVehicleMode.intValue = model.trainTitle.uniqueViewId
                                           openDialog.value = true
                                       }
                                   }),
                                tint = iconColor
                            )
                            Text(text = model.trainTitle.words, color = iconColor)
                        }
                    }


                }

                // An 8 dp gap between the first and second rows.
                SpaceView().Create(
                    SpaceModel(
                        height = 8.dp
                    )
                )

                // Second row: bus, bike and motorcycle, each taking a third of the width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {


                    //Bus
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The bus tile uses the same tap logic: report at once when the flag is
                        // set, otherwise store the id and open the dialog.
                        val iconColor = compose.hexToColour(colourHexCode = model.busImage.iconTintColourHex)
                        Column(
                            modifier = Modifier
                               .fillMaxWidth(),
                               horizontalAlignment = Alignment.CenterHorizontally,

                            ) {
                            Icon(
                                painter = painterResource(id = model.busImage.imageId),
                                contentDescription = model.busTitle.words,
                                modifier = Modifier
                                   .testTag(
                                       tag = tagVehicleModeBus
                                   )
                                   .clickable(onClick = {
                                       if (isDNSAEnabled) {
                                           // Reports the bus id immediately, skipping the dialog.
                                           model.callback(model.tripId, model.busTitle.uniqueViewId)
                                       } else {
                                           triggeredVehicleMode.intValue = model.busTitle.uniqueViewId
                                           openDialog.value = true
                                       }
                                   }),
                                tint = iconColor
                            )
                            Text(text = model.busTitle.words, color = iconColor)
                        }
                    }

                    //Bike
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The bike tile is the middle tile of the second row.
                        val iconColor = compose.hexToColour(colourHexCode = model.bikeImage.iconTintColourHex)
                        Column(
                            modifier = Modifier
                               .fillMaxWidth(),
                               horizontalAlignment = Alignment.CenterHorizontally,


                            ) {
                            Icon(
                                painter = painterResource(id = model.bikeImage.imageId),
                                contentDescription = model.bikeTitle.words,
                                modifier = Modifier
                                   .testTag(
                                       tag = tagVehicleModeBike
                                   )
                                   .clickable(onClick = {
                                       if (isDNSAEnabled) {
                                           model.callback(model.tripId, model.bikeTitle.uniqueViewId)
                                       } else {
                                           triggeredVehicleMode.intValue = model.bikeTitle.uniqueViewId
                                           openDialog.value = true
                                       }
                                   }),
                                tint = iconColor
                            )
                            Text(text = model.bikeTitle.words, color = iconColor)
                        }

                    }

                    //Motorcycle
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The motorcycle tile is the last tile of the second row.
                        val iconColor = compose.hexToColour(colourHexCode = model.motorcycleImage.iconTintColourHex)
                        Column(
                            modifier = Modifier
                               .fillMaxWidth(),
                               horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(id = model.motorcycleImage.imageId),
                                contentDescription = model.motorcycleTitle.words,
                                modifier = Modifier
                                   .testTag(
                                       tag = tagVehicleModeMotorcycle
                                   )
                                   .clickable(onClick = {
                                       if (isDNSAEnabled) {
                                           model.callback(model.tripId, model.motorcycleTitle.uniqueViewId)
                                       } else {
                                           triggeredVehicleMode.intValue = model.motorcycleTitle.uniqueViewId
                                           openDialog.value = true
                                       }
                                   }),
                                tint = iconColor
                            )
                            Text(text = model.motorcycleTitle.words, color = iconColor)
                        }
                    }


                }

                // An 8 dp gap between the second and third rows.
                SpaceView().Create(
                    SpaceModel(
                        height = 8.dp
                    )
                )

                //Row 3 Items:
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top

                ) {

                    //Boat
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The boat tile is the first tile of the third row.
                        val iconColor = compose.hexToColour(colourHexCode = model.boatImage.iconTintColourHex)
                        Column(
                            modifier = Modifier
                               .fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(id = model.boatImage.imageId),
                                contentDescription = model.boatTitle.words,
                                modifier = Modifier
                                   .testTag(
                                       tag = tagVehicleModeBoat
                                   )
                                   .clickable(onClick = {
                                       if (isDNSAEnabled) {
                                           model.callback(model.tripId, model.boatTitle.uniqueViewId)
                                       } else {
                                           triggeredVehicleMode.intValue = model.boatTitle.uniqueViewId
                                           openDialog.value = true
                                       }
                                   }),
                                tint = iconColor
                            )
                            Text(text = model.boatTitle.words, color = iconColor)
                        }
                    }

                    //Plane
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The plane tile is the middle tile of the third row.
                        val iconColor = compose.hexToColour(colourHexCode = model.planeImage.iconTintColourHex)
                        Column(
                            modifier = Modifier
                               .fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                             painter = painterResource(id = model.planeImage.imageId),
                             contentDescription = model.planeTitle.words,
                                modifier = Modifier
                                   .testTag(
                                       tag = tagVehicleModePlane
                                   )
                                   .clickable(onClick = {
                                       if (isDNSAEnabled) {
                                           model.callback(model.tripId, model.planeTitle.uniqueViewId)
                                       } else {
                                           triggeredVehicleMode.intValue = model.planeTitle.uniqueViewId
                                           openDialog.value = true
                                       }
                                   }),
                             tint = iconColor
                            )
                            Text(text = model.planeTitle.words, color = iconColor)
                        }
                    }

                    //Other
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The other tile is the last one in the grid. Its id is compared like any
                        // other tile's, so it can be 0, as in Preview.
                        val iconColor = compose.hexToColour(colourHexCode = model.otherImage.iconTintColourHex)
                        Column(
                            modifier = Modifier
                               .fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(id = model.otherImage.imageId),
                                contentDescription = model.otherTitle.words,
                                modifier = Modifier
                                   .testTag(
                                       tag = tagVehicleModeOther
                                   )
                                   .clickable(onClick = {
                                       if (isDNSAEnabled) {
                                           // Reports the other id immediately, skipping the
                                           // dialog.
                                           model.callback(model.tripId, model.otherTitle.uniqueViewId)
                                       } else {
                                           triggeredVehicleMode.intValue = model.otherTitle.uniqueViewId
                                           openDialog.value = true
                                       }
                                   }),
                                tint = iconColor
                            )
                            Text(text = model.otherTitle.words, color = iconColor)
                        }
                    }


                }

                // Reads the system bar insets so the panel's bottom padding can allow for a bottom
                // bar.
                val insets = WindowInsets.systemBars
                // The inset is read in pixels for the current density, and only whether it is
                // above zero matters below.
                val insetBottom = insets.getBottom(LocalDensity.current)

                // A nonzero bottom inset, such as a navigation bar, gets the larger standard
                // height; zero gets the normal one.
                SpaceView().Create(
                    SpaceModel(
                        height = if (insetBottom>0)  ComposeConstants.Common.standardHeightLarge else ComposeConstants.Common.standardHeight
                    )
                )

            }
        }
    }

    /**
     * Maps model.currentVehicleMode to an icon by comparing it with each title's uniqueViewId in
     * order, returning the first match's image id. For example, currentVehicleMode 1 with
     * driverTitle id 1 returns driverImage.imageId.
     */
    private fun getCurrentVMIcon(model: VehicleModeModel) = when (model.currentVehicleMode) {
        model.driverTitle.uniqueViewId -> {
            model.driverImage.imageId
        }

        model.passengerTitle.uniqueViewId -> {
            model.passengerImage.imageId
        }

        model.trainTitle.uniqueViewId -> {
            model.trainImage.imageId
        }

        model.busTitle.uniqueViewId -> {
            model.busImage.imageId
        }

        model.bikeTitle.uniqueViewId -> {
            model.bikeImage.imageId
        }

        model.motorcycleTitle.uniqueViewId -> {
            model.motorcycleImage.imageId
        }

        model.boatTitle.uniqueViewId -> {
            model.boatImage.imageId
        }

        model.planeTitle.uniqueViewId -> {
            model.planeImage.imageId
        }

        // pendingTitle is matched here but has no tile in the grid, so it can be shown as the
        // current mode but cannot be picked.
        model.pendingTitle.uniqueViewId -> {
            model.pendingImage.imageId
        }

        model.otherTitle.uniqueViewId -> {
            model.otherImage.imageId
        }

        else -> {
            // An unmatched mode falls back to the same fixed drawable as the dialog's fallback.
            R.drawable.ic_bulk_edit_driver
        }
    }

    /**
     * Maps the model's colour and style enums to Compose values for the title and the subtitle.
     */
    private val wordingLogic = WordingLogic()

    /**
     * Assigned only inside Create, and used as the outer Box's modifier.
     */
    private lateinit var clickableModifier: Modifier
    /**
     * Every tag is computed once, when the object is built, from the base view's tag. Tests look
     * up the panel and its tiles by these values.
     */
    internal val tagVehicleMode = tag + "-VehicleModeView"
    /**
     * The tile tags add a mode suffix to the panel tag's pattern, for example
     * "<tag>-VehicleModeView-Driver".
     */
    internal val tagVehicleModeDriver = "$tag-VehicleModeView" + "-Driver"
    internal val tagVehicleModePassenger = "$tag-VehicleModeView" + "-Passenger"
    internal val tagVehicleModeTrain = "$tag-VehicleModeView" + "-Train"
    internal val tagVehicleModeBus = "$tag-VehicleModeView" + "-Bus"
    internal val tagVehicleModeBike = "$tag-VehicleModeView" + "-Bike"
    internal val tagVehicleModeMotorcycle = "$tag-VehicleModeView" + "-Motorcycle"
    internal val tagVehicleModeBoat = "$tag-VehicleModeView" + "-Boat"
    internal val tagVehicleModePlane = "$tag-VehicleModeView" + "-Plane"
    internal val tagVehicleModeOther = "$tag-VehicleModeView" + "-Other"

    //================================================================================
    // PRIVATE
    //================================================================================

    @Composable
    private fun VehicleModeDrawerSubtitleText(model: VehicleModeModel) {
        // Builds the subtitle as an AnnotatedString so that a single word can be styled
        // differently from the rest.
        Text(
            modifier = Modifier
                .fillMaxWidth(),
                text = buildAnnotatedString {

                    // Called inside the builder, so its appends and style spans go into this
                    // subtitle's string.
                    MakeOnceBold(model)

                },
                textAlign = model.subtitle.align,
                style = wordingLogic.fetchStyle(model.subtitle.style).copy(fontSize = 16.sp),
                fontWeight = model.subtitle.weight,
                color = wordingLogic.fetchColour(model.subtitle.colour)
        )
    }

    // Appends the subtitle word by word, rendering the word "once" in bold.
    @Composable
    private fun AnnotatedString.Builder.MakeOnceBold(model: VehicleModeModel) {
        // Splits on single spaces only. Repeated spaces give empty pieces, and each is written as
        // one space; an empty subtitle gives one empty piece, so the output is a single space.
        // Every piece is followed by a space, so the text always ends with one.
        model.subtitle.words.split(" ").forEach {
            // Case-sensitive and exact: "Once" or "once," stays regular weight.
            if (it == "once") {
                // This local shadows the class's inherited tag inside the block; it holds only the
                // word.
                val tag = it
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    // The trailing space falls inside the bold span. For example, "Tap once to
                    // set" becomes "Tap ", bold "once ", then "to ", "set ".
                    append("$tag ")
                }
            } else {
                // Regular words are appended with the subtitle's base style and a trailing space.
                append("$it ")
            }
        }
    }

    //================================================================================
    // TEST HARNESS
    //================================================================================

    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun Preview() {
        // A sample dialog model with no-op callbacks. Its two unnamed Boolean arguments are both
        // false, which is enough for a preview to render it.
        val confirmationDialogContent = VehicleModeConfirmationDialogModel(
            false,
            confirmDialogTitle = "Confirm Vehicle Mode Change",
            confirmDialogText = "Are you sure you want to change the vehicle mode?",
            doNotShowAgainTextLabel = "Do not show this again",
            confirmButtonText = "Confirm",
            dismissButtonText = "Cancel",
            false,
            vehicleModeIconHex = "#0070D6",
            vehicleModeIconDisabledHex = "#97A0A9",
            doNotShowAgainCallback = {}
        )


        // Sample ids run from 1 to 8 for driver to plane, and other uses 0, so every tile has a
        // distinct id for the when lookups. currentVehicleMode 1 makes driver the current mode.
        val model = VehicleModeModel(
            tripId = "this-is-the-trip-id",
            title = WordingModel(
                words = "Hello Bobbins",
                style = WordingStyle.h4,
                align = TextAlign.Center,
                colour = WordingColour.ON_BACKGROUND
            ),
            driverTitle = WordingModel(
                words = "driver",
                style = WordingStyle.body2,
                align = TextAlign.Center,
                uniqueViewId = 1
            ),
            driverImage = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFF0000"
            ),
            passengerTitle = WordingModel(
                words = "passenger",
                style = WordingStyle.body2,
                align = TextAlign.Center,
                uniqueViewId = 2
            ),
            passengerImage = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FF00FF00"
            ),
            trainTitle = WordingModel(
                words = "train",
                style = WordingStyle.body2,
                align = TextAlign.Center,
                uniqueViewId = 3
            ),
            trainImage = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FF0000FF"
            ),
            busTitle = WordingModel(
                words = "bus",
                style = WordingStyle.body2,
                align = TextAlign.Center,
                uniqueViewId = 4
            ),
            busImage = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFF00FF"
            ),
            bikeTitle = WordingModel(
                words = "bike",
                style = WordingStyle.body2,
                align = TextAlign.Center,
                uniqueViewId = 5
            ),
            bikeImage = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFFFF00"
            ),
            motorcycleTitle = WordingModel(
                words = "motorcycle",
                style = WordingStyle.body2,
                align = TextAlign.Center,
                uniqueViewId = 6
            ),
            motorcycleImage = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FF00FFFF"
            ),
            boatTitle = WordingModel(
                words = "boat",
                style = WordingStyle.body2,
                align = TextAlign.Center,
                uniqueViewId = 7
            ),
            boatImage = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFFFFFF"
            ),
            planeTitle = WordingModel(
                words = "plane",
                style = WordingStyle.body2,
                align = TextAlign.Center,
                uniqueViewId = 8
            ),
            planeImage = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FF000000"
            ),
            otherTitle = WordingModel(
                words = "other",
                style = WordingStyle.body2,
                align = TextAlign.Center,
                uniqueViewId = 0
            ),
            otherImage = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FF676767"
            ),
            currentVehicleMode = 1,
            callback = { _, _ -> },
            vehicleModeConfirmationDialogModel = confirmationDialogContent,
            onDialogDismissed = {}
        )
        // Renders the sample through the same Create path, so the first tap opens the dialog
        // unless the sample's doNotShowAgain flag is set.
        Create(model = model)
    }
}
