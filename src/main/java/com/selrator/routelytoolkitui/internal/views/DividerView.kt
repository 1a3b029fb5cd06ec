/*
 * Draws a horizontal Material divider whose spacing and thickness come from a DividerModel; Create
 * simply delegates to the private Display.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class DividerView : ViewCreatorBaseView() {


    @Composable
    fun Create(model: DividerModel) {
        Display(model)
    }


    @Composable
    private fun Display(model: DividerModel) {
        // Vertical padding is applied before the end padding, and the end indent is realised as
        // outer padding while the start indent goes to the Divider's own startIndent; the test tag
        // lets UI tests find it.
        Divider(
            modifier = Modifier
                .padding(
                    vertical = model.verticalPadding
                )
                .padding(end = model.endIndent)
                .testTag(tag),
            thickness = model.thickness,
            startIndent = model.startIndent
        )
    }

    @Composable
    @Preview
    @ExcludeFromJacocoGeneratedReport
    fun Preview() {
        Create(DividerModel())
    }
}
