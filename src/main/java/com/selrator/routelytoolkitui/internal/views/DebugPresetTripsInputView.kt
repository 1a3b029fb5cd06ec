/*
 * Renders a debug card for inserting preset trips. Two dropdowns let the user pick a number of
 * trips and a spread of days from the model's option lists, and two buttons pass the choice back
 * through the model's callbacks. Each dropdown keeps its choice as a remembered index, so the
 * label shown and the value saved both come from the same position in the option list. The
 * complex-trip button calls its callback with no arguments. The multiple-trips button builds a
 * DebugPresetTripsOutputModel from the selected entries at the moment of the click.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsInputModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsOutputModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * A [ViewCreatorBaseView] for the entire preset trip input menu
 */
class DebugPresetTripsInputView : ViewCreatorBaseView() {

    /**
     * Test tags for sub-elements are built by adding a fixed suffix to the inherited tag, so they
     * stay unique for each view type.
     */
    internal val tagBodyText = "$tag-BodyText"
    internal val tagListDivider = "$tag-ListDivider"

    /**
     * Creates a [Card] using the [DebugPresetTripsInputModel] passed in
     *
     * The [Card] has a horizontal padding of [ComposeConstants.Common.standardHorizontalPadding].
     *
     * Within the [Card] body, a [Column] holds a dropdown for the number of trips and one for the
     * spread of days; picking an option updates the output model. Its buttons insert one complex
     * trip, and the chosen number of trips over the chosen spread of days
     *
     * @param model the preset trip input menu model that contains the data to be used in this view
     * @param displayDividerBetweenItems whether this [Card] will show its divider below it
     * @param firstItem Whether this is the first item within the group, should it belong to one
     */
    @Composable
    fun Create(
        model: DebugPresetTripsInputModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false,
    ) {

        // Both option lists must hold at least one entry, because index 0 is read here and an
        // empty list would throw. Index 0 is also the starting selection held in the index state
        // below.
        val outputModel = DebugPresetTripsOutputModel(
            model.numberOfTripsOptionList[0],
            model.spreadOfDaysOptionList[0]
        )

        // remember keeps each state across recompositions. Writing to it recomposes the card, so
        // the menus open and close and the labels update without extra wiring.
        val numberOfTripsExpanded = remember { mutableStateOf(false) }
        // Starts at 0 to match the first option, which is what the label shows before any pick is
        // made.
        val numberOfTripsSelectedIndex = remember { mutableStateOf(0) }

        // This state is separate from the trips state, so opening or choosing in one dropdown
        // never affects the other.
        val spreadOfDaysExpanded = remember { mutableStateOf(false) }
        val spreadOfDaysSelectedIndex = remember { mutableStateOf(0) }

        // The card gets the view's tag so tests can find it, and fixed 8dp vertical padding sits
        // alongside the shared horizontal padding.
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
            Column {
                Box {
                    // The label is looked up by the selected index; with options [0, 1, 2, 3, 4,
                    // 5] and index 2 it reads "2". Tapping it only sets expanded, which causes the
                    // menu below to show.
                    Text(
                        text = model.numberOfTripsOptionList[numberOfTripsSelectedIndex.value].toString(),
                        modifier = Modifier.clickable { numberOfTripsExpanded.value = true }
                    )
                    // Tapping outside the menu dismisses it without changing the selection.
                    DropdownMenu(
                        expanded = numberOfTripsExpanded.value,
                        onDismissRequest = { numberOfTripsExpanded.value = false }
                    ) {
                        // Each option's position becomes the value stored on click, and closing
                        // the menu in the same handler hides it after the pick.
                        model.numberOfTripsOptionList.forEachIndexed { index, numberOfTrips ->
                            DropdownMenuItem(
                                onClick = {
                                    numberOfTripsSelectedIndex.value = index
                                    numberOfTripsExpanded.value = false
                                    outputModel.numberOfTrips = numberOfTrips
                                }
                            ) {
                                Text(
                                    text = numberOfTrips.toString(),
                                    color = WordingLogic().fetchColour(WordingColour.ON_SURFACE)
                                )
                            }
                        }
                    }
                }
                Box {
                    // This works the same way as the trips label, but reads from the
                    // spread-of-days list and its own index.
                    Text(
                        text = model.spreadOfDaysOptionList[spreadOfDaysSelectedIndex.value].toString(),
                        modifier = Modifier.clickable { spreadOfDaysExpanded.value = true }
                    )
                    DropdownMenu(
                        expanded = spreadOfDaysExpanded.value,
                        onDismissRequest = { spreadOfDaysExpanded.value = false }
                    ) {
                        model.spreadOfDaysOptionList.forEachIndexed { index, spreadOfDays ->
                            DropdownMenuItem(
                                onClick = {
                                    spreadOfDaysSelectedIndex.value = index
                                    spreadOfDaysExpanded.value = false
                                    outputModel.spreadOfDays = spreadOfDays
                                }
                            ) {
                                Text(
                                    text = spreadOfDays.toString(),
                                    color = WordingLogic().fetchColour(WordingColour.ON_SURFACE)
                                )
                            }
                        }
                    }
                }
                // No selection is passed here; the complex-trip callback takes no arguments.
                ButtonView().Create(model = ButtonModel(text = model.complexTripSaveLabel, callback = { model.complexTripCallback() }))
                // The indices are read when the button is clicked, not when the card is composed,
                // so the latest picks are sent. For example, choosing index 3 for trips and index
                // 1 for days with the preview lists sends (3, 1).
                ButtonView().Create(model = ButtonModel(text = model.multipleTripsSaveLabel, callback = {
                    model.multipleTripsCallback(DebugPresetTripsOutputModel(model.numberOfTripsOptionList[numberOfTripsSelectedIndex.value],
                        model.spreadOfDaysOptionList[spreadOfDaysSelectedIndex.value]))
                }))
            }
        }
    }

    /**
     * A preview for this [DebugPresetTripsInputView]
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {

        // The preview supplies six-entry option lists so both dropdowns have items, and it passes
        // empty callbacks so the buttons do nothing when tapped.
        Create(
            DebugPresetTripsInputModel(
                "Preset Trips",
                "Single Complex Trip",
                "Save",
                {},
                "Insert Multiple Trips",
                "Multiple Trip Configuration",
                "Number of Trips",
                arrayListOf(0, 1, 2, 3, 4, 5),
                "Spread of Days",
                arrayListOf(0, 1, 2, 3, 4, 5),
                "Save",
                {}
            )
        )
    }
}
