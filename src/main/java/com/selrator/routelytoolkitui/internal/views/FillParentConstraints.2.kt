package com.selrator.routelytoolkitui.internal.views

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links all four edges to the parent, so the element spans its full bounds.
 */
internal object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
