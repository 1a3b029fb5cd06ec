/*
 * Draws a circular progress ring: a fixed 340-degree track in the background colour, a foreground
 * arc whose sweep animates toward 340 times progress, and a ball riding the arc's leading end. A
 * remembered Animatable holds the current sweep, and a LaunchedEffect animates it whenever
 * progress changes. The Canvas reads that value on every frame, so the arc and the ball always
 * move together.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

class CircleProgressInset {
    @Composable
    fun Create(progress: Float, lineStroke: Float, playAnimation: Boolean) {
        val context = LocalContext.current

        // Retrieve the current density (pixel density factor)
        val density = context.resources.displayMetrics.density

        // Define theme colours
        val bottomBarColour = MaterialTheme.colors.background
        val topBarColour = MaterialTheme.colors.onBackground
        val ballColour = MaterialTheme.colors.onBackground
        val ballDot = MaterialTheme.colors.background

        // lineStroke is taken as dp and turned into pixels, so 4 at density 2.75 gives an 11 px
        // stroke; the same value also sets the ball radius.
        val lineSize = lineStroke * density   // the progress bar line size

        // Initiates progress animation
        val prog = remember {
            // Starting at 0 makes the first composition sweep up from an empty ring, and remember
            // keeps the value across recompositions.
            Animatable(0f)
        }
        // The effect is keyed only on progress, so a change to playAnimation alone does not
        // restart it. For example, progress 0.5 animates the sweep to 170 degrees over 1500 ms.
        LaunchedEffect(progress) {
            prog.animateTo(
                when (playAnimation) {
                    // 340 matches the track's sweep, so progress 1 fills the whole track and
                    // leaves the same 20-degree gap.
                    true -> 340f * progress
                    false -> 0f
                }, tween(1500, easing = FastOutSlowInEasing)
            )
        }
        // End animation initialisation

        //start of canvas creation
        Canvas(modifier = Modifier
            .fillMaxSize()
            .padding(lineStroke.dp),
            onDraw = {
                // Bottom progress bar
                drawArc(
                    color = bottomBarColour,
                    startAngle = 100f,
                    sweepAngle = 340f,
                    useCenter = false,
                    topLeft = Offset(0f, 0f),
                    size = Size(size.width, size.width),
                    style = Stroke(width = lineSize)
                )
                // Top progress bar
                drawArc(
                    color = topBarColour,
                    startAngle = 100f,
                    sweepAngle = prog.value,
                    useCenter = false,
                    topLeft = Offset(0f, 0f),
                    size = Size(size.width, size.width),
                    style = Stroke(width = lineSize)
                )
                // Ball initialisation
                val angle = prog.value + 10
                rotate(degrees = angle, pivot = Offset(size.width / 2f, size.width / 2f)) {
                    // The ball's unrotated centre is the bottom of the circle, at 90 degrees.
                    // Rotating it by sweep + 10 moves it to 100 + sweep, which is the arc's end: a
                    // 170-degree sweep puts it at 280 degrees.
                    drawCircle(
                        color = ballColour,
                        radius = lineSize,
                        center = Offset(size.width / 2, size.width)
                    )
                    // This dot is drawn after the ball, at a third of its radius and in the
                    // background colour, so it shows on top of the ball.
                    drawCircle(
                        color = ballDot,
                        radius = lineSize / 3,
                        center = Offset(size.width / 2, size.width)
                    )
                } // Ball Initialisation Complete
            })
    }
}
