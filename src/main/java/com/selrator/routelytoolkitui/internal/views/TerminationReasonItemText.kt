/*
 * Renders one termination reason option as its own text, coloured with the ON_SURFACE wording
 * colour that WordingLogic resolves, as the content of a dropdown row.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

@Composable
internal fun RowScope.TerminationReasonItemText(reason: String) {
    Text(
        text = reason,
        color = WordingLogic().fetchColour(WordingColour.ON_SURFACE),
    )
}
