/*
 * Shows a debug card where a vehicle mode is picked from a dropdown, and records the pick in a
 * remembered DebugConfigurableTripOutputModel. Create seeds that output model from the input model
 * once. It then keeps each dropdown's open flag and selected index in Compose state. Tapping the
 * current value opens the menu, and choosing an item updates the index and writes the option into
 * the output model. Preview renders the card with fixed sample data.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripInputModel
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * The test tags extend the inherited tag with a suffix, so a base tag of X gives X-BodyText and
 * X-ListDivider.
 */
class DebugConfigurableTripInputView : ViewCreatorBaseView() {
    internal val tagBodyText = tag + "-BodyText"
    internal val tagListDivider = tag + "-ListDivider"

    @Composable
    fun Create(model: DebugConfigurableTripInputModel) {

        // Starts with the first option of each list selected and no events
        var outputModel = remember {
            // The remember call has no key, so this object is built once per composition position
            // and keeps its values even if a different model is passed later. Indexing with [0]
            // needs vehicleModeOptionList and tripTerminationOptionList to be non-empty, otherwise
            // it throws IndexOutOfBoundsException.
            DebugConfigurableTripOutputModel(
                model.vehicleModeOptionList[0],
                model.tripTerminationOptionList[0],
                0,
                false,
                0,
                0
            )
        }

        // Each dropdown pairs an expanded flag with a selected index held in remembered
        // MutableState, so both survive recomposition. The index starts at 0, matching the first
        // option seeded into outputModel.
        var vehicleModeExpanded = remember { mutableStateOf(false) }
        var vehicleModeSelectedIndex = remember { mutableStateOf(0) }
        var tripTerminationExpanded = remember { mutableStateOf(false) }
        var tripTerminationSelectedIndex = remember { mutableStateOf(0) }
        var highSpeedExpanded = remember { mutableStateOf(false) }
        var highSpeedSelectedIndex = remember { mutableStateOf(0) }
        var brakeExpanded = remember { mutableStateOf(false) }
        var brakeSelectedIndex = remember { mutableStateOf(0) }
        // This flag uses property delegation with by, so it is read and written as a plain Boolean
        // rather than through .value like its neighbours.
        var contextSpeedEnabled by remember { mutableStateOf(false) }
        var phoneUnlockExpanded = remember { mutableStateOf(false) }
        var phoneUnlockSelectedIndex = remember { mutableStateOf(0) }

        // The card carries the bare inherited tag, so tests can find the whole view with it.
        Card(
            modifier = Modifier
                .testTag(tag)
                .padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPadding,
                    vertical = 8.dp
                ),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation
        ) {
            Column(
                modifier = Modifier
                    .padding(ComposeConstants.Card.cardContentPadding)
            ) {
                //VehicleMode Row
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = model.vehicleModeLabel,
                        color = WordingLogic().fetchColour(WordingColour.ON_SURFACE)
                    )
                    Box {
                        // Tapping the shown selection only sets the expanded flag, and the
                        // DropdownMenu below reads that flag to open.
                        Row(Modifier.clickable { vehicleModeExpanded.value = true }) {
                            // The shown text is looked up from the selected index, so with
                            // ["Driver", "Passenger"] an index of 1 shows "Passenger".
                            Text(
                                text = model.vehicleModeOptionList[vehicleModeSelectedIndex.value],
                                color = WordingLogic().fetchColour(WordingColour.ON_SURFACE)
                            )
                        }



                        // onDismissRequest runs when the menu is dismissed without a choice, such
                        // as a tap outside it, and only closes the menu, so the earlier selection
                        // stays.
                        DropdownMenu(expanded = vehicleModeExpanded.value, onDismissRequest = {vehicleModeExpanded.value = false}) {

                            // Each option stores its own index, closes the menu and copies its
                            // string into outputModel. The label above redraws because the index
                            // is state, while outputModel is a plain object whose change does not
                            // by itself cause recomposition.
                            model.vehicleModeOptionList.forEachIndexed { index, vehicleMode ->
                                DropdownMenuItem(onClick = {
                                    vehicleModeSelectedIndex.value = index
                                    vehicleModeExpanded.value = false
                                    outputModel.vehicleMode = vehicleMode
                                }) {
                                    Text(
                                        vehicleMode,
                                        color = WordingLogic().fetchColour(WordingColour.ON_SURFACE)
                                    )
                                }
                            }
                        }
                    }
                }


            }


        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground = true)
    @Composable
    fun Preview() {
        // The sample gives two vehicle modes and two termination reasons, so the [0] lookups in
        // Create succeed. The callback is a no-op lambda.
        Create(
            DebugConfigurableTripInputModel(
                title = "Configurable Trip",
                vehicleModeLabel = "Vehicle Mode",
                vehicleModeOptionList = arrayListOf("Driver", "Passenger"),
                tripTerminationLabel = "Termination Reason",
                tripTerminationOptionList = arrayListOf("No GPS", "Location Service Off"),
                highSpeedEventsLabel = "High Speed Events",
                contextualSpeedEventsLabel = "Contextual Speed Events",
                brakingEventsLabel = "Braking Events",
                phoneUnlockEventsLabel = "Phone Unlock Events",
                eventCountOptionList = arrayListOf(0, 1, 2, 3, 4, 5),
                saveLabel = "Insert",
                callback = {}
            )
        )
    }

}
