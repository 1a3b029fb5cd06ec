/*
 * Builds one dropdown entry per string in the input model's trip termination option list, in list
 * order; an empty list yields no entries. Each entry shows the reason and, when clicked, runs
 * SelectTerminationReason.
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
internal fun ColumnScope.TerminationReasonMenuItems(model: DebugConfigurableTripInputModel, terminationReasonSelectedIndex: Ref.ObjectRef<MutableState<Int>>, terminationReasonExpanded: Ref.ObjectRef<MutableState<Boolean>>, outputModel: Ref.ObjectRef<DebugConfigurableTripOutputModel>) {
    for ((index, item) in model.tripTerminationOptionList.withIndex()) {
        // The index and reason come from the same withIndex element. Duplicate strings still get
        // distinct indices, so the stored position identifies the exact entry clicked.
        DropdownMenuItem(onClick = SelectTerminationReason(terminationReasonSelectedIndex, index, terminationReasonExpanded, outputModel, item), content = { TerminationReasonItemText(item) })
    }
}
