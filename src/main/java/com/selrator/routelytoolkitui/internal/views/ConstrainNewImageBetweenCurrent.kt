/*
 * Constrains an element to span vertically from the parent's top to newImage's bottom.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainNewImageBetweenCurrent(
    private val newImage: ConstrainedLayoutReference,
    private val currentImage: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(newImageRef: ConstrainScope) {
        with(newImageRef) {
            top.linkTo(parent.top)
            bottom.linkTo(newImage.bottom)
            // Start and end go to different elements, so the element is centered in the horizontal
            // gap between currentImage's end and newImage's start.
            start.linkTo(currentImage.end)
            end.linkTo(newImage.start)
        }
    }
}
