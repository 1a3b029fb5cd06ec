/*
 * Pins an element's start to the parent's start and centers it vertically between the parent's top
 * and newImage's bottom; with no end link, only the start edge fixes its horizontal position.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainNewImageTopStart(
    private val newImage: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(newImageRef: ConstrainScope) {
        with(newImageRef) {
            top.linkTo(parent.top)
            bottom.linkTo(newImage.bottom)
            start.linkTo(parent.start)
        }
    }
}
