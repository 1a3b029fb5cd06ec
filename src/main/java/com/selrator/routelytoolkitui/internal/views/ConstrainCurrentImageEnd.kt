/*
 * Places an element at the parent's top-end corner, vertically centered between the parent's top
 * and currentImage's bottom; with no start link, only the parent's end sets its horizontal
 * position.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainCurrentImageEnd(
    private val currentImage: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(currentImageRef: ConstrainScope) {
        with(currentImageRef) {
            top.linkTo(parent.top)
            bottom.linkTo(currentImage.bottom)
            end.linkTo(parent.end)
        }
    }
}
