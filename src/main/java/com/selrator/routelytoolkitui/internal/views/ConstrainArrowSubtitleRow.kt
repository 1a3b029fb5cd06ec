/*
 * Implements a ConstrainScope block for Compose ConstraintLayout that places an element in the
 * band below currentImage and above the parent's bottom.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainArrowSubtitleRow(
    private val currentImage: ConstrainedLayoutReference,
    private val currentSubtitle: ConstrainedLayoutReference,
    private val arrowImage: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(arrowSubtitleRow: ConstrainScope) {
        with(arrowSubtitleRow) {
            top.linkTo(currentImage.bottom)
            bottom.linkTo(parent.bottom)
            // The start and end anchors belong to two different elements, so with the default
            // centering bias the element sits midway between the subtitle's start and the arrow's
            // start.
            start.linkTo(currentSubtitle.start)
            end.linkTo(arrowImage.start)
        }
    }
}
