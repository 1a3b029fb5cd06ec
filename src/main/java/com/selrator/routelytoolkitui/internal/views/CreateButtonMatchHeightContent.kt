/*
 * Draws the match-height button's label inside a row receiver, taking the model's text and
 * textStyle through WordingLogic and the colour from the view's buttonLogic. It reuses
 * view.tagButtonText, the same tag as the plain button label.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

internal class CreateButtonMatchHeightContent(private val model: ButtonModel, private val view: ButtonView) {
    @Composable
    operator fun RowScope.invoke() {
        // Compared with the plain button label, the vertical padding is 2.dp instead of 8.dp,
        // giving a shorter button. The weight is forced to bold, and this explicit fontWeight
        // overrides any weight in the fetched style.
        Text(
            text = model.text,
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 2.dp)
                .testTag(view.tagButtonText),
            color = view.buttonLogic.determineButtonTextColourByButtonEnabled(model),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = WordingLogic().fetchStyle(model.textStyle)
        )
    }
}
