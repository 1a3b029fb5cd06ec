/*
 * Draws the outline button's label inside a row receiver, using the model's text and a base style
 * fetched from WordingLogic for the model's textStyle. Unlike the plain and match-height labels,
 * the colour never consults buttonLogic or the model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

internal class CreateOutlineButtonContent(private val model: ButtonModel, private val view: ButtonView) {
    @Composable
    operator fun RowScope.invoke() {
        // The colour is always the theme's secondary colour, and the weight is always bold; both
        // override the fetched style. The 8.dp vertical padding matches the plain button, and
        // view.tagOutlineButtonText gives tests a tag of its own.
        Text(
            text = model.text,
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 8.dp)
                .testTag(view.tagOutlineButtonText),
            color = MaterialTheme.colors.secondary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = WordingLogic().fetchStyle(model.textStyle)
        )
    }
}
