/*
 * Pins a composable to the bottom centre of its ConstraintLayout parent, as a reusable constraint
 * lambda.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomBarConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The start and end links centre the item horizontally; only the bottom edge keeps an 8.dp
        // gap.
        scope.bottom.linkTo(scope.parent.bottom, margin = 8.dp)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
