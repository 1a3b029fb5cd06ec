/*
 * Renders one dropdown item per entry in the input model's event count options, each labelled with
 * its count in the on-surface colour. Picking an item updates state shared through Ref holders: it
 * sets the selected index, closes the menu through the expanded flag, and sets the output model's
 * high speed event count.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripInputModel
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic
import kotlin.jvm.internal.Ref

internal class HighSpeedCountMenu(
    private val model: DebugConfigurableTripInputModel,
    private val highSpeedCountSelectedIndex: Ref.ObjectRef<MutableState<Int>>,
    private val highSpeedCountExpanded: Ref.ObjectRef<MutableState<Boolean>>,
    private val outputModel: Ref.ObjectRef<DebugConfigurableTripOutputModel>
) {
    /**
     * As an extension on ColumnScope, it can only be called inside a column scope, such as a
     * dropdown menu's content.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The index and the count are stored separately; with options [0, 5, 10], picking 5 sets
        // the index to 1 and the count to 5.
        model.eventCountOptionList.forEachIndexed { index, eventCount ->
            DropdownMenuItem(
                onClick = {
                    highSpeedCountSelectedIndex.element.value = index
                    highSpeedCountExpanded.element.value = false
                    outputModel.element.highSpeedEventCount = eventCount
                },
                content = {
                    Text(
                        text = eventCount.toString(),
                        color = WordingLogic().fetchColour(WordingColour.ON_SURFACE)
                    )
                }
            )
        }
    }
}
