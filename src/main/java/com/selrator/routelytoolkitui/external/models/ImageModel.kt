package com.selrator.routelytoolkitui.external.models

import androidx.annotation.DrawableRes
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * This is a ImageModel class
 * @property imageId define image as drawable resource id
 * @property alignment default is center horizontally, valid values are start and end
 * @property iconTintColourHex Tints the icon with given hex or named color. Can pass empty String if needed.
 * @property contentDescription define content description for image, can pass empty string
 * @property uniqueViewId define a unique id to use the element/view
 * @property clickable pass if this element/view is to be clickable
 * @property size pass value to force view for required size, whose values will be applied to both height and width
 * @property backgroundColor pass background color for image view
 * @property callback implement click listener
 * */
data class ImageModel(
    @DrawableRes val imageId: Int,
    val alignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    val iconTintColourHex: String = "",
    val contentDescription: String = "",
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val size: Dp? = null,
    val backgroundColor: Color? = null,
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
