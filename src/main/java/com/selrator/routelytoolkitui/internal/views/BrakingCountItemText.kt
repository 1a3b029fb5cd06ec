/*
 * Renders one braking count option as its decimal text, coloured with the ON_SURFACE wording
 * colour that WordingLogic resolves, as the content of a dropdown row.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

@Composable
internal fun RowScope.BrakingCountItemText(count: Int) {
    Text(
        text = count.toString(),
        color = WordingLogic().fetchColour(WordingColour.ON_SURFACE),
    )
}
