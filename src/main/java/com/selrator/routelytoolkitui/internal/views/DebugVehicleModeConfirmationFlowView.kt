/*
 * Renders a debug card where a user picks a trip number from a dropdown and sends it to the model
 * through its updateCurrentTrip callback, next to a switch whose state stays local. Create seeds
 * its remembered state from the model on first composition. The dropdown button, menu items and
 * Apply button then read and write that shared state, and only Apply hands a value back. The
 * previews feed Create a fixed model with no-op callbacks.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.DebugVehicleModeConfirmationFlowModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class DebugVehicleModeConfirmationFlowView : ViewCreatorBaseView() {

    @Composable
    fun Create(model: DebugVehicleModeConfirmationFlowModel) {
        var panelExpanded by remember { mutableStateOf(false) }
        var currentTripDropExpanded by remember { mutableStateOf(false) }
        // Remembered without keys, so stageOrdinal and currentTrip are read from the model only on
        // first composition; a later model with different values does not reset them.
        var stageIndex by remember { mutableStateOf(model.stageOrdinal) }
        var currentTripSelection by remember { mutableStateOf(model.currentTrip) }

        // stageOrdinal must be a valid index into stageItems, otherwise this lookup throws during
        // composition.
        var currentStage = model.stageItems[stageIndex]


        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ComposeConstants.Common.standardHorizontalPadding)
        ) {
            // Remembered inside the card content and never passed to the model, so flipping the
            // switch changes only what this card shows.
            var toggleState by remember { mutableStateOf(false) }
            Column {
                Row {
                    // The label shows the pending selection, so after choosing trip 3 it reads 3
                    // even before Apply is pressed.
                    Button(onClick = { currentTripDropExpanded = true }) {
                        Text("$currentTripSelection")
                    }
                    DropdownMenu(
                        expanded = currentTripDropExpanded,
                        onDismissRequest = { currentTripDropExpanded = false }
                    ) {
                        // Offers trips 0 through numOfTrips - 1; with 7 trips the items read 0 to
                        // 6, and a count of zero or less gives an empty menu.
                        for (i in 0 until model.numOfTrips) {
                            // One click stores the item's index and closes the menu.
                            DropdownMenuItem(onClick = {
                                currentTripSelection = i
                                currentTripDropExpanded = false
                            }) {
                                Text("${i}")
                            }
                        }
                    }
                    // Hands the selected trip back to the model
                    Button(onClick = { model.updateCurrentTrip.invoke(currentTripSelection) }) {
                        Text("Apply")
                    }
                }
                Row {
                    Switch(checked = toggleState, onCheckedChange = { toggleState = it })
                }
            }
        }
    }


    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun Preview() {
        var testString = remember { mutableStateOf("") }
        // All three callbacks are empty lambdas, so pressing Apply in the preview does nothing.
        Create(
            DebugVehicleModeConfirmationFlowModel(
                0,
                4,
                listOf("STAGE0", "STAGE1", "STAGE2", "STAGE3"),
                7,
                {},
                {},
                {}
            )
        )
    }

    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun Preview_dark() {
        MaterialTheme {
            // Same model as Preview, rendered under MaterialTheme so colours and typography come
            // from that theme.
            Create(
                model = DebugVehicleModeConfirmationFlowModel(
                    0,
                    4,
                    listOf("STAGE0", "STAGE1", "STAGE2", "STAGE3"),
                    7,
                    {},
                    {},
                    {}
                )
            )
        }
    }
}
