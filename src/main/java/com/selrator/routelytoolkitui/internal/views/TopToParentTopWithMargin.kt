/*
 * Constraint block that links the top edge to the parent's top, offset by a fixed 72dp margin.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private val TopToParentTopWithMargin: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, margin = 72.dp)
}
