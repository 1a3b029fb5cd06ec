/*
 * Renders a blank vertical gap for a SpaceModel as an empty full-width Row, tagged for UI tests.
 * The Row gets its only size from model.height applied as padding above and below it.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class SpaceView : ViewCreatorBaseView(){

    @Composable
    fun Create(model: SpaceModel){
        // Create is the public entry and simply forwards to the private Display.
        Display(model = model)
    }

    @Composable
    private fun Display(model: SpaceModel) {
        // Vertical padding applies to both the top and the bottom, so the gap is twice
        // model.height. For example, a 2.dp model yields 4.dp.
        Box(
            modifier = Modifier
        ) {
            // Empty row whose vertical padding provides the requested spacing
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = model.height)
                    .testTag(tag),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // Sample with height 2.dp, giving a 4.dp strip.
        Create(
            model = SpaceModel(height = 2.dp)
        )
    }
}
