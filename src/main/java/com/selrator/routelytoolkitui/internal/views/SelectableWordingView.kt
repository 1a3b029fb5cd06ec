/*
 * Shows wording whose text the user can select, and can make the whole full-width row clickable.
 * Create rebuilds the outer modifier on each composition from the model's clickable flag. It then
 * wraps a new WordingView in a SelectionContainer to draw the model's wording.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.SelectableWordingModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

/**
 * @suppress
 */
class SelectableWordingView : ViewCreatorBaseView() {
    /**
     * Built from the inherited tag so tests can target the selection area apart from the outer
     * box, which carries the tag itself.
     */
    internal val tagSelectionContainer = tag + "-SelectionContainer"

    /**
     * Assigned at the start of every Create before the Box reads it, so it is never read
     * uninitialised during composition.
     */
    private lateinit var clickableModifier: Modifier

    @Composable
    fun Create(model: SelectableWordingModel) {
        // Both branches keep the test tag and full width. Only the clickable branch adds a
        // handler, and a tap there passes the model's uniqueViewId to its callback.
        clickableModifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        model.callback.invoke(model.uniqueViewId)
                    }
                )
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }

        Box(
            modifier = clickableModifier
        ) {
            SelectionContainer(
                modifier = Modifier.testTag(tagSelectionContainer)
            ) {
                // Each composition builds a new WordingView to draw the text inside the selection
                // area.
                WordingView().Create(model = model.wording)
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        Create(
            SelectableWordingModel(
                WordingModel("Wording", WordingStyle.body2, TextAlign.Start, WordingColour.ON_PRIMARY, FontWeight.W900),
                uniqueViewId = 0,
                clickable = false,
                callback = { }
            )
        )
    }
}
