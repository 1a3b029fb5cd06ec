/*
 * Draws a destructive text button's label inside a row receiver, using the model's text and the
 * WordingLogic style for its textStyle. Its layout matches the plain text button; only the colour
 * differs, using the theme's error colour in place of secondary.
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

internal class CreateTextButtonDestructiveContent(
    private val model: ButtonModel,
    private val view: ButtonView
) {
    @Composable
    operator fun RowScope.invoke() {
        // The label reuses view.tagTextButtonText, so a test that finds it by tag cannot tell it
        // from the plain text button's label. The explicit error colour and bold weight override
        // the fetched style, and the vertical padding is 4.dp.
        Text(
            text = model.text,
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 4.dp)
                .testTag(view.tagTextButtonText),
            color = MaterialTheme.colors.error,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = WordingLogic().fetchStyle(model.textStyle),
        )
    }
}
