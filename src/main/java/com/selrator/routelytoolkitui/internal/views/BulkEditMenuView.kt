/*
 * Draws a bulk-edit menu row of three vehicle-mode choices (driver, passenger, other), each an
 * icon over a label, tinted by the model's enabled or disabled colour. Create keeps local Compose
 * state for the pending choice. Tapping driver or passenger calls the model's onClick at once when
 * doNotShowAgain is set. Otherwise it stores the choice and shows ConfirmVMTypeChangeDialogView,
 * whose confirm callback later passes the stored words to onClick. BulkEditMenuBoxes draws one
 * item and adds click handling only while the menu is enabled, and test tags built from the base
 * tag let UI tests find each part.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.BulkEditMenuModel
import com.selrator.routelytoolkitui.external.models.ConfirmVMTypeChangeDialogModel
import com.selrator.routelytoolkitui.external.models.VehicleModeConfirmationDialogModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

internal class BulkEditMenuView : ViewCreatorBaseView() {

    /**
     * Each tag extends the inherited tag, and BulkEditMenuBoxes adds a per-item suffix (the words,
     * the colour value or the icon id), so two items with the same words get the same tags.
     */
    internal val tagMenu = "$tag-Menu"
    internal val tagMenuItemColumn = "$tag-MenuItemColumn"
    internal val tagMenuItem = "$tag-MenuItem"
    internal val tagMenuItemColour = "$tag-MenuItemColour"
    internal val tagMenuItemImage = "$tag-MenuItemImage"
    internal val tagMenuItemText = "$tag-MenuItemText"

    /**
     * Used here only to turn the model's hex colour strings into Compose colours.
     */
    private val toolkitUITheme = ToolkitUITheme()

    @Composable
    fun Create(bulkEditMenuModel: BulkEditMenuModel) {
        // While true, the confirmation dialog is composed; every dialog callback except
        // doNotShowAgainCallback sets it back to false.
        var showDialog by remember { mutableStateOf(false) }
        // Holds the words of the item waiting for confirmation; the confirm callback passes it to
        // the model's onClick, since the dialog does not return the choice itself.
        var vm by remember { mutableStateOf("") }
        var selectedVehicleMode by remember { mutableIntStateOf(-1) }
        var selectedVehicleModeIcon by remember { mutableIntStateOf(-1) }
        var selectedVehicleModeDesc by remember { mutableStateOf("") }
        // Rebuilt on every recomposition from the remembered state, so the dialog always gets the
        // latest choice; before any tap it is ("", -1).
        val pair = Pair(
            selectedVehicleModeDesc,
            selectedVehicleModeIcon
        )
        // Read from the model on each recomposition rather than remembered, so a new model value
        // changes the tap behaviour on the next recomposition.
        val doNotShowAgain =
            bulkEditMenuModel.vehicleModeConfirmationDialogModel.doNotShowAgain

        // One colour for all three items: for example, if isEditMenuEnabled is false,
        // colourWhileDisabled tints every icon and label, and the items are not clickable.
        val colour =
            if (bulkEditMenuModel.isEditMenuEnabled) {
                toolkitUITheme.hexToColour(bulkEditMenuModel.colourWhileEnabled)
            } else toolkitUITheme.hexToColour(
                bulkEditMenuModel.colourWhileDisabled
            )

        // The dialog reports the model's countOfChecked as the number of items to update, and
        // isBulkEdit comes from the nested confirmation model.
        if (showDialog) {
            ConfirmVMTypeChangeDialogView()
                .Create(
                    ConfirmVMTypeChangeDialogModel(
                        isBulkEditVMUpdate = bulkEditMenuModel.vehicleModeConfirmationDialogModel.isBulkEdit,
                        countOfUpdate = bulkEditMenuModel.countOfChecked,
                        updateVMInfo = pair,
                        vehicleModeIconHex = bulkEditMenuModel.vehicleModeConfirmationDialogModel.vehicleModeIconHex,
                        vehicleModeIconDisabledHex = bulkEditMenuModel.vehicleModeConfirmationDialogModel.vehicleModeIconDisabledHex,
                        title = bulkEditMenuModel.vehicleModeConfirmationDialogModel.confirmDialogTitle,
                        text = bulkEditMenuModel.vehicleModeConfirmationDialogModel.confirmDialogText,
                        doNotShowAgainTextLabel = bulkEditMenuModel.vehicleModeConfirmationDialogModel.doNotShowAgainTextLabel,
                        confirmButtonText = bulkEditMenuModel.vehicleModeConfirmationDialogModel.confirmButtonText,
                        dismissButtonText = bulkEditMenuModel.vehicleModeConfirmationDialogModel.dismissButtonText,
                        doNotShowAgainCallback = {
                            bulkEditMenuModel.vehicleModeConfirmationDialogModel.doNotShowAgainCallback(
                                it
                            )
                        },
                        confirmButtonCallback = {
                            bulkEditMenuModel.onClick(vm)
                            showDialog = false
                        },
                        onDismiss = {
                            showDialog = false
                            bulkEditMenuModel.onDialogDismiss()
                        },
                        closeDialogCallback = {
                            showDialog = false
                        },
                    )
                )
        }

        // The surface colour comes from the enclosing MaterialTheme, not from toolkitUITheme.
        Box(
            modifier = Modifier
                .background(color = MaterialTheme.colors.surface)
                .testTag(tagMenu)
        ) {
            // The fixed 80 dp height and SpaceBetween arrangement spread the three items across
            // the width, inside 36 dp side padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(
                        vertical = 2.dp,
                        horizontal = 36.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Driver item: it shows driverImage in the menu, but the dialog gets driverIcon.
                BulkEditMenuBoxes(
                    bulkEditMenuModel.driverWordingModel,
                    bulkEditMenuModel.driverImage,
                    bulkEditMenuModel.isEditMenuEnabled,
                    colour,
                ) {
                    // Skip the confirmation dialog when the user opted out of it
                    if (doNotShowAgain) {
                        // it is wording.words from BulkEditMenuBoxes, so onClick gets the same
                        // string as in the confirm path.
                        bulkEditMenuModel.onClick(it)
                    } else {
                        // All fields are set before showDialog, so the recomposition that opens
                        // the dialog already sees the new pair and vm.
                        vm = bulkEditMenuModel.driverWordingModel.words
                        selectedVehicleMode =
                            bulkEditMenuModel.driverWordingModel.uniqueViewId
                        selectedVehicleModeDesc =
                            bulkEditMenuModel.driverWordingModel.words
                        selectedVehicleModeIcon = bulkEditMenuModel.driverIcon
                        showDialog = true
                    }
                }

                // Passenger item, handled the same way as the driver item but with the passenger
                // wording and icons.
                BulkEditMenuBoxes(
                    bulkEditMenuModel.passengerWordingModel,
                    bulkEditMenuModel.passengerImage,
                    bulkEditMenuModel.isEditMenuEnabled,
                    colour,
                ) {
                    if (doNotShowAgain) {
                        bulkEditMenuModel.onClick(it)
                    } else {
                        vm = bulkEditMenuModel.passengerWordingModel.words
                        selectedVehicleMode =
                            bulkEditMenuModel.passengerWordingModel.uniqueViewId
                        selectedVehicleModeDesc =
                            bulkEditMenuModel.passengerWordingModel.words
                        selectedVehicleModeIcon =
                            bulkEditMenuModel.passengerIcon
                        showDialog = true
                    }
                }

                // The other item passes the model's onClick straight through, so it never opens
                // the confirmation dialog, whatever doNotShowAgain holds.
                BulkEditMenuBoxes(
                    bulkEditMenuModel.otherWordingModel,
                    bulkEditMenuModel.otherImage,
                    bulkEditMenuModel.isEditMenuEnabled,
                    colour,
                    onClick = bulkEditMenuModel.onClick
                )
            }
        }
    }

    /**
     * Draws one menu item: an icon in nested tagged boxes above a label, both tinted with colour.
     * A tap reports wording.words to onClick.
     */
    @Composable
    private fun BulkEditMenuBoxes(
        wording: WordingModel,
        icon: Int,
        isEditMenuEnabled: Boolean,
        colour: Color,
        modifier: Modifier = Modifier,
        onClick: (String) -> Unit,
    ) {
        // When the menu is disabled, no clickable modifier is added, so taps do nothing and
        // onClick is never called.
        val clickableModifier =
            if (isEditMenuEnabled)
                modifier.clickable {
                    onClick(wording.words)
                }
            else
                modifier
        // The column's tag includes the item's words, so tests can tell the three items apart only
        // while their words differ.
        Column(
            modifier = clickableModifier
                .testTag("$tagMenuItemColumn-${wording.words}"),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .testTag("$tagMenuItem-${wording.words}"),
            ) {
                Box(
                    modifier = Modifier
                        .testTag("$tagMenuItemColour-${colour.value}"),
                ) {
                    // The icon is a drawable resource id drawn at 24 by 24 dp, and
                    // ColorFilter.tint recolours it with the item colour.
                    Image(
                        modifier = Modifier
                            .height(24.dp)
                            .width(24.dp)
                            .testTag("$tagMenuItemImage-${icon}"),
                        painter = painterResource(icon),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(color = colour)
                    )
                }
            }
            // The label uses the same colour as the icon, and its weight and alignment come
            // straight from the WordingModel.
            Text(
                modifier = modifier
                    .testTag("$tagMenuItemText-${wording.words}"),
                color = colour,
                text = wording.words,
                fontWeight = wording.weight,
                textAlign = wording.align,
                style = WordingLogic().fetchStyle(wording.style),
            )
        }
    }

    /**
     * Preview with doNotShowAgain false, so tapping driver or passenger opens the confirmation
     * dialog, and countOfChecked 0 is shown as the update count.
     */
    @Composable
    @Preview
    fun PreviewBottomMenuBoxLightTheme() {
        MaterialTheme(
            colors = PreviewThemeColours.darkColours
        ) {
            // isEditMenuEnabled and the two colour fields are not passed, so this preview relies
            // on the model's defaults for them.
            Create(
                BulkEditMenuModel(
                    driverWordingModel = WordingModel(
                        "DRIVER",
                        WordingStyle.overline,
                        weight = FontWeight.Bold
                    ),
                    driverIcon = com.selrator.routelytoolkitui.R.drawable.ic_bulk_edit_driver,
                    driverImage = com.selrator.routelytoolkitui.R.drawable.ic_test_icon_50,
                    passengerWordingModel = WordingModel(
                        "PASSENGER",
                        WordingStyle.overline,
                        weight = FontWeight.Bold
                    ),
                    passengerIcon = com.selrator.routelytoolkitui.R.drawable.ic_bulk_edit_passenger,
                    passengerImage = com.selrator.routelytoolkitui.R.drawable.ic_test_icon_50,
                    otherWordingModel = WordingModel(
                        "OTHER",
                        WordingStyle.overline,
                        weight = FontWeight.Bold
                    ),
                    otherImage = com.selrator.routelytoolkitui.R.drawable.ic_bulk_edit_other,
                    countOfChecked = 0,
                    vehicleModeConfirmationDialogModel = VehicleModeConfirmationDialogModel(
                        isBulkEdit = false,
                        confirmDialogTitle = "Confirm Vehicle Mode Change",
                        confirmDialogText = "Are you sure you want to change the vehicle mode?",
                        doNotShowAgainTextLabel = "Do not show again",
                        doNotShowAgain = false,
                        confirmButtonText = "Confirm",
                        dismissButtonText = "Dismiss",
                        vehicleModeIconHex = "#0070D6",
                        vehicleModeIconDisabledHex = "#97A0A9",
                        doNotShowAgainCallback = { }
                    ),
                    onDialogDismiss = { },
                    onClick = { }
                )
            )
        }
    }
}
