/*
 * Draws a circular progress indicator from a CircleProgressModel. It switches between an endless
 * spinner and a fixed-fraction ring based on the model's progress value. Create does the drawing,
 * and the two preview functions wrap it in light or dark preview colours with a default model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.selrator.routelytoolkitui.external.models.CircleProgressModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

class CircleProgressView : ViewCreatorBaseView() {

    /**
     * Prefix for the indicator's test tag, built from the inherited tag. Create appends either ∞
     * or the progress value to it.
     */
    internal val tagProgress = "$tag-Progress-"

    @Composable
    fun Create(model: CircleProgressModel) {
        // Zero or negative progress means the amount done is unknown, so an indeterminate spinner
        // tagged with ∞ is shown. Progress 0.5 instead draws a half ring tagged with the prefix
        // plus 0.5.
        if (model.progress <= 0.0f) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(model.size)
                    .testTag("${tagProgress}∞"),
                color = MaterialTheme.colors.onSurface,
                strokeWidth = model.strokeWidth
            )
        } else {
            CircularProgressIndicator(
                progress = model.progress,
                modifier = Modifier
                    .size(model.size)
                    .testTag("$tagProgress${model.progress}"),
                color = MaterialTheme.colors.onSurface,
                strokeWidth = model.strokeWidth
            )
        }
    }

    @Composable
    fun Preview() {
        val model =
            CircleProgressModel()
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Create(model)
        }
    }

    @Composable
    fun PreviewWithBackground() {
        val model =
            CircleProgressModel()
        MaterialTheme(colors = PreviewThemeColours.darkColours) {
            Create(model)
        }
    }
}
