/*
 * Places an element in the space between newImage's bottom and the parent's bottom, and centers it
 * horizontally on newImage by linking to both of newImage's side edges.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainNewImageBelow(
    private val newImage: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(newImageRef: ConstrainScope) {
        with(newImageRef) {
            top.linkTo(newImage.bottom)
            bottom.linkTo(parent.bottom)
            start.linkTo(newImage.start)
            end.linkTo(newImage.end)
        }
    }
}
