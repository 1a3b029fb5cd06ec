/*
 * Holds one carousel page's title, image, body text and optional button label.
 */
package com.selrator.routelytoolkitui.external.models

data class CarouselContentsModel(
    val pageTitle: String,
    val pageImg: Int,
    val pageText: String,
    val optionalButtonText: String = ""
)
