/*
 * Renders a horizontal progress track in a Compose Canvas: a full-width bar in the background
 * colour, a filled bar whose width follows an animated fraction, and a two-tone ball at the filled
 * end. The fraction lives in a remembered Animatable. A LaunchedEffect drives it toward the
 * requested progress or back to zero, and each draw pass reads its current value.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Draws a progress bar with a ball marking the current progress.
 */
internal class ProgressInset {

    /**
     * Creates the composable for the Progress.
     *
     * @param progress How far to draw the bar and ball.
     * @param lineStroke Line stroke width.
     * @param cornerRadius Corner radius of the bars.
     * @param playAnimation Whether to animate towards [progress]; otherwise the bar animates back to zero.
     */
    @Composable
    fun Create(
        progress: Float,
        lineStroke: Float,
        cornerRadius: Float,
        playAnimation: Boolean
    ) {
        val context = LocalContext.current
        val density = context.resources.displayMetrics.density
        val topBarColour = MaterialTheme.colors.onBackground
        val bottomBarColour = MaterialTheme.colors.background
        val ballColour = MaterialTheme.colors.onBackground
        val ballDotColour = MaterialTheme.colors.background
        // lineStroke and cornerRadius are scaled to pixels by the display density because the
        // Canvas calls below work in pixels; for example, lineStroke 4 at density 2.5 gives a 10
        // px bar.
        val lineSize = lineStroke * density
        val cornerRad = cornerRadius * density

        // Remembered, so the value survives recomposition; it starts at 0, so the first showing
        // grows from empty toward progress.
        val progressAnimatable = remember { Animatable(0f) }
        // Only a change in progress restarts this effect, and playAnimation is read when the
        // effect starts. A new target cancels the running animateTo and continues from the current
        // value over 1000 ms.
        LaunchedEffect(progress) {
            progressAnimatable.animateTo(
                targetValue = if (playAnimation) progress else 0f,
                animationSpec = tween(
                    durationMillis = 1000,
                    delayMillis = 0,
                    easing = FastOutSlowInEasing,
                )
            )
        }

        // The horizontal padding is lineStroke in dp, the same size as the ball radius lineSize,
        // which leaves room for the ball to extend past either bar end at 0 or full progress.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(
                    minHeight = (lineStroke * 1.25).dp,
                )
                .padding(
                    horizontal = lineStroke.dp,
                    vertical = 0.dp,
                )
        ) {
            drawRoundRect(
                topLeft = Offset(0f, 0f),
                size = Size(size.width, lineSize),
                color = bottomBarColour,
                cornerRadius = CornerRadius(cornerRad, cornerRad),
            )
            // Drawn after the background bar so it covers it from the left; its width scales with
            // the animated fraction, e.g. a 300 px width at 0.4 gives a 120 px bar.
            drawRoundRect(
                topLeft = Offset(0f, 0f),
                size = Size(size.width * progressAnimatable.value, lineSize),
                color = topBarColour,
                cornerRadius = CornerRadius(cornerRad, cornerRad),
            )
            // The ball is centred on the bar's vertical middle at the filled end. Its radius is
            // the full bar thickness, so it stands out above and below the bar.
            drawCircle(
                center = Offset(size.width * progressAnimatable.value, lineSize / 2),
                color = ballColour,
                radius = lineSize,
            )
            // Drawn last, in the background colour, at a third of the ball radius, giving the ball
            // a centre dot.
            drawCircle(
                center = Offset(size.width * progressAnimatable.value, lineSize / 2),
                color = ballDotColour,
                radius = lineSize / 3,
            )
        }
    }
}
