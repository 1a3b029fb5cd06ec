/*
 * Renders a TripSelectorModel as a single row: a back chevron, the optional title above the
 * current value, and a forward chevron. The view keeps no state of its own. The value shown is
 * always model.currentValue, so a tap only reports the neighbouring value through model.callback.
 * The row moves only when the caller recomposes with a model whose currentValue is that value.
 * Each button is enabled or disabled according to where currentValue sits in listOfValues.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.models.TripSelectorModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView

/**
 * Steps through listOfValues with a chevron on each side of the current value. A step hands the
 * new value to the model's callback; there is no step past either end.
 */
class TripSelectorView : ViewCreatorBaseView() {
    /**
     * Each part's tag is the base view's tag plus a suffix, so tests can find the chevrons and the
     * value separately.
     */
    internal val tagPrevious = "$tag-Previous"
    internal val tagNext = "$tag-Next"
    internal val tagValue = "$tag-Value"

    @Composable
    fun Create(model: TripSelectorModel) {
        // indexOf gives the first match, or -1 when currentValue is not in the list. With the list
        // A, B, C and current B the index is 1, so the chevrons hand out A and C.
        val index = model.listOfValues.indexOf(model.currentValue)
        // An empty hex string falls back to the theme's onSurface colour, so both chevrons always
        // get a tint.
        val chevronTint = if (model.chevronColourHex.isNotEmpty()) {
            ToolkitUITheme().hexToColour(model.chevronColourHex)
        } else {
            MaterialTheme.colors.onSurface
        }
        Row(
            modifier = Modifier
                .testTag(tag)
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Enabled only from index 1 upward, so index - 1 never reads before the start. A value
            // missing from the list (-1) also disables it.
            IconButton(
                onClick = { model.callback(model.listOfValues[index - 1]) },
                enabled = index > 0,
                modifier = Modifier.testTag(tagPrevious)
            ) {
                Icon(painterResource(model.chevronIconLeft), contentDescription = null, tint = chevronTint)
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // When selectorTitle is empty the caption line is left out entirely, and the value
                // sits alone in the column.
                if (model.selectorTitle.isNotEmpty()) {
                    Text(text = model.selectorTitle, style = MaterialTheme.typography.caption)
                }
                Text(
                    text = model.currentValue,
                    modifier = Modifier.testTag(tagValue),
                    style = MaterialTheme.typography.subtitle2
                )
            }
            // The index >= 0 check keeps this disabled for a value missing from the list, which
            // would otherwise step to the first item. At the last index (size - 1) it is off, so
            // index + 1 stays in range. An empty list gives -1 and disables both chevrons.
            IconButton(
                onClick = { model.callback(model.listOfValues[index + 1]) },
                enabled = index >= 0 && index < model.listOfValues.size - 1,
                modifier = Modifier.testTag(tagNext)
            ) {
                Icon(painterResource(model.chevronIconRight), contentDescription = null, tint = chevronTint)
            }
        }
    }
}
