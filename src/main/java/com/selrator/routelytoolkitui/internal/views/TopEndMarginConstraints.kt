/*
 * Places a composable in its parent's top-end corner, 8.dp in from both the top edge and the end
 * edge.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object TopEndMarginConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 8.dp)
    }
}
