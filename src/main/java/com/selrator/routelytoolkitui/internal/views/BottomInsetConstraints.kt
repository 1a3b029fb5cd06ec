/*
 * Pins a composable to the bottom of its ConstraintLayout parent with an 8 dp gap, and links both
 * horizontal edges so it is centred horizontally.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomInsetConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom, margin = 8.dp)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
