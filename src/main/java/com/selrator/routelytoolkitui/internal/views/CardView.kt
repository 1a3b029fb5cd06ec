/*
 * Animates a Material card's elevation from a remembered flag that flips once after the first
 * composition, so the card starts flat and then tweens up to its target.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants

/**
 * A card that rises from flat to elevationDp over durationInMillis when it first shows.
 */
@Composable
internal fun CardView(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    elevationDp: Dp,
    durationInMillis: Int,
    content: @Composable () -> Unit
) {
    // remember keeps the flag across recompositions; without it each recomposition would reset it
    // to false and restart the rise.
    val raised = remember { mutableStateOf(false) }
    // The Unit key runs this effect only once per entry into composition, and setting the flag
    // switches the animation target.
    LaunchedEffect(Unit) { raised.value = true }
    // The first frame targets 0.dp; once the flag is set, the tween runs, e.g. from 0.dp to an
    // elevationDp of 4.dp over durationInMillis.
    val elevation by animateDpAsState(
        targetValue = if (raised.value) elevationDp else 0.dp,
        animationSpec = tween(durationInMillis)
    )
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
        backgroundColor = backgroundColor,
        elevation = elevation,
        content = content
    )
}
