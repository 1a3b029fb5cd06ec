/*
 * Renders a full-width row that shows a wording block followed by an icon, both centered
 * vertically, with standard horizontal padding and none vertically. Create hands off to Display,
 * which builds the row and decides whether the icon reacts to taps. IconConfiguration then draws
 * the icon with the theme's onSurface tint.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.WordingIconModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset

class WordingIconView : ViewCreatorBaseView() {
    @Composable
    fun Create(model: WordingIconModel) {
        Display(model)
    }

    @Composable
    private fun Display(model: WordingIconModel) {
        // Only the icon gets the click handler, not the row; a tap passes the icon model's
        // uniqueViewId to its callback. When clickable is false, a plain Modifier leaves the icon
        // inert.
        val modifier = if (model.iconModel.clickable) {
            Modifier.clickable { model.iconModel.callback.invoke(model.iconModel.uniqueViewId) }
        } else Modifier

        // With zero vertical padding, the row's height comes from its tallest child.
        val inset = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = ComposeConstants.Common.standardHorizontalPadding,
                vertical = 0.dp
            )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = inset,
        ) {
            // Child order sets the layout: with Arrangement.Start, the icon sits right after the
            // wording rather than at the far end.
            WordingInset(tag).Create(model.wordingModel)
            IconConfiguration(model,modifier)
        }
    }

    @Composable
    private fun IconConfiguration(model: WordingIconModel, modifier: Modifier) {
        Icon(
                painter = painterResource(id = model.iconModel.iconId),
            contentDescription = model.iconModel.contentDescription,
            modifier = modifier.padding(
                horizontal = ComposeConstants.Common.standardHorizontalPaddingSmall,
                vertical = 0.dp
            ),
            tint = MaterialTheme.colors.onSurface
        )
    }

    @Preview
    @Composable
    private fun Preview() {
        Display(
            WordingIconModel(
                wordingModel = WordingModel("Preview"),
                iconModel = IconModel(iconId = R.drawable.ic_info)
            )
        )
    }
}
