/*
 * Draws a button's text label as a RowScope member extension, so it can only be invoked with a row
 * receiver. The text comes from the model, the colour from the view's buttonLogic for this model,
 * and the base style from WordingLogic keyed by the model's textStyle.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

internal class CreateButtonContent(private val model: ButtonModel, private val view: ButtonView) {
    @Composable
    operator fun RowScope.invoke() {
        // The explicit color argument takes precedence over any colour in the fetched style. The
        // 8.dp vertical padding sets the height around the label, and view.tagButtonText lets UI
        // tests find it.
        Text(
            text = model.text,
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 8.dp)
                .testTag(view.tagButtonText),
            color = view.buttonLogic.determineButtonTextColourByButtonEnabled(model),
            textAlign = TextAlign.Center,
            style = WordingLogic().fetchStyle(model.textStyle)
        )
    }
}
