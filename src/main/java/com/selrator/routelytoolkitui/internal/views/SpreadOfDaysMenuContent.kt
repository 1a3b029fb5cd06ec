/*
 * Renders one dropdown menu item per spread-of-days option from the input model, and must be
 * called with a ColumnScope receiver. The two MutableState values are shared with the caller.
 * Choosing an item stores its index, sets the expanded flag to false to close the menu, and copies
 * the chosen option into the output model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsInputModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsOutputModel
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

class SpreadOfDaysMenuContent(
    private val model: DebugPresetTripsInputModel,
    private val spreadOfDaysSelectedIndex: MutableState<Int>,
    private val spreadOfDaysExpanded: MutableState<Boolean>,
    private val outputModel: DebugPresetTripsOutputModel
) {
    @Composable
    fun ColumnScope.Content() {
        // Indexes follow list order, so the stored selected index points back into
        // spreadOfDaysOptionList; an empty list renders no items.
        model.spreadOfDaysOptionList.forEachIndexed { index, spreadOfDays ->
            DropdownMenuItem(
                onClick = {
                    spreadOfDaysSelectedIndex.value = index
                    spreadOfDaysExpanded.value = false
                    outputModel.spreadOfDays = spreadOfDays
                }
            ) {
                // Each label is the option's toString, coloured with the ON_SURFACE wording
                // colour.
                Text(
                    text = spreadOfDays.toString(),
                    color = WordingLogic().fetchColour(
                        WordingColour.ON_SURFACE
                    )
                )
            }
        }
    }
}
