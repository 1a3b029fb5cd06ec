/*
 * Builds one dropdown entry per value in the input model's event count option list, in list order;
 * an empty list yields no entries. Each entry shows the count and, when clicked, runs
 * SelectBrakingCount.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripInputModel
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel

import kotlin.jvm.internal.Ref

@Composable
internal fun ColumnScope.BrakingCountMenuItems(model: DebugConfigurableTripInputModel, brakingCountSelectedIndex: Ref.ObjectRef<MutableState<Int>>, brakingCountExpanded: Ref.ObjectRef<MutableState<Boolean>>, outputModel: Ref.ObjectRef<DebugConfigurableTripOutputModel>) {
    for ((index, item) in model.eventCountOptionList.withIndex()) {
        // The index and count handed to SelectBrakingCount come from the same withIndex element,
        // so the stored position always matches the written count.
        DropdownMenuItem(onClick = SelectBrakingCount(brakingCountSelectedIndex, index, brakingCountExpanded, outputModel, item), content = { BrakingCountItemText(item) })
    }
}
