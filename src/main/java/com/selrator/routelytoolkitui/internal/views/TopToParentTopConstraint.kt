/*
 * Constraint block that links a composable's top edge to its parent's top, with no margin.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.constraintlayout.compose.ConstrainScope

private val TopToParentTopConstraint: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
}
