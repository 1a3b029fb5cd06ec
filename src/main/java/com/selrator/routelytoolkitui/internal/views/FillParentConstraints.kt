package com.selrator.routelytoolkitui.internal.views

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links each edge to the matching parent edge, with no margin.
 */
internal object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
