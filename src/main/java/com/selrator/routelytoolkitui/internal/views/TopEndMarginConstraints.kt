package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Puts the element in the parent's top-end corner, inset 8 dp each way.
 */
internal object TopEndMarginConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, margin = 8.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = 8.dp)
    }
}
