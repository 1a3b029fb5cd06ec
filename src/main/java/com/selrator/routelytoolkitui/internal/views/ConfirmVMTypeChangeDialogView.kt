/*
 * Shows a dialog that asks the user to confirm a vehicle mode (trip type) change, with a "do not
 * show again" opt-out kept in shared preferences. Create reads the opt-out flag first: if it is
 * set, it calls confirmButtonCallback at once and draws nothing; otherwise it opens a Dialog whose
 * Surface holds, in emission order, a close icon, the mode icons, the title, the description, the
 * checkbox and the Confirm/Cancel buttons. The checkbox saves the flag on every toggle and returns
 * its ticked state, which the content stores in model.doNotShowAgainCheckBox so that Confirm can
 * pass it to doNotShowAgainCallback. The isBulkEditVMUpdate flag switches both the icon row and
 * the description into a bulk-edit form. The two preview functions build dialog models from a
 * fixed sample VehicleModeModel held by the class.
 */
package com.selrator.routelytoolkitui.internal.views

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ConfirmVMTypeChangeDialogModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.VehicleModeConfirmationDialogModel
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours
import java.util.Locale

/**
 * Holds one fixed sample VehicleModeModel, used by the previews and returned by
 * getVehicleModeModel, and one modifier field that Create rewrites each time it draws the dialog.
 */
class ConfirmVMTypeChangeDialogView : ViewCreatorBaseView() {
    /**
     * Test tag for the title, made by appending "-Title" to the tag inherited from
     * ViewCreatorBaseView.
     */
    internal val tagTitle = "${tag}-Title"
    /**
     * Stays null until Create first takes the dialog branch, which is why the Surface falls back
     * to Modifier.fillMaxWidth() when it reads this field.
     */
    private var clickableModifier: Modifier? = null

    /**
     * Sample data in which each mode pairs an image with a title whose uniqueViewId identifies it:
     * driver 1, passenger 2, train 3, bus 4, bike 5, motorcycle 6, boat 7, plane 8 and other 0.
     * currentVehicleMode = 1 therefore matches the driver entry in getCurrentVMIcon. The strings
     * in vehicleModeConfirmationDialogModel supply the title, text, button labels and checkbox
     * label for both preview dialogs.
     */
    private val vehicleModeModel = VehicleModeModel(
        tripId = "this-is-the-trip-id",
        title =
        WordingModel(
            words = "Hello Bobbins", style = WordingStyle.h4,
            align = TextAlign.Center, colour =
            WordingColour.ON_BACKGROUND
        ),
        driverImage = ImageModel(
            imageId =
            R.drawable.ic_test_icon_50,
            iconTintColourHex = "#FFFF0000"
        ),
        driverTitle = WordingModel(words = "driver", style = WordingStyle.body2, align =
        TextAlign.Center, uniqueViewId = 1),
        passengerImage = ImageModel(
            imageId =
            R.drawable.ic_test_icon_50,
            iconTintColourHex = "#FF00FF00"
        ),
        passengerTitle = WordingModel(
            words = "passenger", style = WordingStyle.body2, align =
            TextAlign.Center, uniqueViewId = 2
        ),
        trainImage = ImageModel(R.drawable.ic_test_icon_50, iconTintColourHex = "#FF0000FF"),
        trainTitle = WordingModel(words = "train", style = WordingStyle.body2, align =
        TextAlign.Center, uniqueViewId = 3),
        busImage = ImageModel(R.drawable.ic_test_icon_50, iconTintColourHex = "#FFFF00FF"),
        busTitle = WordingModel(words = "bus", style = WordingStyle.body2, align =
        TextAlign.Center, uniqueViewId = 4),
        bikeImage = ImageModel(R.drawable.ic_test_icon_50, iconTintColourHex = "#FFFFFF00"),
        bikeTitle = WordingModel(words = "bike", style = WordingStyle.body2, align =
        TextAlign.Center, uniqueViewId = 5),
        motorcycleImage = ImageModel(R.drawable.ic_test_icon_50, iconTintColourHex = "#FF00FFFF"),
        motorcycleTitle = WordingModel(
            words = "motorcycle", style = WordingStyle.body2, align =
            TextAlign.Center, uniqueViewId = 6
        ),
        boatImage = ImageModel(R.drawable.ic_test_icon_50, iconTintColourHex = "#FFFFFFFF"),
        boatTitle = WordingModel(words = "boat", style = WordingStyle.body2, align =
        TextAlign.Center, uniqueViewId = 7),
        planeImage = ImageModel(R.drawable.ic_test_icon_50, iconTintColourHex = "#FF000000"),
        planeTitle = WordingModel(words = "plane", style = WordingStyle.body2, align =
        TextAlign.Center, uniqueViewId = 8),
        otherImage = ImageModel(R.drawable.ic_test_icon_50, iconTintColourHex = "#FF676767"),
        otherTitle = WordingModel(words = "other", style = WordingStyle.body2, align =
        TextAlign.Center, uniqueViewId = 0),
        currentVehicleMode = 1,
        callback = { _, _ -> },
        vehicleModeConfirmationDialogModel = VehicleModeConfirmationDialogModel(
            false,
            "Confirm trip type change",
            "You are about to change this trip type. This action can only be done once. Do you wish to proceed?",
            "Do not show again",
            "Confirm",
            "Cancel",
            false,
            "#0070D6",
            "#97A0A9",
            { }
        ),
        onDialogDismissed = { }
    )

    /**
     * Entry point. Each composition re-reads the stored opt-out and takes exactly one of two
     * branches: it either confirms without any UI or draws the dialog. Every dialog action goes
     * back through the model's callbacks, and this view keeps no result of its own.
     */
    @Composable
    fun Create(model: ConfirmVMTypeChangeDialogModel) {
        val context = LocalContext.current
        // Same file and key that checkbox writes. A missing key reads as false, so on a fresh
        // install the dialog is shown.
        val sharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val doNotShowAgain = sharedPreferences.getBoolean("do_not_show_again", false)

        // The user opted out of the dialog, so confirm straight away
        if (doNotShowAgain) {
            // This runs once when Create enters the composition while the flag is set, and no
            // dialog is drawn.
            LaunchedEffect(Unit) {
                model.confirmButtonCallback.invoke()
            }
        } else {
            // Both branches keep the test tag and full width, so tests find the Surface whether or
            // not it is tappable. With model.clickable set, a tap anywhere on the Surface sends
            // model.uniqueViewId to model.callback.
            clickableModifier = if (model.clickable) {
                Modifier
                    .testTag(tag)
                    .fillMaxWidth()
                    .clickable {
                        model.callback.invoke(model.uniqueViewId)
                    }
            } else {
                Modifier
                    .testTag(tag)
                    .fillMaxWidth()
            }
            // Back press and tapping outside the dialog land here and go to onDismiss.
            // The close icon and Cancel call the same callback.
            Dialog(onDismissRequest = {
                model.onDismiss.invoke()
            }) {
                // Padding comes after clickable in the modifier chain, so the padded area is still
                // part of the tap target.
                Surface(
                    modifier = (clickableModifier ?: Modifier.fillMaxWidth())
                        .padding(
                            ComposeConstants.Common
                                .standardHorizontalPaddingSmall
                        ),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    ConfirmTripTypeChangeDialogContent(model)
                }
            }
        }
    }

    /**
     * Emits the dialog body in a fixed order inside the Surface. Besides drawing, it also writes
     * the checkbox state back into the model on every composition.
     */
    @Composable
    private fun ConfirmTripTypeChangeDialogContent(model: ConfirmVMTypeChangeDialogModel) {
        CloseXIcon(model)

        VehicleModeUpdateIcons(model)

        SpaceView().Create(
            SpaceModel(
                ComposeConstants.Common
                    .standardSpace
            )
        )
        Title(model)
        SpaceView().Create(
            SpaceModel(
                ComposeConstants.Common
                    .standardSpace
            )
        )
        Description(model)
        // ConfirmButton's click handler reads this field. Because a tap on the checkbox changes
        // remembered state and recomposes this content, the field already holds the new tick by
        // the time Confirm can be pressed.
        model.doNotShowAgainCheckBox = checkbox(model)
        SpaceView().Create(
            SpaceModel(
                ComposeConstants.Common
                    .standardSpace
            )
        )
        ButtonGrouping(model)
    }

    /**
     * The Box aligns to TopStart by default, but the IconButton's own TopEnd alignment overrides
     * it and pins the button to the end corner. The button dismisses through model.onDismiss, like
     * Cancel.
     */
    @Composable
    private fun CloseXIcon(model: ConfirmVMTypeChangeDialogModel) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            IconButton(
                onClick = { model.onDismiss.invoke() },
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close_x_icon),
                    contentDescription = "Close",
                    tint = MaterialTheme.colors.onSurface
                )
            }
        }
    }

    /**
     * Every toggle is saved at once with apply(), so the stored flag follows the box even if the
     * user then closes or cancels the dialog. The returned Boolean is the tick as of this
     * composition.
     */
    @Composable
    private fun checkbox(model: ConfirmVMTypeChangeDialogModel): Boolean {
        val context = LocalContext.current
        // One editor is taken per composition and shared by the row and checkbox handlers. Each
        // handler calls apply(), so every write commits without blocking.
        val sharedPreferences_edit = context.getSharedPreferences("app_prefs",
            Context.MODE_PRIVATE)
            .edit()

        // The tick starts cleared whenever this content enters composition, whatever is stored.
        // The dialog only appears while the stored flag is false, so the starting state matches
        // it.
        val isChecked = remember { mutableStateOf(false) }
        Row(
            Modifier
                .fillMaxWidth()
                .clickable {
                    isChecked.value = !isChecked.value
                    sharedPreferences_edit.putBoolean("do_not_show_again", isChecked.value).apply()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = isChecked.value,
                onCheckedChange = { checked ->
                    isChecked.value = checked
                    sharedPreferences_edit.putBoolean("do_not_show_again", checked).apply()
                }
            )
            // The empty string passed to WordingInset is used for every text in this view.
            WordingInset("").Create(
                WordingModel(
                    model.doNotShowAgainTextLabel,
                    WordingStyle.body2, colour = WordingColour.ON_SURFACE
                )
            )
        }
        // This is the ticked state as of this composition. A tap changes the state, which
        // composes the dialog's content again, so the caller then gets the new value.
        return isChecked.value
    }

    /**
     * The tick is passed to doNotShowAgainCallback before confirmButtonCallback runs, so the
     * caller learns about the opt-out before acting on the confirmation.
     */
    @Composable
    private fun ConfirmButton(model: ConfirmVMTypeChangeDialogModel) {
        ButtonView().Create(
            ButtonModel(
                text = model.confirmButtonText,
                callback = {
                    model.doNotShowAgainCallback(model.doNotShowAgainCheckBox)
                    model.confirmButtonCallback.invoke()
                },
                enabled = true,
                buttonType = ButtonType.HEIGHT_MATCH_CONTENT_HEIGHT
            ),
            Modifier
        )
    }

    /**
     * Cancel, the close icon and an outside tap or back press all end in the same onDismiss call.
     */
    @Composable
    private fun CancelButton(model: ConfirmVMTypeChangeDialogModel) {
        ButtonView().Create(
            ButtonModel(
                text = model.dismissButtonText,
                callback = { model.onDismiss.invoke() },
                enabled = true,
                buttonType = ButtonType.TEXT_BUTTON
            ),
            Modifier
        )
    }

    /**
     * Stacks Confirm above Cancel, centred, with a 4dp gap between them.
     */
    @Composable
    private fun ButtonGrouping(model: ConfirmVMTypeChangeDialogModel) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ConfirmButton(model)
            CancelButton(model)
        }
    }

    /**
     * In the single-trip case model.text is shown as plain body text. In the bulk-edit case the
     * text is rebuilt as an annotated string from countOfUpdate and the mode name in
     * updateVMInfo.first, and an empty plain string is passed next to it.
     */
    @Composable
    private fun Description(model: ConfirmVMTypeChangeDialogModel) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            if (!model.isBulkEditVMUpdate) {
                WordingInset("").Create(
                    WordingModel(
                        model.text, WordingStyle.body2, colour = WordingColour
                            .ON_SURFACE
                    )
                )
            } else {
                WordingInset("").Create(
                    WordingModel(
                        words = "",
                        style = WordingStyle.body2,
                        colour = WordingColour.ON_SURFACE,
                        annotatedWords = formattedBulkEditDescription(
                            model.text, model.countOfUpdate,
                            model.updateVMInfo.first
                        )
                    )
                )
            }
        }
    }

    @Composable
    private fun Title(model: ConfirmVMTypeChangeDialogModel) {
        WordingInset("").Create(
            WordingModel(
                model.title, style = WordingStyle.h6, align =
                TextAlign.Center,
                colour = WordingColour.ON_BACKGROUND, weight = FontWeight.Bold
            )
        )
    }

    /**
     * In the single-trip case the row reads current icon, double chevron, new icon: the current
     * mode (currentVMIcon) is tinted with the disabled colour and the chevron and target use the
     * active colour. In the bulk-edit case only the target icon from updateVMInfo.second is drawn,
     * since there is no single current mode. Both colours come from hex strings such as "#0070D6"
     * via hexToColour.
     */
    @Composable
    private fun VehicleModeUpdateIcons(model: ConfirmVMTypeChangeDialogModel) {
        val theme = ToolkitUITheme()
        val vehicleModeIconDisabledColour = theme.hexToColour(model.vehicleModeIconDisabledHex)
        val vehicleModeIconColour = theme.hexToColour(model.vehicleModeIconHex)

        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!model.isBulkEditVMUpdate) {
                Icon(
                    painter = painterResource(model.currentVMIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(72.dp)
                        .padding(8.dp),
                    tint = vehicleModeIconDisabledColour
                )

                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(
                        R.drawable
                            .ic_double_chevron_right
                    ), contentDescription = "",
                    modifier = Modifier
                        .size(48.dp)
                        .padding(8.dp), tint = vehicleModeIconColour
                )

                Spacer(modifier = Modifier.width(8.dp))
            }
            Icon(
                painter = painterResource(
                    model.updateVMInfo
                        .second
                ),
                contentDescription = "", modifier = Modifier
                    .size(72.dp)
                    .padding(8.dp),
                tint = vehicleModeIconColour
            )
        }
    }

    /**
     * Pure function, no composition needed. It bolds the count and the mode name where the "%f"
     * markers sit in the description.
     */
    private fun formattedBulkEditDescription(
        description: String,
        number: Int, vehicleMode: String
    ): AnnotatedString {
        // Two case passes run in turn. The first only capitalises a lowercase first letter. The
        // second lowercases the whole name and then uppercases its first letter, so "BUS" becomes
        // "Bus" and "motorCycle" becomes "MotorCycle" and then "Motorcycle".
        val capitalizedVehicleMode =
            vehicleMode.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        val vehicleModeCaseSensitive = capitalizedVehicleMode.lowercase(Locale.ROOT)
            .replaceFirstChar { it.toString().uppercase(Locale.ROOT) }
        // The description should hold two "%f" markers. With fewer, split returns fewer than
        // three parts and the description is shown as given. Any text
        // after a third marker is dropped. For example, "Change %f trips to %f?" with number 3 and
        // mode "BUS" splits into ["Change ", " trips to ", "?"] and renders "Change 3 trips to
        // Bus?", with 3 and Bus in bold.
        val stringLessNumberVehicleMode = description.split("%f")
        if (stringLessNumberVehicleMode.size < 3) return AnnotatedString(description)
        return buildAnnotatedString {
            append(stringLessNumberVehicleMode[0])
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                // The count is written in plain decimal, so 12 renders as "12", with no formatting
                // of its own.
                append("$number")
            }
            append(stringLessNumberVehicleMode[1])
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(vehicleModeCaseSensitive) }
            append(stringLessNumberVehicleMode[2])
        }
    }

    /**
     * Compares currentVehicleMode against each title's uniqueViewId in the order listed, and the
     * first match supplies the icon. If two titles share an id, the earlier branch wins, and an id
     * that matches none falls back to ic_bulk_edit_driver. With the sample model, 1 matches
     * driverTitle and returns driverImage's imageId.
     */
    private fun getCurrentVMIcon(vehicleModeModel: VehicleModeModel): Int {
        return when (vehicleModeModel.currentVehicleMode) {
            vehicleModeModel.driverTitle
                .uniqueViewId -> vehicleModeModel.driverImage.imageId

            vehicleModeModel.passengerTitle
                .uniqueViewId -> vehicleModeModel.passengerImage.imageId

            vehicleModeModel.trainTitle
                .uniqueViewId -> vehicleModeModel.trainImage.imageId

            vehicleModeModel.busTitle
                .uniqueViewId -> vehicleModeModel.busImage.imageId

            vehicleModeModel.bikeTitle
                .uniqueViewId -> vehicleModeModel.bikeImage.imageId

            vehicleModeModel.motorcycleTitle
                .uniqueViewId -> vehicleModeModel.motorcycleImage.imageId

            vehicleModeModel.boatTitle
                .uniqueViewId -> vehicleModeModel.boatImage.imageId

            vehicleModeModel.planeTitle
                .uniqueViewId -> vehicleModeModel.planeImage.imageId

            vehicleModeModel.otherTitle.uniqueViewId -> vehicleModeModel.otherImage
                .imageId

            else -> R.drawable.ic_bulk_edit_driver
        }
    }

    /**
     * Preview of the single-trip dialog, built from the sample confirmation strings. Fields not
     * passed here, such as the icons and the bulk-edit values, take
     * ConfirmVMTypeChangeDialogModel's defaults.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun ConfirmVMTypeChangeDialogPreview() {
        var model = ConfirmVMTypeChangeDialogModel(
            vehicleModeIconHex = "#0070D6",
            vehicleModeIconDisabledHex = "#97A0A9",
            title = vehicleModeModel.vehicleModeConfirmationDialogModel.confirmDialogTitle,
            text = vehicleModeModel.vehicleModeConfirmationDialogModel.confirmDialogText,
            confirmButtonText = vehicleModeModel.vehicleModeConfirmationDialogModel.confirmButtonText,
            dismissButtonText = vehicleModeModel.vehicleModeConfirmationDialogModel.dismissButtonText,
            confirmButtonCallback = { },
            onDismiss = { },
            closeDialogCallback = { },
            doNotShowAgainTextLabel = vehicleModeModel.vehicleModeConfirmationDialogModel.doNotShowAgainTextLabel,
            clickable = true
        )
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(
                    modifier =
                    Modifier
                        .height(
                            16
                                .dp
                        )
                )
                getCurrentVMIcon(vehicleModeModel)
                // Create still reads shared preferences from the preview's context, so the dialog
                // appears only while "do_not_show_again" is unset there.
                Create(model)
            }
        }
    }

    /**
     * Same preview in bulk-edit mode. The sample text contains no "%f", so split returns a single
     * part and formattedBulkEditDescription returns the text unchanged, without any bold runs.
     */
    @Composable
    fun ConfirmBulkEditVMTypeChangeDialogPreview() {
        var model = ConfirmVMTypeChangeDialogModel(
            isBulkEditVMUpdate = true,
            vehicleModeIconHex = "#0070D6",
            vehicleModeIconDisabledHex = "#97A0A9",
            title = vehicleModeModel.vehicleModeConfirmationDialogModel.confirmDialogTitle,
            text = vehicleModeModel.vehicleModeConfirmationDialogModel.confirmDialogText,
            confirmButtonText = vehicleModeModel.vehicleModeConfirmationDialogModel.confirmButtonText,
            dismissButtonText = vehicleModeModel.vehicleModeConfirmationDialogModel.dismissButtonText,
            confirmButtonCallback = { },
            onDismiss = { },
            closeDialogCallback = { },
            doNotShowAgainTextLabel = vehicleModeModel.vehicleModeConfirmationDialogModel.doNotShowAgainTextLabel,
            clickable = true
        )

        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(
                    modifier =
                    Modifier
                        .height(
                            16
                                .dp
                        )
                )
                getCurrentVMIcon(vehicleModeModel)
                Create(model)
            }
        }
    }

    /**
     * Returns the same sample instance on every call, built once when this view is constructed.
     */
    fun getVehicleModeModel(): VehicleModeModel {
        return vehicleModeModel
    }

}
