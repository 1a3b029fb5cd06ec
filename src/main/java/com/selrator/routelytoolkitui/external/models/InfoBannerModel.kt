/*
 * Immutable data for an info banner; every field except the image and wording has a default, so
 * callers may leave those out.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.graphics.Color

data class InfoBannerModel(
    val startImage: ImageModel,
    val wording: WordingModel,
    val height: Int = 0,
    val backgroundColour: Color = Color.Transparent,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
