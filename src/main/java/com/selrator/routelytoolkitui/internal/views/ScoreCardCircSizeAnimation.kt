/*
 * Suspends until the given Animatable reaches 1f over a 750 ms tween, so it has to be called from
 * a coroutine.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * @suppress
 */
suspend fun ScoreCardCircSizeAnimation(circSize : Animatable<Float, AnimationVector1D>) {
    circSize.animateTo(1f,
        animationSpec = tween(750))
}
